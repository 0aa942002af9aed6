/*
 * Moves data from the old file storage into the database and model. migrateWidgets copies each
 * widget config from the JSON folder into SQL and then deletes that folder;
 * migrateApplicationLocations loads every file-based location into ModelWeather, then clears the
 * stored list and the file data; needUpgrade reports whether such locations are still recorded.
 */
package com.brivirel.weatherlive.data.upgrade;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brivirel.weatherlive.EnvironmentHandler;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.data.weather.ModelWeather;
import com.brivirel.weatherlive.data.weather.WidgetsSql;
import com.brivirel.weatherlive.data.weather.xml.LocationWeatherData;
import com.brivirel.weatherlive.data.weather.xml.WeatherDataProvider;
import com.brivirel.weatherlive.forecamap.entities.OverlayType;
import com.brivirel.weatherlive.widget.weather.data.WidgetConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class FileMigrateHelper {
    private Context mContext;

    public FileMigrateHelper(Context context){
        mContext = context;
    }

    public void migrateWidgets(SQLiteDatabase db){
        final AppWidgetManager appWidgetManager = AppWidgetManager
			.getInstance(mContext);
        List<WidgetConfig> mList = DOWidgetConfig.getWidgetConfigs(appWidgetManager);
        for (WidgetConfig widgetConfig : mList){
            try {
                // A failed insert is ignored and the loop moves on to the next widget.
                WidgetsSql.insertWidget(db, widgetConfig);
            }catch (Exception e){

            }
        }
        try {
            // Runs after the loop whatever the inserts did, so configs that failed to insert are
            // not kept; a failed delete is ignored as well.
            FileUtils.deleteDirectory(new File(EnvironmentHandler.single().getWidgetFolder()));
        }catch (Exception e){}
    }

    public static boolean needUpgrade() {
        UserSettings userSettings = UserSettings.getInstance();
        return userSettings.haveFileBasedWeatherLocations();
    }

    public static void migrateApplicationLocations() {
        ArrayList<LocationWeatherData> list = WeatherDataProvider.getFileBasedLocations();
        ModelWeather model = ModelWeather.single();
        DeviceConfig.AppLocale locale = DeviceConfig.getConfig().getAppLocale();


        for (LocationWeatherData header : list) {
            // Each header is used only for its id and city; the full weather data is loaded per
            // location, and its id as a string becomes the provider id.
            LocationWeatherData data = WeatherDataProvider.single().loadWeatherForLocation(header.getId());
            data.setProviderId(String.valueOf(header.getId()));
            ALog.e("SQL", "Location :" + header.getCity());
            model.addInApplicationWeatherLocation(locale.LOCALE_CODE, data, OverlayType.OT_RAIN, false, true);
        }

        // Clears the list that needUpgrade checks and commits it before
        // WeatherDataProvider.cleanup runs.
        UserSettings.getInstance().setFileBasedWeatherLocations(new ArrayList<>()).commitEditor();

        WeatherDataProvider.cleanup();
    }
}
