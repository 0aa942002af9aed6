/*
 * Parcelable creator that rebuilds a DayWeather through its Parcel constructor and supplies
 * DayWeather arrays of the requested size.
 */
package com.brivirel.weatherlive.data.weather;

import android.os.Parcel;
import android.os.Parcelable;

final class DayWeatherCreator implements Parcelable.Creator<DayWeather> {
    @Override
    public DayWeather createFromParcel(Parcel source) {
        return new DayWeather(source);
    }

    @Override
    public DayWeather[] newArray(int size) {
        return new DayWeather[size];
    }
}
