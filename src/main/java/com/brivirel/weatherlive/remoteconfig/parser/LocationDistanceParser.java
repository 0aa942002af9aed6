/*
 * Reads "Location_Update_Dist" as a long, which RemoteConfigBase returns unchanged with no unit
 * conversion.
 */
package com.brivirel.weatherlive.remoteconfig.parser;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class LocationDistanceParser implements ConfigParser<Long> {

    @Override
    public Long parse(FirebaseRemoteConfig config) {
        return config.getLong("Location_Update_Dist");
    }
}
