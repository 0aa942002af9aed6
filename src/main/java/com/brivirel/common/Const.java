package com.brivirel.common;

/**
 * Static shared Constants
 */
public class Const {
    /**
     * Base address for the GeoIP JSON lookup; callers append to it.
     */
    public static final String URL_GEOIP = "http://freegeoip.net/json/";
}
