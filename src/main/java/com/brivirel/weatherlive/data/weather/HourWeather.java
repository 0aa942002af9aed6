/*
 * Holds one hour of forecast data as immutable public fields, built either by HourWeatherBuilder
 * from a JSON object in fromJson or rebuilt from a Parcel written by writeToParcel. The builder
 * starts most optional readings at WeatherItem.UNSET_VALUE, and the has* checks test the sea and
 * visibility readings for NaN before callers show them. Display helpers hand a stored reading to a
 * WeatherUnit, which does the formatting. Parceling writes two Bundles, base fields first and this
 * class's fields second, and the Parcel constructor reads them back in that same order.
 */
package com.brivirel.weatherlive.data.weather;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivirel.weatherlive.data.temperature.WeatherUnit;

/**
 * Equality, hashing and parceling each list the fields by hand, so a new field has to be added to
 * the builder, both constructors, writeToParcel, equals and hashCode to take part in every path.
 */
public class HourWeather extends WeatherItem implements Parcelable, Serializable
{
		/**
		 * Android reads this static field to recreate instances from a Parcel.
		 */
		public static final Parcelable.Creator<HourWeather> CREATOR = new HourWeatherCreator();

        /**
         * Readings are stored exactly as they were set on the builder; conversion happens only
         * when a WeatherUnit formats them.
         */
        public final double temperatureF;
        public final String weatherText;
        public final String weatherNightText;
        public final boolean dayLight;
        public final double feelsLikeF;
        public final double dewPointF;
        public final double windSpeedKmph;
        public final double windGustSpeedKmph;
        public final double windDirDegree;
        public final double windChillF;
        public final double precipMM;
        public final double chanceOfPrecipPercent;
        public final double visibilityKM;
        public final double humidityPercent;
        public final double pressureMbar;
        public final double pressurePrediction;

        /**
         * Sea readings are optional: hasSeaTemperature and hasSeaSwell tell whether they are
         * present before they are formatted.
         */
        public final double seaTemperature;
        public final long seaSwellVolume;
        public final double seaSwellHeight;

    HourWeather(HourWeatherBuilder builder)
    {
        // The inherited fields, such as the weather code and timestamp set through setWeatherCode
        // and setTimestamp, are copied from the same builder.
        super(builder);
        temperatureF = builder.temperatureF;
        weatherText = builder.weatherText;
        weatherNightText = builder.weatherNightText;
        dayLight = builder.dayLight;
        feelsLikeF = builder.feelsLikeF;
        dewPointF = builder.dewPointF;
        windSpeedKmph = builder.windSpeedKmph;
        windGustSpeedKmph = builder.windGustSpeedKmph;
        windDirDegree = builder.windDirDegree;
        windChillF = builder.windChillF;
        precipMM = builder.precipMM;
        chanceOfPrecipPercent = builder.chanceOfPrecipPercent;
        visibilityKM = builder.visibilityKM;
        humidityPercent = builder.humidityPercent;
        pressureMbar = builder.pressureMbar;
        pressurePrediction = builder.pressurePrediction;
        seaTemperature = builder.seaTemperature;
        seaSwellVolume = builder.seaSwellVolume;
        seaSwellHeight = builder.seaSwellHeight;
    }

    public boolean isDayLight() {
        return dayLight;
    }

    public boolean hasSeaSwell(){
        // Swell counts as present only when both parts are: a height that is not NaN and a volume
        // that is not Long.MIN_VALUE.
        return !Double.isNaN(seaSwellHeight) && seaSwellVolume != Long.MIN_VALUE;
    }

    public boolean hasSeaTemperature() {
        return !Double.isNaN(seaTemperature);
    }

    public boolean hasVisibility() {
        return !Double.isNaN(visibilityKM);
    }

    /**
     * The dayLight parameter shadows the field, so a caller can ask for the day or the night icon
     * of the same weather code; getWeatherIcon passes the stored flag instead.
     */
    public int getIconIndex(boolean dayLight)
	{
        return WeatherIconMapper.getDrawableRes(super.weatherCode, dayLight);
	}

	public String formatDewPoint(WeatherUnit unit)
	{
		return unit.format(dewPointF);
	}

	public String formatFeelsLike(WeatherUnit unit)
	{
		return unit.format(feelsLikeF);
	}

