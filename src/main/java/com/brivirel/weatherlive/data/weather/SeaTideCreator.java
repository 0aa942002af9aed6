package com.brivirel.weatherlive.data.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SeaTide from a Parcel by delegating to its Parcel constructor.
 */
final class SeaTideCreator implements Parcelable.Creator<SeaTide> {

    @Override
    public SeaTide createFromParcel(Parcel in) {
        return new SeaTide(in);
    }

    @Override
    public SeaTide[] newArray(int size) {
        return new SeaTide[size];
    }

}
