/*
 * Holds the database file name, schema version and provider authority for this package.
 */
package com.brivirel.weatherlive.data;

abstract class DBSettings {
    static final String DATABASE_NAME = "weather_live.db";
    static final int DATABASE_VERSION = 31;
    static final String AUTHORITY = "com.brivirel.weatherlive.db.WeatherLiveProvider";
}
