/*
 * Rebuilds ConfirmWeatherReport objects from a parcel through its protected Parcel constructor,
 * and allocates typed arrays of the requested size.
 */
package com.brivirel.weatherlive.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfirmWeatherReportCreator implements Parcelable.Creator<ConfirmWeatherReport> {
    @Override
    public ConfirmWeatherReport createFromParcel(Parcel source) {
        return new ConfirmWeatherReport(source);
    }

    @Override
    public ConfirmWeatherReport[] newArray(int size) {
        return new ConfirmWeatherReport[size];
    }
}
