/*
 * Carries one listed location's weather together with its list state: active flag, position and
 * map overlay. InAppLocationDao fills the package-private setters when it reads rows, and the
 * location, current weather, hours and days used below are inherited from WeatherUtils.
 * toWeatherData turns all of this into the wearable WeatherData, applying the user's units, layout
 * params and time settings.
 */
package com.brivirel.weatherlive.data.weather;

import android.content.res.Resources;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.time.InvalidateAlarm;
import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.forecamap.feed.MapLayerType;
import com.brivirel.weatherlive.wearable.common.data.ConditionParam;
import com.brivirel.weatherlive.wearable.common.data.LongForecast;
import com.brivirel.weatherlive.wearable.common.data.ShortForecast;
import com.brivirel.weatherlive.wearable.common.data.WeatherData;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class LocationWeather extends WeatherUtils implements Serializable {
    private boolean active;
    /**
     * Holds the `sort_order` value read by InAppLocationDao.populateFromCursor, i.e. the list
     * position rather than a `locations` id.
     */
    public long locationId;
    private MapLayerType overlayType;

    LocationWeather() {
    }

    void setActive(boolean active) {
        this.active = active;
    }

    void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    /**
     * Map overlay.
     */
    public MapLayerType getOverlayType() {
        return overlayType;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Position 0 is the row that insertFirstLocation maintains; the wearable receives this as its
     * tracked flag.
     */
    public boolean isCurrentLocation() {
        return this.locationId == 0;
    }

    public WeatherData toWeatherData() {
        final WeatherLocation l = location;
        // Returns null without a location, and only the name fields when there is no current
        // weather yet.
        if (l == null) {
            return null;
        }

        final WeatherData.Builder builder = new WeatherData.Builder();
        builder.setLocationName(l.getCity());
        builder.setCityName(l.getArea());
        builder.setCountryCode(l.getCountry());
        builder.setTracked(isCurrentLocation());
        if (currentWeather == null) {
            return builder.build();
        }
        UserSettings userSettings = UserSettings.getInstance();
        WeatherUnit temperatureUnit = userSettings.getTemperatureUnit();
        Resources resources = WeatherApplication.getInstance().getResources();

        final HourWeather currentWeather = this.currentWeather.getHourWeather();
        // Converted to the user's unit, then rounded half up: 21.5 becomes 22 and -0.5 becomes 0.
        builder.setTemperature((int) Math.round(temperatureUnit.convert(currentWeather.temperatureF)));
        builder.setConditionText(currentWeather.weatherText);
        // the watch reads this flag as daylight, as it reads the short forecasts' (WeatherIcons)
        builder.setNight(currentWeather.dayLight);
        builder.setTimeZone(l.getTimeZone().getID());
        builder.setUpdateTime(InvalidateAlarm.REFRESH_INTERVAL_MILLIS);

        List<WeatherParam> layoutParams = userSettings.getLayoutParams();
        // Sends at most four condition params, fewer if the layout has fewer; a param whose unit
        // resolves to null is sent without a symbol.
        for (int i = 0; i < 4 && i < layoutParams.size(); i++) {
            WeatherParam param = layoutParams.get(i);
            WeatherUnit conditionUnit = param.resolveValue(userSettings);
            builder.addConditionParam(new ConditionParam(
                    param.id,
                    param.describe(userSettings, l, this.currentWeather),
                    conditionUnit == null ? null : conditionUnit.getSymbol(resources)));
        }


        Calendar calendar = WeatherLocation.calendarOf(l, userSettings.isLocaltime());
        if (hasHours(this)) {
            // Every hourly forecast is sent, with the time split by "\n" and a degree sign
            // appended to the temperature.
            for (int i = 0, hourlyForecastsSize = hours.size(); i < hourlyForecastsSize; i++) {
                HourWeather hour = hours.get(i);

                String time = hour.formatTime(
                        calendar,
                        userSettings.isTimeFormat24(),
                        "\n"
                );
                builder.addShortForecast(new ShortForecast(
                        hour.weatherCode,
                        hour.dayLight,
                        hour.weatherText,
                        hour.formatTemperature(temperatureUnit) + "\u00b0",
                        hour.timestamp,
                        time
                ));
            }
        }

        if (hasDays(this)) {
            TemperatureParam[] order = userSettings.getTemperatureOrder();
            // Sends at most four days. The temperature order must hold at least two entries, since
            // its first and second give the two temperatures shown for each day.
            for (int i = 0; i < 4 && i < days.size(); i++) {
                DayWeather day = days.get(i);
                builder.addLongForecast(new LongForecast(
                        day.weatherCode,
                        order[0].formatDailyTemperature(temperatureUnit, day),
                        order[1].formatDailyTemperature(temperatureUnit, day),
                        day.timestamp,
                        day.getDayName(calendar, true, true)
                ));
            }
        }
        return builder.build();
    }

    public void setOverlayType(MapLayerType overlayType){
        this.overlayType = overlayType;
    }
}
