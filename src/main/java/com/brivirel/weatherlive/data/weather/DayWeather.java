/*
 * Holds one forecast day: minimum and maximum temperatures in Fahrenheit, a UV index, and sunrise,
 * sunset, moonrise and moonset times. fromJson reads a JSON object into a Builder. The Builder's
 * setters turn positive second values into milliseconds, keep zero and negative values such as the
 * polar markers -1 and -2, and turn out-of-range UV values into NaN. The plain getters return
 * milliseconds and the *Seconds getters reverse the conversion. The object crosses a Parcel as two
 * Bundles, base fields first, and the static is*Known helpers accept only a non-null, current day
 * whose needed times are set.
 */
package com.brivirel.weatherlive.data.weather;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.time.InvalidateAlarm;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DayWeather extends WeatherItem implements WeatherTextProvider, Parcelable, Serializable {

    private double tempMinF;
    private double tempMaxF;
    private double uvIndex;
    private long sunrise;
    private long sunset;
    private long moonrise;
    private long moonset;

    /**
     * Rebuilds through the Parcel constructor, which reads the two Bundles in the order
     * writeToParcel writes them.
     */
    public static final Creator<DayWeather> CREATOR = new Creator<DayWeather>() {

        @Override
        public DayWeather createFromParcel(Parcel source) {
            return new DayWeather(source);
        }

        @Override
        public DayWeather[] newArray(int size) {
            return new DayWeather[size];
        }
    };

    DayWeather(Builder builder) {
        super(builder);
        tempMinF = builder.tempMinF;
        tempMaxF = builder.tempMaxF;
        uvIndex = builder.uvIndex;
        sunrise = builder.sunrise;
        sunset = builder.sunset;
        moonrise = builder.moonrise;
        moonset = builder.moonset;
    }

    /**
     * Null-safe. A day whose isNow is false counts as unknown even if both sun times are set.
     */
    public static boolean isSunKnown(DayWeather dayWeather) {
        return dayWeather != null && dayWeather.isNow() && dayWeather.hasSunTimes();
    }

    public boolean hasMoonTimes() {
        return hasMoonrise() && hasMoonset();
    }

    public boolean hasMoonrise() {
        return moonrise != UNSET_TIME;
    }

    public boolean hasMoonset() {
        return moonset != UNSET_TIME;
    }

    public boolean hasSunTimes() {
        return hasSunrise() && hasSunset();
    }

    public boolean hasSunrise() {
        return sunrise != UNSET_TIME;
    }

    public boolean hasSunset() {
        return sunset != UNSET_TIME;
    }

    public boolean hasUvIndex() {
        return !Double.isNaN(uvIndex);
    }

    @Override
    public String formatMinTemperature(WeatherUnit unit) {
        return unit.format(tempMinF);
    }

    @Override
    public String formatMaxTemperature(WeatherUnit unit) {
        return unit.format(tempMaxF);
    }

    /**
     * Stores the value as given, with no seconds-to-milliseconds step, unlike Builder.setMoonset,
     * so it must already be in the unit the getters return.
     */
    void setMoonset(long moonset) {
        this.moonset = moonset;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares uvIndex with Double.compare, so two items whose uvIndex is NaN are equal.
        if (obj != null && obj instanceof DayWeather) {
            DayWeather other = (DayWeather) obj;
            // Temperatures use ==, so a NaN temperature makes two items unequal. The now flag is
            // not compared.
            return timestamp == other.timestamp &&
                    weatherCode == other.weatherCode &&
                    locationId == other.locationId &&
                    tempMinF == other.tempMinF &&
                    tempMaxF == other.tempMaxF &&
                    sunrise == other.sunrise &&
                    sunset == other.sunset &&
                    moonrise == other.moonrise &&
                    moonset == other.moonset &&
                    Double.compare(uvIndex, other.uvIndex) == 0;
        }

        return false;
    }

    public long getMoonrise() {
        return moonrise;
    }

    public long getMoonriseSeconds() {
        // Undoes the Builder's conversion: a positive value such as 1700000000000 ms gives
        // 1700000000 s, while zero and negative markers come back unchanged.
        return moonrise > 0 ? moonrise / 1000 : moonrise;
    }

    public long getMoonset() {
        return moonset;
    }

    public long getMoonsetSeconds() {
        return moonset > 0 ? moonset / 1000 : moonset;
    }

    public long getSunrise() {
        return sunrise;
    }

    public long getSunriseSeconds() {
        return sunrise > 0 ? sunrise / 1000 : sunrise;
    }

    public long getSunset() {
        return sunset;
    }

    @Override
    public String toString() {
        return org.apache.commons.lang3.builder.ToStringBuilder.reflectionToString(this);
    }

    public long getSunsetSeconds() {
        return sunset > 0 ? sunset / 1000 : sunset;
    }

    /**
     * Raw Fahrenheit values, visible only inside this package.
     */
    double getTempMaxF() {
        return tempMaxF;
    }

    double getTempMinF() {
        return tempMinF;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go in a Bundle of their own, this class's fields in a second one, and the
        // Parcel constructor reads them back in that same order with the same keys.
        Bundle bundle = new Bundle();
        writeToBundle(bundle);
        dest.writeBundle(bundle);
        bundle = new Bundle();
        bundle.putDouble("tempMinF", tempMinF);
        bundle.putDouble("tempMaxF", tempMaxF);
        // The key uv must match the one read back in the Parcel constructor.
        bundle.putDouble("uv", uvIndex);
        bundle.putLong("sunrise", sunrise);
        bundle.putLong("sunset", sunset);
        bundle.putLong("moonrise", moonrise);
        bundle.putLong("moonset", moonset);
        dest.writeBundle(bundle);
    }

    public double getUvIndex() {
        return uvIndex;
    }

    public boolean isPolarNight() {
        // Both times must carry -2; a single -2 is not polar night. isPolarDay likewise needs both
        // at -1.
        return sunrise == -2L && sunset == -2L;
    }

    public boolean isPolarDay() {
        return sunrise == -1L && sunset == -1L;
    }

    public static boolean isMoonsetKnown(DayWeather dayWeather) {
        return dayWeather != null && dayWeather.isNow() && dayWeather.hasMoonset();
    }

    public boolean isDaytimeAt(long time) {
        // && binds tighter than ||, so polar night alone returns true. Otherwise the time must lie
        // in the half-open range from sunrise to sunset: with sunrise 6000 and sunset 9000, time
        // 6000 is day and time 9000 is not.
        return isPolarNight() && !isPolarDay() || sunrise <= time && time < sunset;
    }

    void setMoonrise(long moonrise) {
        this.moonrise = moonrise;
    }

    public static boolean isMoonriseKnown(DayWeather dayWeather) {
        return dayWeather != null && dayWeather.isNow() && dayWeather.hasMoonrise();
    }

    public boolean isInHour(HourWeather forecastHour) {
        long time = forecastHour.timestamp;
        // Uses a half-open window of one day from this day's timestamp, so an hour stamped exactly
        // at timestamp + DAY_MILLIS falls outside it.
        return time >= timestamp && time < timestamp + InvalidateAlarm.DAY_MILLIS;
    }

    /**
     * Checks that both moonrise and moonset times are set.
     *
     * @param dayWeather day weather
     */
    public static boolean isMoonKnown(DayWeather dayWeather) {
        return dayWeather != null && dayWeather.isNow() && dayWeather.hasMoonTimes();
    }

    /**
     * u, cod, tMi and tMa are required, and getLong, getInt or getDouble throw JSONException if
     * one is missing or not numeric. The other keys fall back to the unset markers.
     */
    static DayWeather fromJson(JSONObject jsonDayWeather) throws JSONException {
        Builder dayBuilder = new Builder();
        dayBuilder.setTimestamp(jsonDayWeather.getLong("u"))
                .setWeatherCode(jsonDayWeather.getInt("cod"));
        dayBuilder.setTempMinF(jsonDayWeather.getDouble("tMi"));
        dayBuilder.setTempMaxF(jsonDayWeather.getDouble("tMa"));
        dayBuilder.setUvIndex(jsonDayWeather.optDouble("uv", UNSET_VALUE));
        // Sun and moon values go through the Builder setters, so positive seconds in the JSON
        // become milliseconds.
        dayBuilder.setSunrise(jsonDayWeather.optLong("sr", UNSET_TIME));
        dayBuilder.setSunset(jsonDayWeather.optLong("ss", UNSET_TIME));
        dayBuilder.setMoonrise(jsonDayWeather.optLong("mr", UNSET_TIME));
        dayBuilder.setMoonset(jsonDayWeather.optLong("ms", UNSET_TIME));
        return dayBuilder.build();
    }

    public static boolean isSunsetKnown(DayWeather dayWeather) {
        return dayWeather != null && dayWeather.isNow() && dayWeather.hasSunset();
    }

    public static boolean isSunriseKnown(DayWeather dayWeather) {
        return dayWeather != null && dayWeather.isNow() && dayWeather.hasSunrise();
    }

    /**
     * Passes itself as the base builder's type parameter so that base setters such as setTimestamp
     * return this Builder for chaining. Times and UV start unset and temperatures start at 0.
     */
    static final class Builder extends WeatherItemBuilder<Builder> {

        private double tempMinF;
        private double tempMaxF;
        private long sunrise = UNSET_TIME;
        private long sunset = UNSET_TIME;
        private long moonrise = UNSET_TIME;
        private long moonset = UNSET_TIME;
        private double uvIndex = UNSET_VALUE;
        private List<SeaTide> seaTides = Collections.emptyList();

        @Override
        protected Builder self() {
            return this;
        }

        public Builder setTempMinF(double tempMinF) {
            this.tempMinF = tempMinF;
            return this;
        }

        public Builder setMoonrise(long moonrise) {
            // Converts seconds to milliseconds only for positive input, e.g. 1700000000 becomes
            // 1700000000000; zero and negative markers such as -1 and -2 pass through unchanged.
            this.moonrise = moonrise > 0 ? (moonrise * 1000) : moonrise;
            return this;
        }

        public Builder setMoonset(long moonset) {
            this.moonset = moonset > 0 ? (moonset * 1000) : moonset;
            return this;
        }

        public Builder setSunrise(long sunrise) {
            this.sunrise = sunrise > 0 ? (sunrise * 1000) : sunrise;
            return this;
        }

        public Builder setSunset(long sunset) {
            this.sunset = sunset > 0 ? (sunset * 1000) : sunset;
            return this;
        }

        public Builder setTempMaxF(double tempMaxF) {
            this.tempMaxF = tempMaxF;
            return this;
        }

        public DayWeather build() {
            return new DayWeather(this);
        }

        public Builder setUvIndex(double uvIndex) {
            // Values below 0 or above EXTREME's bound of 99 become NaN, so hasUvIndex then reports
            // false. NaN input stays NaN because both comparisons are false. For example 11 is
            // kept and -1 becomes NaN.
            this.uvIndex = uvIndex < 0 || uvIndex > UvIndex.EXTREME.getMaxIndex() ? Double.NaN : uvIndex;
            return this;
        }
    }

    DayWeather(Parcel in) {
        // super(in) consumes the base Bundle first, so this second readBundle gets the Bundle that
        // writeToParcel wrote last.
        super(in);
        Bundle bundle = in.readBundle();
        tempMinF = bundle.getDouble("tempMinF");
        tempMaxF = bundle.getDouble("tempMaxF");
        uvIndex = bundle.getDouble("uv");
        sunrise = bundle.getLong("sunrise");
        sunset = bundle.getLong("sunset");
        moonrise = bundle.getLong("moonrise");
        moonset = bundle.getLong("moonset");
    }
}
