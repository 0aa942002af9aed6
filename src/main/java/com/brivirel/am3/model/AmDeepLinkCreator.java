/*
 * Lets Android rebuild AmDeepLink objects and arrays from parcels by calling the package-private
 * Parcel constructor.
 */
package com.brivirel.am3.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AmDeepLinkCreator implements Parcelable.Creator<AmDeepLink> {
  @Override public AmDeepLink createFromParcel(Parcel source) {
    return new AmDeepLink(source);
  }

  @Override public AmDeepLink[] newArray(int size) {
    return new AmDeepLink[size];
  }
}
