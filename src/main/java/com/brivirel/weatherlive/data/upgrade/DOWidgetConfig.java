/*
 * Rebuilds WidgetConfig objects from JSON files in the widget folder. getWidgetConfigs lists that
 * folder, passes each file whose name contains ".cfg" to createFromJson and keeps the non-null
 * results; createFromJson drops configs whose widget id the AppWidgetManager does not know and
 * takes the widget type from the installed widget's provider class.
 */
package com.brivirel.weatherlive.data.upgrade;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.util.Log;

import com.brivirel.common.util.FileUtil;
import com.brivirel.weatherlive.EnvironmentHandler;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.data.weather.LocationIdentifier;
import com.brivirel.weatherlive.unit.MeasureUnit;
import com.brivirel.weatherlive.widget.weather.WidgetType;
import com.brivirel.weatherlive.widget.weather.data.WidgetConfig;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads legacy widget configurations stored as JSON files.
 */
public class DOWidgetConfig {

    /**
     * JSON keys read by createFromJson; a missing key falls back to the opt defaults: 0, false, or
     * null for the location strings.
     */
    final static String KEY_WIDGET_ID = "widget_id";
    final static String KEY_TRACK_BY_GPS = "track_by_gps";
    final static String KEY_IS_TIME_FORMAT_24 = "is_time_format_24";
    final static String KEY_WIDGET_OPACITY = "widget_opacity";
    final static String KEY_IS_DEVICE_TIME = "is_device_time";
    final static String KEY_LOCATION_ID = "location_id";
    final static String KEY_LOCATION_POSTCODE = "location_postcode";
    final static String KEY_LOCATION_NAME = "location_name";
    final static String KEY_LOCATION_AREA = "location_area";
    final static String KEY_LOCATION_COUNTRY = "location_country";
    final static String KEY_MEASURE_TEMPERATURE = "measure_temp";
    final static String KEY_MEASURE_PRESSURE = "measure_pressure";
    final static String KEY_MEASURE_SPEED = "measure_speed";

    private final static String TAG = DOWidgetConfig.class.getSimpleName();
    
    public static WidgetConfig createFromJson(AppWidgetManager appWidgetManager, String jsstring){
        WidgetConfig config = null;
        try {
            // Only this constructor can throw JSONException, and it does so before config is
            // assigned, so malformed JSON logs the error and returns null.
            JSONObject jobj = new JSONObject(jsstring);
            // A missing widget_id yields 0, which is then looked up like any other id.
            config = new WidgetConfig(jobj.optInt(KEY_WIDGET_ID));
            AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(config.getWidgetId());
            // No provider info for the id means the config is skipped.
            if (appWidgetInfo == null)
                return null;
            String widgetClass = appWidgetInfo.provider.getClassName();

            WidgetType widgetType = WidgetType.fromString(widgetClass);
            config.setWidgetType(widgetType);
            config.setTrackByGPS(jobj.optBoolean(KEY_TRACK_BY_GPS));
            config.setTimeFormat24(jobj.optBoolean(KEY_IS_TIME_FORMAT_24));
            config.setWidgetOpacity(jobj.optInt(KEY_WIDGET_OPACITY));
            config.setDeviceTime(jobj.optBoolean(KEY_IS_DEVICE_TIME));
            // The location id defaults to 0 when absent; the two null arguments are passed as
            // given.
            LocationIdentifier location = new LocationIdentifier(jobj.optLong(KEY_LOCATION_ID), jobj.optString(KEY_LOCATION_POSTCODE,null), null, null, jobj.optString(KEY_LOCATION_NAME,null), jobj.optString(KEY_LOCATION_AREA,null),  jobj.optString(KEY_LOCATION_COUNTRY,null));

            config.setLocation(location);
            // Units are stored as numeric ids and resolved through MeasureUnit.getUnitById, so a
            // missing key asks for id 0.
            config.setUnitTemperature(MeasureUnit.getUnitById(jobj.optInt(KEY_MEASURE_TEMPERATURE)));
            config.setUnitPressure(MeasureUnit.getUnitById(jobj.optInt(KEY_MEASURE_PRESSURE)));
            config.setUnitSpeed(MeasureUnit.getUnitById(jobj.optInt(KEY_MEASURE_SPEED)));

        } catch (JSONException jsonEx) {
            ALog.e(TAG, jsonEx.toString());
        }
        return config;
    }


    static public ArrayList<WidgetConfig> getWidgetConfigs(AppWidgetManager appWidgetManager){
        ArrayList<WidgetConfig> ret = new ArrayList<WidgetConfig>();
        WidgetConfig config;
        String rpath;
        rpath = EnvironmentHandler.single().getWidgetFolder();

        // list() returns null when the path is not a readable directory, and the method then
        // returns an empty list.
        File fweather = new File(rpath);
        String[] childs;
        childs = fweather.list();
        if (childs != null) {
            for (String fname : childs) {
                // Matches ".cfg" anywhere in the name, not only as a suffix, so "a.cfg.bak" is
                // read too.
                if (fname.contains(".cfg")) {
                    try {

                        // The path is plain concatenation, so the folder string must end with a
                        // separator; a failed read or parse of one file is logged and the loop
                        // goes on.
                        config = DOWidgetConfig.createFromJson(appWidgetManager, FileUtil.loadTextFileContent(rpath + fname));
                        if (config != null) {
                            ret.add(config);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        }
        return ret;
    }

}
