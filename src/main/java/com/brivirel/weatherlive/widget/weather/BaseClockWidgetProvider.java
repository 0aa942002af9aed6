/*
 * Adds a digital clock to the 4x2 weather widget and keeps it current with a repeating alarm.
 * Enabling the provider schedules a once-a-minute RTC alarm that starts WeatherUpdateService with
 * the UPDATE action and the clock widget type; disabling cancels that alarm only when ModelWeather
 * reports that no clock widgets remain. updateClock fills a RemoteViews with digit images, an
 * AM/PM label and the date, using either the device time zone or a calendar calculated for the
 * location's zone.
 */
package com.brivirel.weatherlive.widget.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.data.weather.LocationData;
import com.brivirel.weatherlive.data.weather.ModelWeather;
import com.brivirel.weatherlive.layout.PanelLayoutWidgetMain;
import com.brivirel.weatherlive.time.TimeManager;
import com.brivirel.weatherlive.widget.weather.data.WidgetConfig;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Base provider with clock functionality.
 * */
public abstract class BaseClockWidgetProvider extends WeatherWidgetProvider4x2 {

    private final static String TAG = BaseClockWidgetProvider.class.getSimpleName();

    /**
     * Widget clock update interval in milliseconds.
     */
    private static final int CLOCK_UPDATE_INTERVAL = 60000;

    public static final String CLOCK_TIME_UNKNOWN = "--:--";

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        ALog.i(TAG, "widget with clock enabled");
        scheduleClockUpdate(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        ALog.i(TAG, "widget with clock disabled");
        stopClockUpdate(context);
    }

    /**
     * Clock starts updating every CLOCK_UPDATE_INTERVAL
     */
    public static void scheduleClockUpdate(Context applicationContext) {
        AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        // Rounds up to the next full minute: with now = 125500 ms, 125500 - 5500 + 60000 = 180000,
        // so ticks fall on minute boundaries.
        now = now - now % CLOCK_UPDATE_INTERVAL + CLOCK_UPDATE_INTERVAL;   // Align start time to the next full minute
        PendingIntent clockUpdatependingIntent = getClockUpdatePendingIntent(applicationContext);
        // Cancelling the matching PendingIntent first means a repeated call replaces the schedule
        // rather than keeping the old start time.
        alarmManager.cancel(clockUpdatependingIntent);  // Remove old alarm
        // RTC alarms do not wake the device; a tick that falls due while it sleeps is delivered
        // when it wakes.
        alarmManager.setRepeating(AlarmManager.RTC, now, CLOCK_UPDATE_INTERVAL, clockUpdatependingIntent);
    }

    /**
     * Stops clock updates when no widgets with clock remain
     */
    public static void stopClockUpdate(final Context applicationContext) {
        // Another clock widget may still be placed, so the alarm stays unless none remain.
        if (!ModelWeather.single().haveWidgetsWithClock()) {
            ALog.i(TAG, "all widgets with clock disabled. Removing minutie update alarm");
            AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
            PendingIntent clockUpdatependingIntent = getClockUpdatePendingIntent(applicationContext);
            alarmManager.cancel(clockUpdatependingIntent);
        }
    }

