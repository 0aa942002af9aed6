/*
 * Holds one location's weather: current conditions, an hourly forecast view, day, hour, tide and
 * warning lists, a report and an update time. WeatherLoader2 fills it through the package-private
 * setters and add methods. Null-safe static helpers tell whether a possibly missing snapshot is
 * loaded or usable, whether it has tides, warnings or sea data, and where the current day and hour
 * sit in the lists. Instance methods derive day boundaries from the first days' sunrise and
 * sunset, and group forecast hours into per-part-of-day precipitation samples.
 */
package com.brivirel.weatherlive.data.weather;

import android.text.format.DateUtils;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.ForecastProvider;
import com.brivirel.weatherlive.time.ServerTimeClock;
import org.apache.commons.lang3.builder.ToStringBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class WeatherUtils implements Serializable {

    /**
     * getProviderCode dereferences this, so it must be set first.
     */
    protected ForecastProvider provider;
    protected HourlyForecast forecast;

    protected CurrentWeather currentWeather;
    /**
     * Kept in insertion order; the first entries supply the sun times for the day-boundary
     * methods.
     */
    protected ArrayList<DayWeather> days = new ArrayList(10);
    /**
     * Replaced as a whole by WeatherLoader2 after thinning and gap filling.
     */
    protected ArrayList<HourWeather> hours  = new ArrayList(10);
    protected ArrayList<SeaTide> seaTides   = new ArrayList();
    protected ArrayList<WeatherAlert> warnings    = new ArrayList(3);
    protected WeatherLocation location;
    protected WeatherSnapshot report;
    /** Row id of the location in the locations table. */
    protected long id;

    /**
     * Row id of the stored place this weather was read for (the "id" that a notification's intent
     * opens); -1 for weather not read from the store.
     */
    protected long loadedAt     = -1;
    /**
     * Milliseconds since the epoch, or -1 until set.
     */
    protected long updatedAt    = -1;

    /**
     * Starts as BASIC and becomes CURRENT_WEATHER through setCurrentWeather; nothing in this class
     * resets it.
     */
    protected ForecastType detailLevel = ForecastType.BASIC;

    /** Detail level of the snapshot */
    public static enum ForecastType {
        BASIC,
        CURRENT_WEATHER,
        FULL_FORECAST,
        HOUR_BY_HOUR_FULL_FORECAST
    }

    public static enum WeatherEvent {
        CURRENT,
        USER_CHOOSE
    }


    /**
     * Each call builds a new WeatherLoader2, so no loader state carries over; fetch and parse
     * exceptions propagate.
     */
    public static WeatherUtils load(Language language, ForecastProvider provider, WeatherLocation location) throws Exception {
        return new WeatherLoader2().load(language, provider, location);
    }

    static void loadInto(Language language, WeatherUtils snapshot) throws Exception {
        new WeatherLoader2().loadInto(language, snapshot);
    }

    //init
    WeatherUtils() {}

    public static boolean isUsable(WeatherUtils value) {
        return isLoaded(value) && value.report != null;
    }

    /**
     * isUsable runs first so currentWeather and report are non-null before use. True only for a
     * LocationWeather at the current location whose weather is marked now, whose report has not
     * expired at the server-corrected time, and whose report text is not blank.
     */
    public static boolean isLocationHintNeeded(WeatherUtils value) {
        if (!isUsable(value)) {
            return false;
        }
        boolean isCurrentWeather = value.getCurrentWeather().isNow() && !value.report.isExpired(ServerTimeClock.getCorrectedTimeMillis());
        //noinspection SimplifiableIfStatement
        if (value instanceof LocationWeather) {
            return ((LocationWeather)value).isCurrentLocation() && isCurrentWeather && value.report.getText() != null && !value.report.getText().trim().isEmpty();
        } else {
            return false;
        }
    }

    public static boolean hasTide(WeatherUtils value) {
        return value != null && value.getForecast() != null && value.getForecast().hasTide();
    }

    public static boolean hasDayUv(WeatherUtils value) {
        return value != null && value.getForecast() != null && value.getForecast().hasDayUv();
    }

    public static boolean hasVisibility(WeatherUtils value) {
        return value != null && value.getForecast() != null && value.getForecast().hasVisibility();
    }
    /**
     * Needs both currentWeather and forecast present, each reporting weather through hasWeather;
     * null gives false.
     */
    public static boolean isLoaded(WeatherUtils weather) {
        return weather != null && weather.currentWeather != null && weather.currentWeather.hasWeather() && weather.forecast != null && weather.forecast.hasWeather();
    }

    void setLocation(WeatherLocation location) {
        this.location = location;
    }

    void setLoadedAt(long loadedAt) {
        this.loadedAt = loadedAt;
    }

    /**
     * Sets an UTC time in milliseconds, for which this weather is actual
     * @param updatedAt an UTC time in milliseconds, for which this weather is actual.
     */
    void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Sets an UNIX time in seconds, for which this weather is actual
     * @param updatedAtSeconds an UNIX time in seconds, for which this weather is actual.
     */
    void setUpdatedAtSeconds(long updatedAtSeconds) {
        setUpdatedAt(updatedAtSeconds * 1000);
    }

    public long getLocationId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    public long getLoadedAt() {
        return loadedAt;
    }

    public int getProviderCode() {
        return provider.code;
    }

    /**
     * Returns an UTC time in milliseconds, for which this weather is actual
     * @return an UTC time in milliseconds, for which this weather is actual.
     */
    public long getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Returns an UNIX time in seconds, for which this weather is actual
     * @return an UNIX time in seconds, for which this weather is actual.
     */
    public long getUpdatedAtSeconds() {
        // Integer division drops the millisecond remainder, so the unset value -1 yields 0.
        return updatedAt/1000;
    }

    public ArrayList<HourWeather> getHours() {
        return hours;
    }

    public WeatherLocation getLocation() {
        return location;
    }

    public HourlyForecast getForecast() {
        return forecast;
    }

    public WeatherSnapshot getReport() {
        return report;
    }

    public List<SeaTide> getSeaTides() {
        return seaTides;
    }

    @Override
    public String toString() {
        // Lists every field through reflection, including the lists, so output grows with the
        // forecast.
        return ToStringBuilder.reflectionToString(this);
    }

    public static WeatherLocation locationOf(WeatherUtils value) {
        if (value == null) return null;
        return value.location;
    }

    public static HourlyForecast forecastOf(WeatherUtils value) {
        if (value == null) return null;
        return value.forecast;
    }

    public static WeatherSnapshot reportOf(WeatherUtils value) {
        if (value == null) return null;
        return value.report;
    }

    public static DayWeather currentDayOf(WeatherUtils value) {
        if (value == null || value.forecast == null) return null;
        return value.forecast.getDayWeather();
    }

    public static boolean hasWarnings(WeatherUtils value) {
        return value != null && value.warnings != null && !value.warnings.isEmpty();
    }

    public static boolean hasDays(WeatherUtils value) {
        return value != null && !value.days.isEmpty();
    }

    public static boolean hasHours(WeatherUtils value) {
        return value != null && !value.hours.isEmpty();
    }

    /**
     * True when at least one warning has a textShort that is not blank after trimming.
     */
    public static boolean hasWarningText(WeatherUtils value) {
        if (!hasWarnings(value)) {
            return false;
        }

        for (WeatherAlert w : value.warnings) {
            if (w.textShort != null && !w.textShort.trim().isEmpty()) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasSeaData(WeatherUtils value) {
        // Either a sea swell or a sea temperature in the current hour counts.
        return value != null && value.getForecast() != null && (value.getForecast().hasSeaSwell() || value.getForecast().hasSeaTemperature());
    }

    void setProvider(ForecastProvider provider) {
        this.provider = provider;
    }

    public ArrayList<WeatherAlert> getWarnings() {
        return warnings;
    }

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public ArrayList<DayWeather> getDays() {
        return days;
    }

    /**
     * Builds up to four PrecipitationSample entries, one per part of day, each holding the highest
     * precipitation and chance seen there; forecast must be set. It returns empty when the
     * forecast hour has NaN values, when no hour leaves its part, or when fewer than two samples
     * result. Example with parts A A B B C D E: the leading As are skipped, then A (pastDay, from
     * the forecast hour alone), B, C and D are emitted, and the loop stops at four.
     */
    public List<PrecipitationSample> getTemperatureSegments() {
        HourWeather first = forecast.getHourWeather();
        double lastRain = first.getPrecipMM();
        double lastProb = first.getChanceOfPrecipPercent();
        if (Double.isNaN(lastRain) || Double.isNaN(lastProb))
            return Collections.emptyList();
        Calendar c = WeatherLocation.calendarOf(location, UserSettings.getInstance().isLocaltime());
        PartOfDay lastPart = first.getDayPeriod(c);
        List<PrecipitationSample> list = new ArrayList<>();
        List<HourWeather> hourWeathers = forecast.getHours();
        int i = 0;
        // Hours still in the starting part are skipped without being accumulated.
        for (; i < hourWeathers.size(); i++) {
            HourWeather hw = hourWeathers.get(i);
            PartOfDay part = hw.getDayPeriod(c);
            if(part != lastPart) break;
        }
        if (i == hourWeathers.size())
            return Collections.emptyList();
        boolean pastDay = true;
        // A part's sample is emitted only when the next part begins, so the last part reached is
        // dropped; A A B B gives one sample and thus an empty result.
        for (; i < hourWeathers.size(); i++) {
            HourWeather hw = hourWeathers.get(i);
            PartOfDay part = hw.getDayPeriod(c);
            double rain = nanToZero(hw.getPrecipMM());
            double prob = nanToZero(hw.getChanceOfPrecipPercent());
            if (lastPart != part) {
                PrecipitationSample seg = new PrecipitationSample(lastPart, pastDay, lastRain, lastProb);
                list.add(seg);
                pastDay = false;
                // A new part starts from this hour's values, with NaN and negatives made 0.
                lastRain = Math.max(0, rain);
                lastProb = Math.max(0, prob);
                lastPart = part;
            } else {
                lastRain = Math.max(lastRain, rain);
                lastProb = Math.max(lastProb, prob);
            }
            if (list.size() == 4) break;
        }
        if (list.size() < 2) return Collections.emptyList();
        return list;
    }

    public static CurrentWeather currentWeatherOf(WeatherUtils value) {
        if (value == null) return null;
        return value.currentWeather;
    }

    /**
     * Also -1 when indexOf, which compares with equals, does not find the current day;
     * currentHourIndex follows the same rules on the hour list.
     */
    public static int currentDayIndex(WeatherUtils value) {
        if (!isLoaded(value)) return -1;
        if (currentWeatherOf(value) == null) return -1;
        if (!hasDays(value)) return -1;
        return value.getDays().indexOf(currentWeatherOf(value).getDayWeather());
    }

    public static int currentHourIndex(WeatherUtils value) {
        if (!isLoaded(value)) return -1;
        if (currentWeatherOf(value) == null) return -1;
        if (!hasHours(value)) return -1;
        return value.getHours().indexOf(currentWeatherOf(value).getHourWeather());
    }

    void setProviderById(int provider) {
        this.provider = ForecastProvider.fromCode(provider);
    }

    /**
     * Returns the first day's sunset, or 0 when there is no first day or its sun times are
     * unknown.
     */
    public long getFirstDayDate() {
        DayWeather day = days.isEmpty() ? null : days.get(0);
        if (!DayWeather.isSunKnown(day)) return 0;
        return day.getSunset();
    }

    /**
     * Uses the next day's sunrise, or the first sunrise plus one day when there is only one day or
     * that sunrise is not positive. Example: a sunrise of 1000 on a single day gives 86401000.
     */
    public long getFirstDayEnd() {
        DayWeather day = days.isEmpty() ? null : days.get(0);
        if (!DayWeather.isSunKnown(day)) return 0;
        long end = day.getSunrise();
        if (days.size() > 1) {
            end = days.get(1).getSunrise();
        } else {
            end += DateUtils.DAY_IN_MILLIS;
        }
        if (end <= 0) {
            end = day.getSunrise() + DateUtils.DAY_IN_MILLIS;
        }
        return end;
    }

    public void setCurrentWeather(CurrentWeather currentWeather) {
        this.currentWeather = currentWeather;
        this.detailLevel = ForecastType.CURRENT_WEATHER;
    }

    /**
     * Days are tested in list order, so the first match wins; null when none matches.
     */
    public DayWeather findDayFor(HourWeather hour) {
        for(DayWeather day : days) {
            if (day.isInHour(hour)) {
                return day;
            }
        }
        return null;
    }

    void setForecast(HourlyForecast forecast) {
        this.forecast = forecast;
    }

    public void addDay(DayWeather day) {
        days.add(day);
    }

    public void addHour(HourWeather hour) {
        hours.add(hour);
    }

    public void addSeaTide(SeaTide tide) {
        seaTides.add(tide);
    }

    public long getFirstDayStart() {
        DayWeather day = days.isEmpty() ? null : days.get(0);
        if (!DayWeather.isSunKnown(day)) return 0;
        return day.getSunrise();
    }

    public void addWarning(WeatherAlert warning) {
        warnings.add(warning);
    }

    public void addWarnings(ArrayList<WeatherAlert> warnings) {
        this.warnings.addAll(warnings);
    }

    public void setReport(WeatherSnapshot report) {
        this.report = report;
    }

    /**
     * Returns the live list, so a caller's changes reach the snapshot.
     */
    public static ArrayList<WeatherAlert> warningsOf(WeatherUtils value) {
        if (value == null) return null;
        return value.warnings;
    }

    /**
     * Tides, forecast, location, provider, ids and times keep their values.
     */
    void clearData() {
        warnings.clear();
        hours.clear();
        days.clear();
        currentWeather = null;
        report = null;
    }

    /**
     * Returns the first sunrise while mills is at or before it, otherwise getFirstDayEnd; 0 when
     * the sunrise is unknown. Example: sunrise 6000 and end 90000 give 6000 for mills 5000 and
     * 90000 for 7000.
     */
    public long getEndOfDayAfter(long mills) {
        long begin      = getFirstDayStart();
        long end        = getFirstDayEnd();
        if (begin == 0) return 0;
        if (begin < mills) {
            return end;
        } else {
            return begin;
        }
    }

    /**
     * Lets NaN samples count as no rain when taking maxima.
     */
    private double nanToZero(double v) {
        return Double.isNaN(v) ? 0 : v;
    }
}
