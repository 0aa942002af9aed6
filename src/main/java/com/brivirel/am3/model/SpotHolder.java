/*
 * Pairs a spot name and type with an optional Spot and parcels all three: the name, then the type
 * ordinal with -1 for null, then the Spot. The Spot goes through Spot's own parcel code, so its
 * rules and promos do not survive.
 */
package com.brivirel.am3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpotHolder implements Parcelable {
  public static final Creator<SpotHolder> CREATOR = new SpotHolderCreator();
  private String name;
  private SpotType type;
  private Spot spot;

  public String getName() {
    return name;
  }

  public SpotType getType() {
    return type;
  }

  public Spot getSpot() {
    return spot;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    dest.writeInt(type == null ? -1 : type.ordinal());
    dest.writeParcelable(this.spot, flags);
  }

  public SpotHolder(String name, SpotType type, Spot spot) {
    this.name = name;
    this.type = type;
    this.spot = spot;
  }

  /**
   * Reads in write order. The Spot class loader is needed to rebuild the nested Spot.
   */
  SpotHolder(Parcel in) {
    this.name = in.readString();
    int _type = in.readInt();
    this.type = _type == -1 ? null : SpotType.values()[_type];
    this.spot = in.readParcelable(Spot.class.getClassLoader());
  }
}
