/*
 * Fills the text-only 4x2 weather widget by running the parent's filling first, then applying the
 * configured background opacity, the sunrise and sunset times and a click that opens the main
 * application. Sun times arrive as "hh:mm aa" strings. formatTime parses them, shifts them from
 * the config's local zone to the device zone when device time is chosen, and renders them in 12-
 * or 24-hour form.
 */
package com.brivirel.weatherlive.widget.weather;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.widget.weather.data.DOWidgetCacheEntry;
import com.brivirel.weatherlive.widget.weather.data.DOWidgetConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeatherWidgetProvider4x2TextOnly
        extends WeatherWidgetProvider4x2 {
    private static final String TIME_PATTERN = "hh:mm aa";

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.WEATHER_WIDGET_4X2_TEXTONLY;
    }

    @Override
    public void fillWidget(Context context, DOWidgetConfig config, DOWidgetCacheEntry wcache,
                           int widgetId, RemoteViews rv) {
        // The parent runs first, so the opacity, times and click set below are applied after
        // whatever it writes.
        super.fillWidget(context, config, wcache, widgetId, rv);

        //background transparency
        rv.setInt(R.id.widget_weather_4_2_text_only_bg_view, "setAlpha", config.getWidgetOpacity());

        rv.setTextViewText(R.id.txtSunriseTime, formatTime(config, TIME_PATTERN, wcache.getSunRiseRaw()));
        rv.setTextViewText(R.id.txtSunsetTime, formatTime(config, TIME_PATTERN, wcache.getSunSetRaw()));

        setSendToMainApplicationOnClick(context, rv, wcache,
                R.id.widget_4_2_text_only);
    }

    @Override
    public void fillWidgetNoData(Context context, DOWidgetConfig config, AppWidgetManager appWidgetManager,
                                 int widgetId, RemoteViews rv) {
        // Without a config the background falls back to fully opaque, 255.
        rv.setInt(R.id.widget_weather_4_2_text_only_bg_view, "setAlpha",
                config != null ? config.getWidgetOpacity() : 255);

        setSendToMainApplicationOnClick(context, rv, null,
                R.id.widget_4_2_text_only);

        super.fillWidgetNoData(context, config, appWidgetManager, widgetId, rv);
    }

    private String formatTime(DOWidgetConfig config, String timePattern, String timeToParse) {
        // This placeholder is returned when the string cannot be parsed.
        String parsedTime = "--:--";
        try {
            SimpleDateFormat df = new SimpleDateFormat(timePattern);
            // Only the hour, minute and marker are parsed, so the result falls on the epoch day in
            // the device's default zone and locale.
            Date date = df.parse(timeToParse);
            long tdiff = 0;

            if (config.isDeviceTime()) {
                Calendar cnow = Calendar.getInstance(config.getLocalTimeZone());
                cnow.setTime(new Date());
                long tnow = getTimezonnedNow(cnow);
                long now = System.currentTimeMillis();

                // tdiff is the device zone offset minus the config zone offset. With the device at
                // UTC+2 and the config zone at UTC+5, local 15:00 read as UTC+2 is 13:00 UTC while
                // now is 10:00 UTC, giving -3 h, so "06:30 AM" shows as 6:30 minus 3 h, 3:30.
                tdiff = now - tnow;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(date.getTime() + tdiff));

            int hour;
            final boolean mIsTimeFormat24 = config.isTimeFormat24();

            if (mIsTimeFormat24) {
                hour = calendar.get(Calendar.HOUR_OF_DAY);
            } else {
                hour = calendar.get(Calendar.HOUR);
            }
            int minutes = calendar.get(Calendar.MINUTE);
            // Minutes are zero-padded and hours are not, so 6 h 5 min gives "6:05 AM".
            parsedTime = hour + ":" + (minutes < 10 ? "0" : "") + minutes + " "
                    + (mIsTimeFormat24 ? "" : getAMPMString(calendar));
        } catch (ParseException e) {
            ALog.e(TAG, "cannot parse time '" + timeToParse + "'");
            ALog.e(TAG, e.toString());
        }

        return parsedTime;
    }

    private String getAMPMString(Calendar calendar) {
        return (calendar.get(Calendar.AM_PM) == 0) ? "AM" : "PM";
    }

    private long getTimezonnedNow(Calendar cnow) {

        int day = cnow.get(Calendar.DAY_OF_MONTH);
        int month = cnow.get(Calendar.MONTH);
        int year = cnow.get(Calendar.YEAR);
        int hour = cnow.get(Calendar.HOUR_OF_DAY);
        int minute = cnow.get(Calendar.MINUTE);
        int second = cnow.get(Calendar.SECOND);

        // This copies the wall-clock fields into a calendar in the device default zone, giving the
        // instant when the device would show that same time. Milliseconds are left at those of the
        // current moment.
        Calendar cother = Calendar.getInstance();
        cother.set(Calendar.DAY_OF_MONTH, day);
        cother.set(Calendar.MONTH, month);
        cother.set(Calendar.YEAR, year);
        cother.set(Calendar.HOUR_OF_DAY, hour);
        cother.set(Calendar.MINUTE, minute);
        cother.set(Calendar.SECOND, second);

        return cother.getTimeInMillis();
    }
}
