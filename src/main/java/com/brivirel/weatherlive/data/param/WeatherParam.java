/*
 * Defines the shared singleton weather parameters and the base behaviour they inherit: name and
 * icon resource ids, a unit looked up from user settings, and text formatting. describe picks a
 * formatting path by runtime type. Astronomy parameters go to formatTime, temperature parameters
 * to formatTemperature with their unit, and all others to format via toValue. A static id map
 * built once at class load lets fromId turn a stored id back into one of these instances.
 */
package com.brivirel.weatherlive.data.param;

import android.content.Context;
import android.util.SparseArray;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.scale.DimenCache;

import java.util.ArrayList;

public abstract class WeatherParam {

    public static final TemperatureParam MAX_TEMP = new MaxTempParam();
    public static final TemperatureParam MIN_TEMP = new MinTempParam();
    public static final TemperatureParam HIGH_TEMP = new HighTempParam();
    public static final TemperatureParam LOW_TEMP = new LowTempParam();
    public static final TemperatureParam FEELS_LIKE_TEMP = new FeelsLikeParam();
    public static final WeatherParam HUMIDITY = new HumidityParam();
    public static final WeatherParam PRESSURE = new PressureParam();
    public static final WeatherParam PRECIPITATION = new PrecipitationParam();
    public static final WeatherParam PREC_CHANCE = new PrecipitationChanceParam();
    public static final WeatherParam VISIBILITY = new VisibilityParam();
    public static final WeatherParam DEWPOINT = new DewPointParam();
    public static final WeatherParam WIND_CHILL = new WindChillParam();
    public static final WeatherParam PERCEPTION = new PerceptionParam();
    public static final WeatherParam WIND = new WindParam();
    public static final WeatherParam WIND_DIRECTION = new WindDirectionParam();
    public static final WeatherParam UV = new UvParam();
    public static final WeatherParam SEA_TEMP = new SeaTempParam();
    public static final WeatherParam SEA_TIDE = new SeaTideParam();
    public static final WeatherParam SEA_SWELL_HEIGHT = new SeaSwellHeightParam();
    public static final AstronomyParam SUNRISE = new SunriseParam();
    public static final AstronomyParam SUNSET = new SunsetParam();
    public static final AstronomyParam MOONRISE = new MoonriseParam();
    public static final AstronomyParam MOONSET = new MoonsetParam();

    /**
     * Key used by PARAMS_BY_ID and fromId; registered constants need distinct ids, since a second
     * put with the same id replaces the first.
     */
    public final int id;
    public final int nameRes;
    public final int shortNameRes;
    public final int shorterNameRes;
    public final int iconRes;
    /**
     * Zero means no explicit fallback, making getFallbackValue use the resolved icon drawable
     * instead.
     */
    public final int fallbackTypeId;

    protected WeatherParam(int id, int nameRes, int shortNameRes, int shorterNameRes, int iconRes) {
        this(id, nameRes, shortNameRes, shorterNameRes, iconRes, 0);
    }

    protected WeatherParam(int id, int nameRes, int shortNameRes, int shorterNameRes, int iconRes, int fallbackTypeId) {
        this.id = id;
        this.nameRes = nameRes;
        this.shortNameRes = shortNameRes;
        this.shorterNameRes = shorterNameRes;
        this.iconRes = iconRes;
        this.fallbackTypeId = fallbackTypeId;
    }

    /**
     * Uses nameRes for the long, short and shorter names alike, and leaves fallbackTypeId at zero.
     */
    protected WeatherParam(int id, int nameRes, int iconRes) {
        this(id, nameRes, nameRes, nameRes, iconRes);
    }

    public int getNameRes() {
        return nameRes;
    }

    /**
     * The base version ignores the weather and always gives the plain name resource.
     */
    public int getNameResFor(CurrentWeather weather) {
        return getNameRes();
    }

    public int resolveTypeValue(DimenCache dimenCache) {
        return dimenCache.getDrawableId(iconRes);
    }

    /**
     * Final, so subclasses change the default only by overriding resolveTypeValue; it always
     * passes the DimenCache singleton.
     */
    public final int getDefaultValue() {
        return resolveTypeValue(DimenCache.getInstance());
    }

