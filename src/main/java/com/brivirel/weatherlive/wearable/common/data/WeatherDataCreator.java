/*
 * Lets Android rebuild WeatherData objects and arrays from a Parcel, as WeatherData.CREATOR is
 * used elsewhere.
 */
package com.brivirel.weatherlive.wearable.common.data;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherDataCreator implements Parcelable.Creator<WeatherData> {
    public WeatherData createFromParcel(Parcel in) {
        // Delegates all field reading to the WeatherData Parcel constructor.
        return new WeatherData(in);
    }

    public WeatherData[] newArray(int size) {
        return new WeatherData[size];
    }

}
