/*
 * Carries the weather data a share needs and can be written to a Parcel, which is how
 * ShareFragment receives it in its arguments. Both constructors end by calling configureEndpoints,
 * which chooses one of two sets of path, base URL and storage key from isFree. Those three fields
 * are therefore never parcelled and are rebuilt after each read.
 */
package com.brivirel.weatherlive.sharing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps all params needed for WeatherLive presentation to be shared on social media.
 */
public class WeatherCondition implements Parcelable {
    private String shareObjectPath = "me/weather_live_:share";
    private String baseUrl;
    private String storageKey = "weather_state";

    public final String summary;
    public final boolean isFree;
    public final long timestamp;
    public final String country;
    public final String location;
    public final String region;
    public final Double latitude;
    public final Double longitude;

    public WeatherCondition(Boolean isFree, String country, String location, String iconId,
                            long timestamp, String weatherState, Double longitude, Double latitude) {
        this.isFree = isFree;
        this.location = country;
        this.country = location;
        this.region = iconId;
        this.timestamp = timestamp;
        // summary joins iconId, country and weatherState with commas, so "a", "b", "c" give "a, b,
        // c"; it is parcelled as the finished string.
        this.summary = iconId + ", " + country + ", " + weatherState;
        this.latitude = longitude;
        this.longitude = latitude;
        configureEndpoints();
    }

    /**
     * Must run after isFree is set, since it reads that field; both constructors call it last.
     */
    private void configureEndpoints() {
        if (isFree) {
            shareObjectPath = "me/weather_live_:share";
            baseUrl = "https://share-free.example/";
            storageKey = "weather_state";
        } else {
            shareObjectPath = "me/weather_live:share";
            baseUrl = "https://share.example/";
            storageKey = "weather_conditions";
        }
    }

    public static final Creator<WeatherCondition> CREATOR = new WeatherConditionCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read fields in exactly this order, because a parcel is read
        // by position; isFree is written as one byte, 1 or 0.
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeString(location);
        dest.writeString(country);
        dest.writeString(region);
        dest.writeLong(timestamp);
        dest.writeString(summary);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public WeatherCondition(Parcel in) {
        // Any non-zero byte reads as true.
        this.isFree = in.readByte() != 0;
        this.location = in.readString();
        this.country = in.readString();
        this.region = in.readString();
        this.timestamp = in.readLong();
        this.summary = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        configureEndpoints();
    }
}
