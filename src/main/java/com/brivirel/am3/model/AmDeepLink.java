/*
 * Carries a deep link URL with its SpotHolder and string parameters across Android parcels.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order.
 */
package com.brivirel.am3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class AmDeepLink implements Parcelable {
  public static final Creator<AmDeepLink> CREATOR = new AmDeepLinkCreator();
  private String url;
  private SpotHolder spotHolder;
  private Map<String, String> params;

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(url);
    dest.writeParcelable(spotHolder, flags);
    // The map is flattened as a size followed by key, value pairs, and a null map writes size 0.
    if (params != null) {
      dest.writeInt(params.size());
      for (Map.Entry<String, String> entry : params.entrySet()) {
        dest.writeString(entry.getKey());
        dest.writeString(entry.getValue());
      }
    } else {
      dest.writeInt(0);
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  public AmDeepLink(String url, SpotHolder spotHolder, Map<String, String> params) {
    this.url = url;
    this.spotHolder = spotHolder;
    this.params = params;
  }

  AmDeepLink(Parcel src) {
    url = src.readString();
    spotHolder = src.readParcelable(SpotHolder.class.getClassLoader());
    int count = src.readInt();
    // With count 0, params stays null, so an empty map that was written out comes back as null.
    if (count > 0) {
      params = new HashMap<>(count);
      for (int i = 0; i < count; ++i) {
        params.put(src.readString(), src.readString());
      }
    }
  }
}
