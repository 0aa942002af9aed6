/*
 * Rebuilds WeatherReport objects from a parcel through its protected Parcel constructor, and
 * allocates typed arrays of the requested size.
 */
package com.brivirel.weatherlive.data;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherReportCreator implements Parcelable.Creator<WeatherReport> {
        @Override
        public WeatherReport createFromParcel(Parcel source) {
            return new WeatherReport(source);
        }

        @Override
        public WeatherReport[] newArray(int size) {
            return new WeatherReport[size];
        }
    }
