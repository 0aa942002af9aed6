/*
 * Lets Android rebuild SpotHolder objects and arrays from parcels through the package-private
 * Parcel constructor.
 */
package com.brivirel.am3.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SpotHolderCreator implements Parcelable.Creator<SpotHolder> {
  @Override public SpotHolder createFromParcel(Parcel source) {
    return new SpotHolder(source);
  }

  @Override public SpotHolder[] newArray(int size) {
    return new SpotHolder[size];
  }
}
