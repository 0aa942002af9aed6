/*
 * Represents one tide event: a time, a height and an optional high or low type, built through
 * SeaTideBuilder. fromJson maps the short JSON keys into the builder and converts the seconds
 * timestamp to milliseconds. The Parcel constructor reads the four fields in the same order
 * writeToParcel writes them, with the type stored as its ordinal or -1 for none.
 */
package com.brivirel.weatherlive.data.weather;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SeaTide implements Parcelable, Serializable {

    public static final Parcelable.Creator<SeaTide> CREATOR = new SeaTideCreator();

    /**
     * fromJson never sets the start time, so tides parsed from JSON keep 0 here.
     */
    public final long startTimeMillis;
    public final long timeMillis;
    public final double height;
    public final TideType type;


    private SeaTide(SeaTideBuilder builder) {
        this.startTimeMillis = builder.startTimeMillis;
        this.timeMillis = builder.timeMillis;
        this.height = builder.height;
        this.type = builder.type;
    }

    public long getTimeSeconds() {
        // Truncates toward zero: 1500 ms gives 1 second.
        return TimeUnit.MILLISECONDS.toSeconds(timeMillis);
    }

    static SeaTide fromJson(JSONObject object)
    {
        String tType = object.optString("t", null);
        TideType type = null;
        // Only H and L give a type; a missing, empty or any other value leaves it null.
        if(!TextUtils.isEmpty(tType)) {
            switch (tType) {
                case "H":
                    type = TideType.HIGH_TIDE;
                    break;
                case "L":
                    type = TideType.LOW_TIDE;
                    break;
            }
        }
        // A missing u gives time 0 and a missing h gives a NaN height; u = 1000 becomes 1,000,000
        // ms.
        return new SeaTideBuilder()
                .setTimeMillis(TimeUnit.SECONDS.toMillis(object.optLong("u", 0)))
                .setType(type)
                .setHeight(object.optDouble("h", Double.NaN))
            .build();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTimeMillis);
        dest.writeLong(timeMillis);
        dest.writeDouble(height);
        // The ordinal depends on declaration order, so reordering TideType changes how a written
        // value is read back; -1 stands for a null type.
        dest.writeInt(type == null ? -1 : type.ordinal());
    }

    protected SeaTide(Parcel in) {
        startTimeMillis = in.readLong();
        timeMillis = in.readLong();
        height = in.readDouble();
        int tmpType = in.readInt();
        type = tmpType == -1 ? null : TideType.values()[tmpType];
    }

    public enum TideType {
        HIGH_TIDE(1),
        LOW_TIDE(2);

        /**
         * The code is separate from the ordinal: HIGH_TIDE has code 1 but ordinal 0, so values
         * from fromCode and from the Parcel path cannot be swapped.
         */
        public final int code;

        TideType(int code) {
            this.code = code;
        }

        public static TideType fromCode(int code) {
            for(TideType type : TideType.values()) {
                if (type.code == code){
                    return type;
                }
            }
            // An unknown code gives null, the same as a missing tide type.
            return null;
        }
    }

    public static final class SeaTideBuilder {
        private long startTimeMillis;
        private long timeMillis;
        private double height;
        private TideType type;

        public SeaTideBuilder setStartTimeMillis(long startTimeMillis) {
            this.startTimeMillis = startTimeMillis;
            return this;
        }

        public SeaTideBuilder setTimeMillis(long timeMillis) {
            this.timeMillis = timeMillis;
            return this;
        }

        public SeaTideBuilder setHeight(double height) {
            this.height = height;
            return this;
        }

        public SeaTideBuilder setType(TideType type) {
            this.type = type;
            return this;
        }

        public SeaTide build() {
            return new SeaTide(this);
        }
    }

}
