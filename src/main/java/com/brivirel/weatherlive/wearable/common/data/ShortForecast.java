/*
 * Holds one short forecast entry (condition code, night flag, two text fields, a timestamp and an
 * icon name) as immutable fields, and moves it across a Parcel. writeToParcel writes the fields in
 * a fixed order and the Parcel constructor reads them back in that same order, so the two must
 * change together. CREATOR hands unparcelling to a separate ShortForecastCreator.
 */
package com.brivirel.weatherlive.wearable.common.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortForecast implements Parcelable {

    public final int conditionCode;
    public final boolean night;

    public final String summary;
    public final String detail;
    public final long timestamp;

    public final String iconName;

    public ShortForecast(int conditionCode, boolean night, String summary, String detail, long timestamp, String iconName) {
        this.conditionCode = conditionCode;
        this.night = night;
        this.summary = summary;
        this.detail = detail;
        this.timestamp = timestamp;
        this.iconName = iconName;
    }

    public ShortForecast(Parcel in) {
        conditionCode = in.readInt();
        // The boolean is sent as an int, 1 for true and 0 for false, so any value other than 1
        // reads back as false.
        night = in.readInt() == 1;
        summary = in.readString();
        detail = in.readString();
        timestamp = in.readLong();
        iconName = in.readString();
    }

    public static final Creator<ShortForecast> CREATOR = new ShortForecastCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly, or
        // fields will be read into the wrong slots.
        out.writeInt(conditionCode);
        out.writeInt(night ? 1 : 0);
        out.writeString(summary);
        out.writeString(detail);
        out.writeLong(timestamp);
        out.writeString(iconName);
    }
}
