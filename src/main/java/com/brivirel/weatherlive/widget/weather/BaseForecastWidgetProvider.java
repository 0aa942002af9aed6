/*
 * Fills the hourly and daily forecast panels of a clock widget's RemoteViews from a location's
 * stored weather stamps. Two static tables map each slot position to the view ids of one forecast
 * cell. fillPanelShort and fillPanelLong walk the forecast lists in order and write icon, time or
 * day name, and temperatures into slot 0, 1, 2 and so on, stopping when the table runs out. Both
 * helpers, and the no-data path, make the forecast panel open the main application when tapped.
 */
package com.brivirel.weatherlive.widget.weather;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.data.weather.LocationData;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.time.TimeManager;
import com.brivirel.weatherlive.widget.weather.data.WidgetConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Abstract, so only subclasses are instantiated; the fill helpers are protected so those
 * subclasses can call them while building their views.
 */
public abstract class BaseForecastWidgetProvider extends WeatherWidgetProvider4x2WithClock
{
    private static final String TAG = BaseForecastWidgetProvider.class.getSimpleName();

    /**
     * View ids of one hourly forecast cell
     */
    public static class ShortForecastIDHolder
    {
        public int mWeatherIconImageViewID;
        public int mTimeTextViewID;
        /**
         * Written only in 12-hour mode; in 24-hour mode fillPanelShort never touches this view, so
         * it keeps whatever text the layout gave it.
         */
        public int mTimeAMPMTextViewId;
        public int mTemperatureTextViewID;

        public ShortForecastIDHolder(int aWeatherIconImageViewID,
                                     int aTimeTextViewID,
                                     int aTimeAMPMTextViewId,
                                     int aTemperatureTextViewID)
        {
            mWeatherIconImageViewID = aWeatherIconImageViewID;
            mTimeTextViewID = aTimeTextViewID;
            mTimeAMPMTextViewId = aTimeAMPMTextViewId;
            mTemperatureTextViewID = aTemperatureTextViewID;
        }
    }

    /**
     * View ids of one daily forecast cell
     */
    public static class LongForecastIDHolder
    {
        public int mWeatherIconImageViewID;
        public int mTimeTextViewID;
        public int mMinTemperatureTextViewID;
        public int mMaxTemperatureTextViewID;

        public LongForecastIDHolder(int aWeatherIconImageViewID,
                                    int aTimeTextViewID,
                                    int aMinTemperatureTextViewID,
                                    int aMaxTemperatureTextViewID)
        {
            mWeatherIconImageViewID = aWeatherIconImageViewID;
            mTimeTextViewID = aTimeTextViewID;
            mMinTemperatureTextViewID = aMinTemperatureTextViewID;
            mMaxTemperatureTextViewID = aMaxTemperatureTextViewID;
        }
    }

    /**
     * Index i holds the ids of hourly slot i, so the array length of 8 is the most hourly stamps
     * that can be drawn.
     */
    protected static final ShortForecastIDHolder shortForecastIDArray[] = new ShortForecastIDHolder[8];

    /**
     * Runs once at class initialisation, so every entry is set before any fill helper can read the
     * table.
     */
    static
    {
        shortForecastIDArray[0] = new ShortForecastIDHolder(R.id.imgHourWeatherIcon1,
                R.id.txtHourTime1, R.id.txtHourAMPM1, R.id.txtHourTemp1);
        shortForecastIDArray[1] = new ShortForecastIDHolder(R.id.imgHourWeatherIcon2,
                R.id.txtHourTime2, R.id.txtHourAMPM2, R.id.txtHourTemp2);
        shortForecastIDArray[2] = new ShortForecastIDHolder(R.id.imgHourWeatherIcon3,
                R.id.txtHourTime3, R.id.txtHourAMPM3, R.id.txtHourTemp3);
        shortForecastIDArray[3] = new ShortForecastIDHolder(R.id.imgHourWeatherIcon4,
                R.id.txtHourTime4, R.id.txtHourAMPM4, R.id.txtHourTemp4);
        shortForecastIDArray[4] = new ShortForecastIDHolder(R.id.imgHourWeatherIcon5,
                R.id.txtHourTime5, R.id.txtHourAMPM5, R.id.txtHourTemp5);
        shortForecastIDArray[5] = new ShortForecastIDHolder(R.id.imgHourWeatherIcon6,
                R.id.txtHourTime6, R.id.txtHourAMPM6, R.id.txtHourTemp6);
        shortForecastIDArray[6] = new ShortForecastIDHolder(R.id.imgHourWeatherIcon7,
                R.id.txtHourTime7, R.id.txtHourAMPM7, R.id.txtHourTemp7);
        shortForecastIDArray[7] = new ShortForecastIDHolder(R.id.imgHourWeatherIcon8,
                R.id.txtHourTime8, R.id.txtHourAMPM8, R.id.txtHourTemp8);
    }