	/**
	 * Humidity goes through the same WeatherUnit.format path as the temperatures; the unit passed
	 * in decides how the percentage is shown.
	 */
	public String formatHumidity(WeatherUnit unit)
	{
		return unit.format(humidityPercent);
	}

    /**
     * Compares only this class's numeric fields and dayLight: the two texts and inherited fields
     * such as the timestamp and weather code are not checked, which matches hashCode, so equal
     * objects still hash alike.
     */
    @Override public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || HourWeather.class != o.getClass()) return false;

        HourWeather that = (HourWeather)o;

        // Double.compare treats two NaN values as equal, so unset readings match each other, while
        // 0.0 and -0.0 count as different.
        if (Double.compare(that.temperatureF, temperatureF) != 0) return false;
        if (dayLight != that.dayLight) return false;
        if (Double.compare(that.feelsLikeF, feelsLikeF) != 0) return false;
        if (Double.compare(that.dewPointF, dewPointF) != 0) return false;
        if (Double.compare(that.windSpeedKmph, windSpeedKmph) != 0) return false;
        if (Double.compare(that.windGustSpeedKmph, windGustSpeedKmph) != 0) return false;
        if (Double.compare(that.windDirDegree, windDirDegree) != 0) return false;
        if (Double.compare(that.windChillF, windChillF) != 0) return false;
        if (Double.compare(that.precipMM, precipMM) != 0) return false;
        if (Double.compare(that.chanceOfPrecipPercent, chanceOfPrecipPercent) != 0) return false;
        if (Double.compare(that.visibilityKM, visibilityKM) != 0) return false;
        if (Double.compare(that.humidityPercent, humidityPercent) != 0) return false;
        if (Double.compare(that.pressureMbar, pressureMbar) != 0) return false;
        if (Double.compare(that.pressurePrediction, pressurePrediction) != 0) return false;
        if (Double.compare(that.seaTemperature, seaTemperature) != 0) return false;
        if (seaSwellVolume != that.seaSwellVolume) return false;
        return Double.compare(that.seaSwellHeight, seaSwellHeight) == 0;

    }

    @Override public int hashCode()
    {
        // Hashes the 15 double fields in a fixed order, then mixes in dayLight and the long volume
        // with the usual 31 multiplier; Arrays.hashCode hashes each double by its bit pattern,
        // which agrees with the Double.compare checks in equals.
        int result = Arrays.hashCode(new double[] {temperatureF, feelsLikeF, dewPointF,
                windSpeedKmph, windGustSpeedKmph, windDirDegree, windChillF, precipMM,
                chanceOfPrecipPercent, visibilityKM, humidityPercent, pressureMbar,
                pressurePrediction, seaTemperature, seaSwellHeight});
        result = 31 * result + (dayLight ? 1 : 0);
        // Folds the 64-bit volume into an int by xoring its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int)(seaSwellVolume ^ (seaSwellVolume >>> 32));
        return result;
    }

    public String formatPrecip(WeatherUnit precipitationUnit) {
        return precipitationUnit.format(precipMM);
    }

    public String formatChanceOfPrecip(WeatherUnit percentage) {
        return percentage.format(chanceOfPrecipPercent);
    }

    public String formatPressure(WeatherUnit pressure) {
        return pressure.format(pressureMbar);
    }

    @Override
    public int getWeatherIcon() {
        // Uses the stored daylight flag, unlike getIconIndex, which lets the caller choose.
        return getIconIndex(isDayLight());
    }

    public String formatSeaTemperature(WeatherUnit unit) {
        return unit.format(getSeaTemperature());
    }

    public String formatTemperature(WeatherUnit unit) {
        return unit.format(temperatureF);
    }

    public String formatVisibility(WeatherUnit unit) {
        return unit.format(visibilityKM);
    }

    public String formatWindChill(WeatherUnit unit) {
        return unit.format(windChillF);
    }

    public String formatWindSpeed(WeatherUnit unit) {
        return unit.format(windSpeedKmph);
    }

    public double getDewPointF() {
        return dewPointF;
    }

    public double getHumidityPercent() {
        return humidityPercent;
    }

    public double getPrecipMM() {
        return precipMM;
    }

    public double getChanceOfPrecipPercent() {
        return chanceOfPrecipPercent;
    }

    public long getSeaSwellVolume() {
        return seaSwellVolume;
    }

    public double getSeaTemperature() {
        return seaTemperature;
    }

    public double getTemperatureF() {
        return temperatureF;
    }

    public String getWeatherNightText() {
        return weatherNightText;
    }

    public String getWeatherText() {
        return weatherText;
    }

    /**
     * Returns the direction the wind blows toward. Example: 270 gives (270 + 180) % 360 = 90, and
     * 90 gives 270. A NaN direction comes back as NaN.
     */
    public double getOppositeWindDirection() {
        if (Double.isNaN(windDirDegree)){
            return Double.NaN;
        } else {
            // For inputs in [0, 360) the result also stays in [0, 360); Java's % keeps the sign of
            // its left side, so an input below -180 would come out negative.
            return (windDirDegree + 180) % 360;
        }
    }

    @Override
    public String toString() {
        // Built by reflection over the fields, so a field added later shows up here without
        // changes.
        return org.apache.commons.lang3.builder.ToStringBuilder.reflectionToString(this);
    }

    /**
     * The base fields go into a Bundle of their own and this class's fields into a second one, so
     * reading must use the same order and keys in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The first Bundle is filled by WeatherItem.writeToBundle and written before this class's
        // own Bundle.
        Bundle hourBundle = new Bundle();
        super.writeToBundle(hourBundle);
        dest.writeBundle(hourBundle);
        // A fresh Bundle keeps this class's keys apart from the base keys, so a key name used by
        // both cannot overwrite the other.
        hourBundle = new Bundle();
        // Temperature is put into the bundle under "tempF", the key the Parcel constructor reads;
        // keys on both sides must match for a value to survive.
        hourBundle.putDouble("tempF", temperatureF);
        hourBundle.putString("weatherText", weatherText);
        hourBundle.putString("weatherNightText", weatherNightText);
        hourBundle.putBoolean("dayLight", dayLight);
        hourBundle.putDouble("feelsLikeF", feelsLikeF);
        hourBundle.putDouble("dewPointF", dewPointF);
        hourBundle.putDouble("windSpeedKmph", windSpeedKmph);
        hourBundle.putDouble("windGustSpeedKmph", windGustSpeedKmph);
        hourBundle.putDouble("windDirDegree", windDirDegree);
        hourBundle.putDouble("windChillF", windChillF);
        hourBundle.putDouble("precipMM", precipMM);
        hourBundle.putDouble("chanceOfPrecipPercent", chanceOfPrecipPercent);
        hourBundle.putDouble("visibilityKM", visibilityKM);
        hourBundle.putDouble("humidityPercent", humidityPercent);
        hourBundle.putDouble("pressureMbar", pressureMbar);
        hourBundle.putDouble("pressurePrediction", pressurePrediction);
        hourBundle.putDouble("seaTemperature", seaTemperature);
        hourBundle.putLong("seaSwellVolume", seaSwellVolume);
        hourBundle.putDouble("seaSwellHeight", seaSwellHeight);
        // Written last; the Parcel constructor must call readBundle a second time to reach it.
        dest.writeBundle(hourBundle);
    }

    public double getWindDirDegree() {
        return windDirDegree;
    }

    public double getWindGustSpeedKmph() {
        return windGustSpeedKmph;
    }

    public double getWindSpeedKmph() {
        return windSpeedKmph;
    }

    /**
     * The keys txt, cod and t are required and throw JSONException when missing; every other
     * reading falls back to WeatherItem.UNSET_VALUE, and the swell volume to
     * WeatherItem.UNSET_TIME. The daylight flag is not read from JSON but supplied by the caller.
     */
    public static HourWeather fromJson(long timeSeconds, JSONObject jHour, boolean dayLight)
        throws JSONException {
        String textDay = jHour.getString("txt");
        String textNight = jHour.optString("txtN", "");
        // A missing or empty night text falls back to the day text, so an object with only txt
        // Rain gives Rain for both day and night.
        if (textNight.isEmpty()) {
            textNight = textDay;
        }
        // optDouble also returns the fallback when the key exists but its value cannot be read as
        // a number.
        return
                new HourWeatherBuilder().setTimestamp(timeSeconds)
                    .setWeatherCode(jHour.getInt("cod"))
                    .setWeatherText(textDay)
                    .setWeatherNightText(textNight)
                    .setTemperatureF(jHour.getDouble("t"))
                    .setFeelsLikeF(jHour.optDouble("fL", WeatherItem.UNSET_VALUE))
                    .setDewPointF(jHour.optDouble("dew", WeatherItem.UNSET_VALUE))
                    .setWindSpeedKmph(jHour.optDouble("wS", WeatherItem.UNSET_VALUE))
                    .setWindDirDegree(jHour.optDouble("wD", WeatherItem.UNSET_VALUE))
                    .setWindGustSpeedKmph(jHour.optDouble("wG", WeatherItem.UNSET_VALUE))
                    .setWindChillF(jHour.optDouble("wC", WeatherItem.UNSET_VALUE))
                    .setPrecipMM(jHour.optDouble("pr", WeatherItem.UNSET_VALUE))
                    .setChanceOfPrecipPercent(jHour.optDouble("prC", WeatherItem.UNSET_VALUE))
                    .setVisibilityKM(jHour.optDouble("v", WeatherItem.UNSET_VALUE))
                    .setHumidityPercent(jHour.optDouble("hu", WeatherItem.UNSET_VALUE))
                    .setPressureMbar(jHour.optDouble("p", WeatherItem.UNSET_VALUE))
                    .setPressurePrediction(jHour.optDouble("pP", WeatherItem.UNSET_VALUE))
                    .setSeaTemperature(jHour.optDouble("tW", WeatherItem.UNSET_VALUE))
                    .setSeaSwellVolume(jHour.optLong("sw", WeatherItem.UNSET_TIME))
                    .setSeaSwellHeight(jHour.optDouble("swH", WeatherItem.UNSET_VALUE))
                    .setDayLight(dayLight)
                .build();
    }

    public PartOfDay getDayPeriod(Calendar calendar) {
        // Overwrites the caller's Calendar with this hour's timestamp, read as milliseconds, so
        // the Calendar's own time zone decides the hour of day; a timestamp at 14:35 local time
        // gives fromHour(14).
        calendar.setTimeInMillis(super.timestamp);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return PartOfDay.fromHour(hour);
    }

    public double convertSeaSwellHeight(WeatherUnit unit) {
        // Returns the converted number rather than a formatted string, for callers that need to
        // calculate with it or format it themselves.
        return unit.convert(seaSwellHeight);
    }

	@Override
    public int describeContents()
    {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    HourWeather(Parcel in)
    {
        // This relies on super(in) reading exactly the base Bundle, so that the readBundle call
        // below gets this class's Bundle.
        super(in);
        // Bundle getters return 0.0, 0, false or null for a missing key instead of throwing, so a
        // key spelled differently on one side quietly yields a zero value.
        Bundle hourBundle = in.readBundle();
        temperatureF = hourBundle.getDouble("tempF");
        weatherText = hourBundle.getString("weatherText");
        weatherNightText = hourBundle.getString("weatherNightText");
        dayLight = hourBundle.getBoolean("dayLight");
        feelsLikeF = hourBundle.getDouble("feelsLikeF");
        dewPointF = hourBundle.getDouble("dewPointF");
        windSpeedKmph = hourBundle.getDouble("windSpeedKmph");
        windGustSpeedKmph = hourBundle.getDouble("windGustSpeedKmph");
        windDirDegree = hourBundle.getDouble("windDirDegree");
        windChillF = hourBundle.getDouble("windChillF");
        precipMM = hourBundle.getDouble("precipMM");
        chanceOfPrecipPercent = hourBundle.getDouble("chanceOfPrecipPercent");
        visibilityKM = hourBundle.getDouble("visibilityKM");
        humidityPercent = hourBundle.getDouble("humidityPercent");
        pressureMbar = hourBundle.getDouble("pressureMbar");
        pressurePrediction = hourBundle.getDouble("pressurePrediction");
        seaTemperature = hourBundle.getDouble("seaTemperature");
        seaSwellVolume = hourBundle.getLong("seaSwellVolume");
        seaSwellHeight = hourBundle.getDouble("seaSwellHeight");
    }

    /**
     * Extends the generic base builder with this class's readings; self() lets the inherited
     * setters, such as setTimestamp, return this subclass so that calls can chain into the setters
     * below.
     */
    static class HourWeatherBuilder extends WeatherItem.WeatherItemBuilder<HourWeatherBuilder> {

        /**
         * Temperature, the texts and daylight have no unset default: left alone they build as 0.0,
         * null and false.
         */
        private double temperatureF;
        private String weatherText;
        private String weatherNightText;
        private boolean dayLight;
        /**
         * Optional readings start as unset, so a builder used without fromJson still marks them as
         * missing.
         */
        private double feelsLikeF = WeatherItem.UNSET_VALUE;
        private double dewPointF = WeatherItem.UNSET_VALUE;
        private double windSpeedKmph = WeatherItem.UNSET_VALUE;
        private double windGustSpeedKmph = WeatherItem.UNSET_VALUE;
        private double windDirDegree = WeatherItem.UNSET_VALUE;
        private double windChillF = WeatherItem.UNSET_VALUE;
        private double precipMM = WeatherItem.UNSET_VALUE;
        private double chanceOfPrecipPercent = WeatherItem.UNSET_VALUE;
        private double visibilityKM = WeatherItem.UNSET_VALUE;
        private double humidityPercent = WeatherItem.UNSET_VALUE;
        private double pressureMbar = WeatherItem.UNSET_VALUE;
        private double pressurePrediction = WeatherItem.UNSET_VALUE;
        private double seaTemperature = WeatherItem.UNSET_VALUE;
        /**
         * The volume is a long, so it uses UNSET_TIME instead of the double UNSET_VALUE.
         */
        private long seaSwellVolume = WeatherItem.UNSET_TIME;
        private double seaSwellHeight = WeatherItem.UNSET_VALUE;

        @Override
        protected HourWeatherBuilder self() {
            return this;
        }

        public HourWeatherBuilder setWeatherText(String weatherText) {
            this.weatherText = weatherText;
            return self();
        }

        public HourWeatherBuilder setFeelsLikeF(double feelsLikeF) {
            this.feelsLikeF = feelsLikeF;
            return self();
        }

        public HourWeatherBuilder setHumidityPercent(double humidityPercent) {
            this.humidityPercent = humidityPercent;
            return self();
        }

        public HourWeatherBuilder setPrecipMM(double precipMM) {
            this.precipMM = precipMM;
            return self();
        }

        public HourWeatherBuilder setPressureMbar(double pressureMbar) {
            this.pressureMbar = pressureMbar;
            return self();
        }

        public HourWeatherBuilder setPressurePrediction(double pressurePrediction) {
            this.pressurePrediction = pressurePrediction;
            return self();
        }

        public HourWeatherBuilder setSeaSwellHeight(double seaSwellHeight) {
            this.seaSwellHeight = seaSwellHeight;
            return self();
        }

        public HourWeatherBuilder setSeaTemperature(double seaTemperature) {
            this.seaTemperature = seaTemperature;
            return self();
        }

        public HourWeatherBuilder setTemperatureF(double temperatureF) {
            this.temperatureF = temperatureF;
            return self();
        }

        public HourWeatherBuilder setVisibilityKM(double visibilityKM) {
            this.visibilityKM = visibilityKM;
            return self();
        }

        public HourWeatherBuilder setWindChillF(double windChillF) {
            this.windChillF = windChillF;
            return self();
        }

        public HourWeatherBuilder setWindDirDegree(double windDirDegree) {
            this.windDirDegree = windDirDegree;
            return self();
        }

        public HourWeatherBuilder setWindGustSpeedKmph(double windGustSpeedKmph) {
            this.windGustSpeedKmph = windGustSpeedKmph;
            return self();
        }

        public HourWeatherBuilder setWindSpeedKmph(double windSpeedKmph) {
            this.windSpeedKmph = windSpeedKmph;
            return self();
        }

        public HourWeatherBuilder setWeatherNightText(String weatherNightText) {
            this.weatherNightText = weatherNightText;
            return self();
        }

        public HourWeatherBuilder setDayLight(boolean dayLight) {
            this.dayLight = dayLight;
            return self();
        }

        public HourWeatherBuilder setSeaSwellVolume(long seaSwellVolume) {
            this.seaSwellVolume = seaSwellVolume;
            return self();
        }

        public HourWeatherBuilder setChanceOfPrecipPercent(double chanceOfPrecipPercent) {
            this.chanceOfPrecipPercent = chanceOfPrecipPercent;
            return self();
        }

        public HourWeatherBuilder setDewPointF(double dewPointF) {
            this.dewPointF = dewPointF;
            return self();
        }

        public HourWeather build() {
            // Each call makes a new HourWeather from the builder's current values; the builder
            // stays usable afterwards.
            return new HourWeather(this);
        }
    }
}
