/*
 * Reads one typed setting from a Firebase Remote Config instance.
 */
package com.brivirel.weatherlive.remoteconfig.parser;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public interface ConfigParser<T> {
    T parse(FirebaseRemoteConfig config);
}