    /**
     * Index i holds the ids of daily slot i; the length of 4 caps how many daily stamps are drawn.
     */
    protected static final LongForecastIDHolder longForecastIDArray[] = new LongForecastIDHolder[4];

    static
    {
        longForecastIDArray[0] = new LongForecastIDHolder(R.id.imgDayWeatherIcon1,
                R.id.txtWeekdayName1, R.id.txtDayTempMin1, R.id.txtDayTempMax1);
        longForecastIDArray[1] = new LongForecastIDHolder(R.id.imgDayWeatherIcon2,
                R.id.txtWeekdayName2, R.id.txtDayTempMin2, R.id.txtDayTempMax2);
        longForecastIDArray[2] = new LongForecastIDHolder(R.id.imgDayWeatherIcon3,
                R.id.txtWeekdayName3, R.id.txtDayTempMin3, R.id.txtDayTempMax3);
        longForecastIDArray[3] = new LongForecastIDHolder(R.id.imgDayWeatherIcon4,
                R.id.txtWeekdayName4, R.id.txtDayTempMin4, R.id.txtDayTempMax4);
    }

    /**
     * Helper to set short forecast
     */
    protected void fillPanelShort(Context context, WidgetConfig aWidgetConfig, LocationData aLocationData, int aAppWidgetId, RemoteViews rview)
    {
        // Taps on the forecast panel open the main application for this location's feed id.
        setSendToMainApplicationOnClick(context, rview, aLocationData.getFeedId(), R.id.panel_forecast);
        // Only the short panel is made visible here; the long panel's visibility is left as it
        // already is in rview.
        rview.setViewVisibility(R.id.panel_forecast_short, View.VISIBLE);

        String aTimeString, aTempString;
        ArrayList<WeatherDataStamp> shortForecast = aLocationData.getHourForecast();
        // A null list draws nothing, so every slot keeps its prior or layout content.
        if (shortForecast != null)
        {
            // A GMT calendar reads hour fields without adding the device zone offset, so the
            // fields match the already chosen stamp time.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

            long currentTimeInGMTDeviceTime = TimeManager.currentHourUtc();
            long currentTime = TimeManager.currentHour();

            long stampTimeAndroidTime = 0;
            int index = 0;
            for (WeatherDataStamp wds : shortForecast)
            {
                // Device-time example in hours: currentHourUtc 12:00, gmtOffset +3h, currentHour
                // 14:00, stamp 16:00 gives 14:00 + (16:00 − 15:00) = 15:00.
                if (aWidgetConfig.isDeviceTime())
                {
                    // shift the stamp time from location time to device time
                    stampTimeAndroidTime =  currentTime + (wds.getTime() - (currentTimeInGMTDeviceTime + aLocationData.getGmtOffset()));
                }
                else
                {
                    // Location time is shown as stored, with no shift.
                    stampTimeAndroidTime = wds.getTime();
                }

                calendar.setTimeInMillis(stampTimeAndroidTime);

                if (!aWidgetConfig.isTimeFormat24())
                {
                    // HOUR runs 0 to 11; for example 13:00 gives HOUR 1 and AM_PM 1, so the cell
                    // shows "1:00" and "PM".
                    int hour = calendar.get(Calendar.HOUR);
                    if (hour == 0)
                    {
                        // 12:00am
                        hour = 12;
                    }

                    aTimeString = hour + ":00\n";

                    // fill am/pm text view
                    rview.setTextViewText(shortForecastIDArray[index].mTimeAMPMTextViewId, 0 == calendar.get(Calendar.AM_PM) ? "AM" : "PM");
                }
                else
                {
                    // No zero padding: 7 o'clock shows as "7:00" and midnight as "0:00".
                    aTimeString = calendar.get(Calendar.HOUR_OF_DAY) + ":00";
                }

                // The value is formatted in the widget's configured temperature unit, and a degree
                // sign is appended.
                aTempString = aWidgetConfig.getUnitTemperature().asFormatedValue(wds.getTemp()) + "°";

                rview.setImageViewResource(shortForecastIDArray[index].mWeatherIconImageViewID, wds.getSmallImage());
                rview.setTextViewText(shortForecastIDArray[index].mTimeTextViewID, aTimeString);
                rview.setTextViewText(shortForecastIDArray[index].mTemperatureTextViewID, aTempString);

                // The index rises before the bound check, so the loop breaks right after the last
                // slot is filled; fewer stamps than slots leave the remaining slots unchanged.
                index++;

                if (index >= shortForecastIDArray.length)
                {
                    ALog.w(TAG, "fillPanelShort(): shortForecast size > shortForecastIDArray size. Stop filling panel.");
                    break;
                }
            }
        }
    }