    /**
     * Schedule and stop both build the intent here, with the same component, action and request
     * code 0, so the cancel matches the scheduled alarm; extras take no part in that match.
     */
    private static PendingIntent getClockUpdatePendingIntent(Context context ){
        Intent intent = new Intent(context, WeatherUpdateService.class);
        intent.setAction("com.brivirel.weatherlive.widget.weather.UPDATE");
        intent.putExtra("widget_type", WidgetType.WEATHER_WIDGET_WITH_CLOCK.toInt());
        return  PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /** Clock */
    public void updateClock(Context context, WidgetConfig config, LocationData userLocation, RemoteViews updateViews) {
        // Shows the content layout and hides the message view, which may have been visible from an
        // earlier state.
        updateViews.setViewVisibility(R.id.txtMessage, View.INVISIBLE);
        updateViews.setViewVisibility(R.id.ltContent, View.VISIBLE);

        // Set clock resources
        final RC inRC = RC.single();
        updateViews.setImageViewResource(R.id.imgClockRefHours, inRC.getResource(5200));
        updateViews.setImageViewResource(R.id.imgClockRefMinutes, inRC.getResource(5200));
        updateViews.setImageViewResource(R.id.imgClockHoursOver, inRC.getResource(5300));
        updateViews.setImageViewResource(R.id.imgClockMinutesOver, inRC.getResource(5300));

        // Update clock
        final Calendar calendar;
        // When device time is off, the clock follows the location's time zone through TimeManager;
        // otherwise it uses the device default zone.
        if (!config.isDeviceTime()) {
            calendar = TimeManager.single().constructCalculatedCalendar(userLocation.getTimezone());
        } else {
            calendar = Calendar.getInstance(TimeZone.getDefault());
        }

        boolean mIsTimeFormat24 = config.isTimeFormat24();

        final int rhour;
        if (mIsTimeFormat24) {
            rhour= calendar.get(Calendar.HOUR_OF_DAY);
        }
        else {
            // HOUR runs from 0 to 11, so both midnight and noon arrive as 0.
            rhour = calendar.get(Calendar.HOUR);
        }
        final int rminutes = calendar.get(Calendar.MINUTE);


        // 12 hour mode - hour 0 is shown as 12
        int refHour = rhour;
        // In 12-hour mode 0 becomes 12, so 00:30 and 12:30 both show as 12:30 with the AM/PM label
        // telling them apart.
        if(!mIsTimeFormat24 && refHour == 0){
            refHour=12;
        }

        // Each value is split into two digit images with a leading zero kept: 9:05 gives 0, 9, 0,
        // 5, and 17:42 in 24-hour mode gives 1, 7, 4, 2.
        final int hour1 = refHour / 10;
        final int hour2 = refHour % 10;
        final int minute1 = rminutes / 10;
        final int minute2 = rminutes % 10;

        // Calendar.AM_PM is 0 for AM and 1 for PM; the label below shows PM for any non-zero
        // value.
        final int ampm = calendar.get(Calendar.AM_PM);

        final  int  day = calendar.get(Calendar.DATE);
        final  int  rmonth = calendar.get(Calendar.MONTH); //january is 0
        final  int  rdweek = calendar.get(Calendar.DAY_OF_WEEK);//sunday is 1

        final DateFormatSymbols DF_SYMBOLS= new DateFormatSymbols();
        // getMonths is indexed from 0 like Calendar.MONTH, and getWeekdays from 1 to 7 like
        // Calendar.DAY_OF_WEEK, so both values index the arrays directly; the names come from the
        // default locale.
        final String month = DF_SYMBOLS.getMonths()[rmonth];
        final String dayofweek = DF_SYMBOLS.getWeekdays()[rdweek];

        updateViews.setImageViewResource(R.id.imgClockHours1, PanelLayoutWidgetMain.getBlackDigit(hour1));
        updateViews.setImageViewResource(R.id.imgClockHours2, PanelLayoutWidgetMain.getBlackDigit(hour2));
        updateViews.setImageViewResource(R.id.imgClockMinutes1, PanelLayoutWidgetMain.getBlackDigit(minute1));
        updateViews.setImageViewResource(R.id.imgClockMinutes2,PanelLayoutWidgetMain.getBlackDigit(minute2));

        final String string = context.getResources().getString(R.string.AM);
        final String PM = context.getResources().getString(R.string.PM);
        // The AM/PM label is removed from the layout in 24-hour mode and shown with AM or PM
        // otherwise.
        if(mIsTimeFormat24){
            updateViews.setViewVisibility(R.id.txtAMPMIndicator2, View.GONE);
        }else{
            updateViews.setViewVisibility(R.id.txtAMPMIndicator2, View.VISIBLE);
            updateViews.setTextViewText(R.id.txtAMPMIndicator2, ampm!=0 ? PM : string);
        }

        final String sday = String.valueOf(day);

        updateViews.setTextViewText(R.id.txtDate2DayOfWeek, dayofweek);
        updateViews.setTextViewText(R.id.txtDate2DayOfMonth, sday);
        updateViews.setTextViewText(R.id.txtDate2Month, month);
    }
}
