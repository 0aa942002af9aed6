/*
 * Rebuilds HourWeather objects for the Parcelable mechanism: createFromParcel passes the parcel to
 * HourWeather's parcel constructor, and newArray makes an empty typed array.
 */
package com.brivirel.weatherlive.data.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Recreates HourWeather instances from a Parcel for Parcelable.
 */
final class HourWeatherCreator implements Parcelable.Creator<HourWeather> {
    @Override
    public HourWeather createFromParcel(Parcel source) {
        return new HourWeather(source);
    }

    @Override
    public HourWeather[] newArray(int size) {
        return new HourWeather[size];
    }
}
