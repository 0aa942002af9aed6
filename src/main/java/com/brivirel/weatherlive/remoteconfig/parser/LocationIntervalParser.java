/*
 * Reads "Location_Update_Time_Interval" as a long count of minutes, which RemoteConfigBase
 * converts to milliseconds.
 */
package com.brivirel.weatherlive.remoteconfig.parser;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class LocationIntervalParser implements ConfigParser<Long> {

    @Override
    public Long parse(FirebaseRemoteConfig config) {
        return config.getLong("Location_Update_Time_Interval");
    }
}
