/*
 * Holds one weather reading: fromJson reads the sky, precipitation, time and text keys, turns the
 * numeric codes into enums and fills a new snapshot through its Builder. Time is stored in
 * milliseconds, getTime reports seconds, and -1 marks an unknown time everywhere.
 */
package com.brivirel.weatherlive.data.weather;

import java.io.Serializable;
import java.util.Locale;

import com.brivirel.weatherlive.data.Precipitation;
import com.brivirel.weatherlive.data.SkyCondition;

import org.apache.commons.lang3.builder.ToStringBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherSnapshot implements Serializable {

    /**
     * Sentinel for an unknown time; getTime, isExpired and both time setters pass it through
     * without scaling.
     */
    private static long UNSET_TIME = -1;

    private String text;
    private long time;
    private long lastUpdate;
    private Precipitation precipitation;
    private SkyCondition condition;

    private WeatherSnapshot() {
    }

    static Builder newBuilder() {
        return new WeatherSnapshot().new Builder();
    }

    public long getTime() {
        // Converts stored milliseconds to seconds, e.g. 1500000 gives 1500, while -1 stays -1.
        return time == UNSET_TIME ? UNSET_TIME : time / 1000;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public Precipitation getPrecipitation() {
        return precipitation;
    }

    public String getText() {
        return text;
    }

    public String getUpperText() {
        return text == null ? null : text.toUpperCase(Locale.getDefault());
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public SkyCondition getCondition() {
        return condition;
    }

    public boolean isExpired(long currentTime) {
        // An unknown time never expires; otherwise the stored milliseconds are compared directly
        // with currentTime.
        return time != UNSET_TIME && time < currentTime;
    }

    static WeatherSnapshot fromJson(JSONObject json) throws JSONException {
        // A missing or empty sky falls back to CLEAR; a non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        String sky = json.has("sky") ? json.getString("sky") : "";
        final SkyCondition condition =
                sky.isEmpty() ? SkyCondition.CLEAR : SkyCondition.fromCode(Integer.valueOf(sky));

        String pr = json.has("pr") ? json.getString("pr") : "";
        final Precipitation precipitation =
                pr.isEmpty() ? Precipitation.NOTHING : Precipitation.fromCode(Integer.valueOf(pr));

        // "tE" is given in seconds, stored in milliseconds
        long time = json.optLong("tE", UNSET_TIME);
        // Scales to milliseconds unless unset, e.g. tE 1500 becomes 1500000.
        time = time == UNSET_TIME ? time : time * 1000;

        final Builder builder = WeatherSnapshot.newBuilder();
        builder.setTime(time);
        // txt is required, since getString throws JSONException when it is absent; lastUpdate is
        // never set here and stays 0.
        builder.setText(json.getString("txt"));
        builder.setCondition(condition);
        builder.setPrecipitation(precipitation);

        return builder.build();
    }

    /**
     * Writes straight into the enclosing snapshot, and build returns that same object, so setter
     * calls made after build still change it.
     */
    class Builder {

        private Builder() {
        }

        public Builder setText(String text) {
            WeatherSnapshot.this.text = text;
            return this;
        }

        public Builder setTime(long time) {
            WeatherSnapshot.this.time = time;
            return this;
        }

        /**
         * Takes seconds and scales them to milliseconds as fromJson does, leaving -1 unscaled.
         */
        public Builder setTimeSeconds(long time) {
            WeatherSnapshot.this.time = time;
            WeatherSnapshot.this.time = WeatherSnapshot.this.time == UNSET_TIME
                    ? WeatherSnapshot.this.time
                    : 1000 * WeatherSnapshot.this.time;
            return this;
        }

        public Builder setLastUpdate(long lastUpdate) {
            WeatherSnapshot.this.lastUpdate = lastUpdate;
            return this;
        }

        public Builder setCondition(SkyCondition condition) {
            WeatherSnapshot.this.condition = condition;
            return this;
        }

        public Builder setPrecipitation(Precipitation precipitation) {
            WeatherSnapshot.this.precipitation = precipitation;
            return this;
        }

        public WeatherSnapshot build() {
            return WeatherSnapshot.this;
        }
    }
}