    /**
     * Example: with fallbackTypeId 0 the result is the icon's drawable id from getDefaultValue;
     * with any nonzero fallbackTypeId that value is returned unchanged.
     */
    public int getFallbackValue() {
        return fallbackTypeId == 0 ? getDefaultValue() : fallbackTypeId;
    }

    public abstract WeatherUnit toValue(UserSettings settings);

    public boolean isHidden(CurrentWeather weather) {
        return false;
    }

    public boolean isSupported(UserSettings settings, CurrentWeather weather) {
        return false;
    }

    /**
     * Astronomy and temperature parameters get null here even though they implement toValue; every
     * other parameter gets its unit from toValue.
     */
    public WeatherUnit resolveValue(UserSettings settings) {
        if (this instanceof AstronomyParam) {
            return null;
        } else if (this instanceof TemperatureParam) {
            return null;
        }
        return toValue(settings);
    }

    /**
     * The default ignores the weather and returns the fallback value.
     */
    public int valueFor(CurrentWeather weather) {
        return getFallbackValue();
    }

    /**
     * The context is dropped; the context-free overload does the work.
     */
    public String describe(Context context, UserSettings settings, WeatherLocation location, CurrentWeather weather) {
        return describe(settings, location, weather);
    }

    /**
     * Temperature parameters fetch their unit here before formatting, while astronomy parameters
     * format from location and weather with no unit.
     */
    public String describe(UserSettings settings, WeatherLocation location, CurrentWeather weather) {
        if (this instanceof AstronomyParam) {
            return ((AstronomyParam) this).formatTime(location, weather);
        } else if (this instanceof TemperatureParam) {
            final WeatherUnit unit = toValue(settings);
            return ((TemperatureParam) this).formatTemperature(unit, weather);
        }
        return formatValue(settings, weather);
    }

    public String formatValue(UserSettings settings, CurrentWeather weather) {
        return format(toValue(settings), weather);
    }

    public abstract String format(WeatherUnit value, CurrentWeather weather);

    /**
     * Only the temperature, humidity through wind chill, and four astronomy constants are put
     * here; PERCEPTION, WIND, WIND_DIRECTION, UV, SEA_TEMP, SEA_TIDE and SEA_SWELL_HEIGHT are not.
     */
    final static SparseArray<WeatherParam> PARAMS_BY_ID;
    static {
        // Runs after all constant fields above, because static initializers execute in textual
        // order, so every put sees a constructed instance.
        PARAMS_BY_ID = new SparseArray<WeatherParam>();
        PARAMS_BY_ID.put(MAX_TEMP.id, MAX_TEMP);
        PARAMS_BY_ID.put(MIN_TEMP.id, MIN_TEMP);
        PARAMS_BY_ID.put(HIGH_TEMP.id, HIGH_TEMP);
        PARAMS_BY_ID.put(LOW_TEMP.id, LOW_TEMP);
        PARAMS_BY_ID.put(FEELS_LIKE_TEMP.id, FEELS_LIKE_TEMP);
        PARAMS_BY_ID.put(HUMIDITY.id, HUMIDITY);
        PARAMS_BY_ID.put(PRESSURE.id, PRESSURE);
        PARAMS_BY_ID.put(PRECIPITATION.id, PRECIPITATION);
        PARAMS_BY_ID.put(PREC_CHANCE.id, PREC_CHANCE);
        PARAMS_BY_ID.put(VISIBILITY.id, VISIBILITY);
        PARAMS_BY_ID.put(DEWPOINT.id, DEWPOINT);
        PARAMS_BY_ID.put(WIND_CHILL.id, WIND_CHILL);
        PARAMS_BY_ID.put(SUNRISE.id, SUNRISE);
        PARAMS_BY_ID.put(SUNSET.id, SUNSET);
        PARAMS_BY_ID.put(MOONRISE.id, MOONRISE);
        PARAMS_BY_ID.put(MOONSET.id, MOONSET);
    }

    /**
     * SparseArray.get returns null for any id with no entry.
     */
    public static WeatherParam fromId(int id) {
        return PARAMS_BY_ID.get(id);
    }

    /**
     * Returns a new ParamList on every call rather than a shared list.
     */
    public static ArrayList<WeatherParam> createAll() {
        return new ParamList();
    }
}
