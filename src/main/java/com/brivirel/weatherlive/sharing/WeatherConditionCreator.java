/*
 * Rebuilds a WeatherCondition through its Parcel constructor, and supplies null-filled arrays of
 * the requested size for the Parcelable machinery.
 */
package com.brivirel.weatherlive.sharing;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherConditionCreator implements Parcelable.Creator<WeatherCondition> {
    @Override
    public WeatherCondition createFromParcel(Parcel in) {
        return new WeatherCondition(in);
    }

    @Override
    public WeatherCondition[] newArray(int size) {
        return new WeatherCondition[size];
    }
}
