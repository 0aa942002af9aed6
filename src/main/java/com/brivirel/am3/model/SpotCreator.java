/*
 * Lets Android rebuild Spot objects and arrays from parcels through the protected Parcel
 * constructor.
 */
package com.brivirel.am3.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SpotCreator implements Parcelable.Creator<Spot> {
  @Override public Spot createFromParcel(Parcel source) {
    return new Spot(source);
  }

  @Override public Spot[] newArray(int size) {
    return new Spot[size];
  }
}
