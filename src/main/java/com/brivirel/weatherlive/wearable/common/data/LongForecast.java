package com.brivirel.weatherlive.wearable.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of the long forecast sent to the watch: the condition code, the formatted high and low
 * temperatures, the day's timestamp and its display name.
 */
public class LongForecast implements Parcelable {

    public static final Creator<LongForecast> CREATOR = new LongForecastCreator();

    public final int iconCode;
    public final String highTemp;
    public final String lowTemp;
    public final long timestamp;
    public final String dayName;

    public LongForecast(int iconCode, String highTemp, String lowTemp, long timestamp, String dayName) {
        this.iconCode = iconCode;
        this.highTemp = highTemp;
        this.lowTemp = lowTemp;
        this.timestamp = timestamp;
        this.dayName = dayName;
    }

    /**
     * The order must match writeToParcel: int, two strings, long, string; phone and watch both
     * rely on it.
     */
    public LongForecast(Parcel in) {
        iconCode = in.readInt();
        highTemp = in.readString();
        lowTemp = in.readString();
        timestamp = in.readLong();
        dayName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Any new field has to be added here and in the Parcel constructor at the same position.
        out.writeInt(iconCode);
        out.writeString(highTemp);
        out.writeString(lowTemp);
        out.writeLong(timestamp);
        out.writeString(dayName);
    }
}
