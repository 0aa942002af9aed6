/*
 * Gson model of the synced measurement settings: four TimedValue entries under the keys press,
 * temp, wSpeed and time. Each entry is a string value with its update time. Equality and hashing
 * pass down through Measurements and TimedValue, so two responses are equal only when every value
 * and time match.
 */
package com.brivirel.weatherlive.data.settings;

import com.google.gson.annotations.SerializedName;

public class SettingsResponse {

    @SerializedName("settings")
    public Measurements settings;

    /**
     * Newest of the four update times; for times 5, 9, 3 and 7 it returns 9. Throws
     * NullPointerException if settings or any entry is null.
     */
    public long getLastUpdate() {
        return maxOf(settings.temperature.updateTime,
                     settings.windSpeed.updateTime,
                     settings.pressure.updateTime,
                     settings.time.updateTime);
    }

    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }

        if(o == null || getClass() != o.getClass()){
            return false;
        }

        SettingsResponse that = (SettingsResponse) o;

        // settings must be non-null on this side. A null that.settings makes Measurements.equals
        // return false.
        return settings.equals(that.settings);
    }

    @Override
    public int hashCode(){
        return settings.hashCode();
    }

    /**
     * Starts at Long.MIN_VALUE, which is what an empty argument list returns; any real time
     * replaces it.
     */
    private long maxOf(long... times) {
        long max = Long.MIN_VALUE;

        for (long time : times) {
            max = Math.max(time, max);
        }

        return max;
    }

    public static class Measurements {

        @SerializedName("press")
        public TimedValue pressure;

        @SerializedName("temp")
        public TimedValue temperature;

        @SerializedName("wSpeed")
        public TimedValue windSpeed;

        @SerializedName("time")
        public TimedValue time;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Measurements that = (Measurements) o;

            if (!temperature.equals(that.temperature)) return false;
            if (!windSpeed.equals(that.windSpeed)) return false;
            if (!pressure.equals(that.pressure)) return false;
            return time.equals(that.time);
        }

        @Override
        public int hashCode() {
            int result = temperature.hashCode();
            result = 31 * result + windSpeed.hashCode();
            result = 31 * result + pressure.hashCode();
            result = 31 * result + time.hashCode();
            return result;
        }
    }

    public static class TimedValue {

        @SerializedName("val")
        public String value;

        @SerializedName("utime")
        public long updateTime;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TimedValue that = (TimedValue) o;

            if (updateTime != that.updateTime) return false;
            // value must be non-null here, or a NullPointerException is thrown.
            return value.equals(that.value);

        }

        @Override
        public int hashCode() {
            int result = value.hashCode();
            // Folds the 64-bit time into 32 bits by XOR-ing its high and low halves.
            result = 31 * result + (int) (updateTime ^ (updateTime >>> 32));
            return result;
        }
    }
}
