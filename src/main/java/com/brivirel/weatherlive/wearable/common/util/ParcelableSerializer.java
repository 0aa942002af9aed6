package com.brivirel.weatherlive.wearable.common.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Turns a Parcelable into the bytes that travel through the Wear data layer, and back. Both sides
 * must use the same class, since the bytes are a plain Parcel dump.
 */
public final class ParcelableSerializer {

    private ParcelableSerializer() {
    }

    public static byte[] serialize(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            // The parcel is recycled even when writeToParcel throws.
            parcel.recycle();
        }
    }

    /**
     * Returns null for null bytes, as sent when the phone has no weather.
     */
    public static <T> T deserialize(byte[] bytes, Parcelable.Creator<T> creator) {
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so it must be reset before the creator
            // reads.
            parcel.setDataPosition(0);
            // The creator must read the fields in the order writeToParcel wrote them.
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