    /**
     * Helper to set long forecast
     */
    protected void fillPanelLong(Context context, WidgetConfig aWidgetConfig, LocationData aLocationData, int aAppWidgetId, RemoteViews rview)
    {
        setSendToMainApplicationOnClick(context, rview, aLocationData.getFeedId(), R.id.panel_forecast);
        // Only the long panel is made visible; the short panel's visibility is not changed here.
        rview.setViewVisibility(R.id.panel_forecast_long, View.VISIBLE);

        String aTempMinString, aTempMaxString;

        ArrayList<WeatherDataStamp> longForecast = aLocationData.getDayForecast();
        if (longForecast != null)
        {
            int index = 0;
            String aShortDayname;
            for (WeatherDataStamp wds : longForecast)
            {
                // The check after the increment keeps index below 4 here.
                rview.setImageViewResource(longForecastIDArray[index].mWeatherIconImageViewID, wds.getSmallImage());

                // Upper-cased with the device's default locale, so the result follows the device
                // language rules.
                aShortDayname = wds.getShortDayname().toString().toUpperCase(Locale.getDefault());

                rview.setTextViewText(longForecastIDArray[index].mTimeTextViewID, aShortDayname);

                aTempMinString = aWidgetConfig.getUnitTemperature().asFormatedValue(wds.getTempMin()) + "°";
                // Both min and max use the same unit formatter and degree suffix as the hourly
                // cells.
                aTempMaxString = aWidgetConfig.getUnitTemperature().asFormatedValue(wds.getTempMax()) + "°";

                rview.setTextViewText(longForecastIDArray[index].mMinTemperatureTextViewID, aTempMinString);
                rview.setTextViewText(longForecastIDArray[index].mMaxTemperatureTextViewID, aTempMaxString);

                index++;

                // Same stop rule as the hourly loop: the loop breaks once slot 3 is written.
                if (index >= longForecastIDArray.length)
                {
                    ALog.w(TAG, "fillPanelLong(): longForecast size > longForecastIDArray size. Stop filling panel.");
                    break;
                }
            }
        }
    }

    /**
     * With no location data, the panel still opens the main application, but with feed id -1L, the
     * value the update service treats as a widget with no feed.
     */
    @Override
    public void fillWidgetNoData(Context context, WidgetConfig aWidgetConfig, AppWidgetManager appWidgetManager, int aAppWidgetId, RemoteViews rview)
    {
        setSendToMainApplicationOnClick(context, rview, -1L, R.id.panel_forecast);
        super.fillWidgetNoData(context, aWidgetConfig, appWidgetManager, aAppWidgetId, rview);
    }
}
