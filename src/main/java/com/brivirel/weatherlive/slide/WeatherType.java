/*
 * Enumerates the day and night weather conditions used as animation identifiers; the night
 * variants carry a NIGHT prefix.
 */
package com.brivirel.weatherlive.slide;

/**
 * weather animation identifiers
 */
public enum WeatherType {
    SUNNY,
    CLOUDY,
    PARTLYCLOUDY,
    OVERCAST,
    FREEZINGRAIN,
    RAIN,
    LIGHTRAIN,
    HEAVYRAIN,
    ICEPELLETS,
    BLOWINGSNOW,
    SNOW,
    LIGHTSNOW,
    HEAVYSNOW,
    FOG,
    THUNDERSTORM,
    CLEARNIGHT,
    NIGHTCLOUDS,
    NIGHTPARTLYCLOUDY,
    NIGHTRAIN,
    NIGHTBLIZZARD,
    NIGHTSNOW,
    NIGHTLIGHTSNOW,
    NIGHTFOG,
    NIGHTTHUNDERSTORM
}
