/*
 * Joins one day record, one hour record and an optional sea tide into a single view of current
 * conditions for a location. The constructor copies the hour's timestamp, now flag, weather code
 * and location id into the base item, so icon lookups use the hour's code. Hourly readings,
 * formatting and weather text are forwarded to the hour record. Sun and moon times, min and max
 * temperatures and the polar checks come from the day record. The one value kept here is the
 * sensor pressure, which stays NaN until setSensorPressure is called.
 */
package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.scale.DimenCache;

import java.io.Serializable;

public class CurrentWeather extends WeatherItem implements WeatherTextProvider, Serializable {

    private final DayWeather dayWeather;
    private final HourWeather hourWeather;
    /**
     * Can be null. hasTide tests it, but getTideTime, getTideType and convertSeaTideHeight read
     * its fields directly, so callers check hasTide first.
     */
    private final SeaTide seaTide;
    /**
     * The device sensor's pressure. Starts unset (NaN under hasSensorPressure) until
     * setSensorPressure is called; it is not taken from the day or the hour.
     */
    private double sensorPressure = UNSET_VALUE;

    /**
     * hourWeather must be non-null because its fields are read for the super call before anything
     * is stored; dayWeather and seaTide are kept as passed.
     */
    CurrentWeather(DayWeather dayWeather, HourWeather hourWeather, SeaTide seaTide) {
        super(hourWeather.timestamp, hourWeather.now, hourWeather.weatherCode, hourWeather.locationId);
        this.dayWeather = dayWeather;
        this.hourWeather = hourWeather;
        this.seaTide = seaTide;
    }

    public long getSunset() {
        return dayWeather.getSunset();
    }

    public double getHourTemp() {
        return hourWeather.getTemperatureF();
    }

    public double getHourOppositeWindDirection() {
        return hourWeather.getOppositeWindDirection();
    }

    public double getHourWindDirection() {
        return hourWeather.getWindDirDegree();
    }

    public boolean hasSensorPressure() {
        return !Double.isNaN(sensorPressure);
    }

    /**
     * True when the day's sunrise and sunset are both -2 (isPolarNight), and otherwise when the
     * hour reports daylight. Unlike isDaytimeAt, it does not compare a time with sunrise and
     * sunset.
     */
    public boolean isDaytime() {
        return (dayWeather.isPolarNight() && !dayWeather.isPolarDay()) || hourWeather.isDayLight();
    }

    public boolean isPolarDay() {
        return dayWeather.isPolarDay();
    }

    public boolean hasWeather() {
        return hourWeather != null && dayWeather != null;
    }

    public boolean hasSeaSwell() {
        return hourWeather.hasSeaSwell();
    }

    public boolean hasSeaTemperature() {
        return hourWeather.hasSeaTemperature();
    }

    /**
     * A tide whose height is NaN or whose type is null counts as absent.
     */
    public boolean hasTide() {
        return seaTide != null && !Double.isNaN(seaTide.height) && seaTide.type != null;
    }

    public boolean hasDayData() {
        return dayWeather.hasSunTimes();
    }

    public boolean hasDayUv() {
        return dayWeather.hasUvIndex();
    }

    public boolean hasVisibility() {
        return hourWeather.hasVisibility();
    }

    public int getIconRes(boolean dayTime) {
        return WeatherIconMapper.getDrawableRes(weatherCode, dayTime);
    }

    /**
     * Instead of a fixed drawable, the numeric level from getIconLevel is handed to the cache,
     * which resolves it to a drawable id.
     */
    public int getIconRes(DimenCache dimenCache, boolean dayTime) {
        return dimenCache.getDrawableId(WeatherIconMapper.getIconLevel(weatherCode, dayTime));
    }

    @Override
    public String formatMinTemperature(WeatherUnit unit) {
        return dayWeather.formatMinTemperature(unit);
    }

    @Override
    public String formatMaxTemperature(WeatherUnit unit) {
        return dayWeather.formatMaxTemperature(unit);
    }

