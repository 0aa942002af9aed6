/*
 * Rebuilds the app's dynamic launcher shortcuts on Android 7.1 and later. There are up to four
 * slots: a rain map shortcut if radar is available, a weather report shortcut if reports are on
 * and the first weather entry is the current location, and location shortcuts for whatever
 * remains. Each location shortcut shows its temperature as the icon and opens a view intent keyed
 * by the location's id. All dynamic shortcuts are removed first, so the published set replaces any
 * earlier one.
 */
package com.brivirel.weatherlive.activity.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import app.util.BitmapUtils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.HourlyForecast;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.PanelMap;

import java.util.ArrayList;
import java.util.List;

public class ShortcutHelper {

    public static void updateShortcuts(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return;
        }

        shortcutManager.removeAllDynamicShortcuts();

        // Counts the slots left for location shortcuts; the map and report shortcuts each take
        // one.
        int requiredLocations = 4;
        List<ShortcutInfo> shortcuts = new ArrayList<>();

        if (PanelMap.isRadarAvailable(context)) {
            shortcuts.add(createMapShortcut(context));
            requiredLocations--;
        }

        ArrayList<LocationWeather> weathers = WeatherDbManager.getInstance().getWeatherList(WeatherUtils.ForecastType.CURRENT_WEATHER);
        if (weathers.isEmpty()) {
            shortcuts.clear(); // No locations: publish no shortcuts at all, the map one included
            shortcutManager.setDynamicShortcuts(shortcuts);
            return;
        }

        LocationWeather autoLocation = weathers.get(0);
        // Only the first entry is checked for being the current location.
        if (UserSettings.getInstance().isWeatherReport() && autoLocation.isCurrentLocation()) {
            shortcuts.add(createReportShortcut(context));
            requiredLocations--;
        }

        // Only the first requiredLocations entries are examined, and a skipped entry still uses
        // its index. For example, with the map and report added, indexes 0 and 1 are tried, so at
        // most two location shortcuts result.
        for (int i = 0; i < Math.min(requiredLocations, weathers.size()); ++i) {
            LocationWeather weather = weathers.get(i);
            WeatherLocation location = WeatherUtils.locationOf(weather);
            if (location == null) {
                continue;
            }

            HourlyForecast hf = weather.getForecast();
            if (hf == null || !hf.hasWeather()) {
                continue;
            }

            // The current location gets a fixed id, so its shortcut keeps the same id and intent
            // whichever place it resolves to.
            String id = weather.isCurrentLocation() ? "autolocation" : Long.toString(weather.getLocationId());

            WeatherUnit weatherUnit = UserSettings.getInstance().getTemperatureUnit();
            Bitmap bitmap = BitmapUtils.createShortcutText(context, hf.formatTemperature(weatherUnit) + weatherUnit.getTitle(context.getResources()));
            String title = location.getCity();
            // The label falls back from city to display name; a location with neither is left out.
            if (title == null || title.isEmpty()) {
                title = location.getDisplayName();
            }
            if (title == null || title.isEmpty()) {
                continue;
            }

            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, id)
                    .setShortLabel(title)
                    .setLongLabel(location.getDisplayName())
                    .setIcon(Icon.createWithBitmap(bitmap))
                    .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("weatherlivefree://location/" + id)))
                    .build();

            shortcuts.add(shortcutInfo);
        }

        shortcutManager.setDynamicShortcuts(shortcuts);
    }

    /**
     * Builds the rain map shortcut with a fixed id, icon from a drawable resource, and the same
     * string for both labels.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private static ShortcutInfo createMapShortcut(Context context) {
        Bitmap bitmap = BitmapUtils.createShortcutIconFromResource(context, R.drawable.ic_maps_black);

        return new ShortcutInfo.Builder(context, "mapinscroll")
                .setShortLabel(context.getResources().getString(R.string.rain_map))
                .setLongLabel(context.getResources().getString(R.string.rain_map))
                .setIcon(Icon.createWithBitmap(bitmap))
                .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("weatherlivefree://mapinscroll")))
                .build();
    }

    /**
     * Builds the weather report shortcut the same way, with its own fixed id and intent.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private static ShortcutInfo createReportShortcut(Context context) {
        Bitmap bitmap = BitmapUtils.createShortcutIconFromResource(context, R.drawable.ic_report_black);

        return new ShortcutInfo.Builder(context, "weatherreport")
                .setShortLabel(context.getResources().getString(R.string.report_weather))
                .setLongLabel(context.getResources().getString(R.string.report_weather))
                .setIcon(Icon.createWithBitmap(bitmap))
                .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("weatherlivefree://weatherreport")))
                .build();
    }

}