    /**
     * Formats the raw field, so before setSensorPressure has been called it passes NaN to the
     * unit; check hasSensorPressure first.
     */
    public String formatSensorPressure(WeatherUnit unit) {
        return unit.format(sensorPressure);
    }

    public String formatDewPoint(WeatherUnit unit) {
        return hourWeather.formatDewPoint(unit);
    }

    public String formatFeelsLike(WeatherUnit unit) {
        return hourWeather.formatFeelsLike(unit);
    }

    public String formatHumidity(WeatherUnit unit) {
        return hourWeather.formatHumidity(unit);
    }

    public String formatPrecip(WeatherUnit unit) {
        return hourWeather.formatPrecip(unit);
    }

    public String formatChanceOfPrecip(WeatherUnit unit) {
        return hourWeather.formatChanceOfPrecip(unit);
    }

    public String formatPressure(WeatherUnit unit) {
        return hourWeather.formatPressure(unit);
    }

    public String formatSeaTemperature(WeatherUnit unit) {
        return hourWeather.formatSeaTemperature(unit);
    }

    public double convertSeaSwellHeight(WeatherUnit unit) {
        return hourWeather.convertSeaSwellHeight(unit);
    }

    public double convertSeaTideHeight(WeatherUnit unit){ return unit.convert(seaTide.height);}

    public String formatTemperature(WeatherUnit unit) {
        return hourWeather.formatTemperature(unit);
    }

    public String formatVisibility(WeatherUnit unit) {
        return hourWeather.formatVisibility(unit);
    }

    public String formatWindChill(WeatherUnit unit) {
        return hourWeather.formatWindChill(unit);
    }

    public String formatWindSpeed(WeatherUnit unit) {
        return hourWeather.formatWindSpeed(unit);
    }

    public double getHumidityPercent() {
        return hourWeather.getHumidityPercent();
    }

    public double getPrecipMM() {
        return hourWeather.getPrecipMM();
    }

    public double getChanceOfPrecipPercent() {
        return hourWeather.getChanceOfPrecipPercent();
    }

    public long getSeaSwellVolume() {
        return hourWeather.getSeaSwellVolume();
    }

    public double getSeaTemperature() {
        return hourWeather.getSeaTemperature();
    }

    public long getTideTime() {
        return seaTide.timeMillis;
    }

    public SeaTide.TideType getTideType() {
        return seaTide.type;
    }

    public long getSunrise() {
        return dayWeather.getSunrise();
    }

    @Override
    public String toString() {
        return org.apache.commons.lang3.builder.ToStringBuilder.reflectionToString(this);
    }

    public double getDewPointF() {
        return hourWeather.getDewPointF();
    }

    public long getMoonrise() {
        return dayWeather.getMoonrise();
    }

    public long getMoonset() {
        return dayWeather.getMoonset();
    }

    public DayWeather getDayWeather() {
        return dayWeather;
    }

    public HourWeather getHourWeather() {
        return hourWeather;
    }

    /**
     * Chooses by the caller's flag rather than by isDaytime, so the text and getWeatherIcon can
     * follow different day or night decisions.
     */
    public String getWeatherText(boolean dayTime) {
        return dayTime ? hourWeather.getWeatherText() : hourWeather.getWeatherNightText();
    }

    @Override
    public boolean isNow() {
        // Stricter than the base now flag, which was copied from the hour alone: both records must
        // be current.
        return dayWeather.now && hourWeather.now;
    }

    @Override
    public int getWeatherIcon() {
        // The day or night icon follows isDaytime, so the polar-night rule and the hour's daylight
        // flag decide it.
        return getIconRes(isDaytime());
    }

    @Override
    public int getWeatherCode() {
        // Same value the constructor passed to the base item.
        return hourWeather.weatherCode;
    }

    /**
     * Checks whether it is day at the given time.
     *
     * @param time time in milliseconds
     * @return true if it is day, false otherwise.
     */
    public boolean isDaytimeAt(long time) {
        return dayWeather.isDaytimeAt(time);
    }

    /**
     * The float widens to double; any non-NaN value makes hasSensorPressure true.
     */
    public void setSensorPressure(float sensorPressure) {
        this.sensorPressure = sensorPressure;
    }
}
