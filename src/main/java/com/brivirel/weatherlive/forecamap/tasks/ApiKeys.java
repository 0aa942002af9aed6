package com.brivirel.weatherlive.forecamap.tasks;

/**
 * Credentials of the map feed. They are not part of the sources; the build or the app's
 * configuration sets them before the map is opened.
 */
public class ApiKeys {
    /**
     * Empty until set; nothing here checks them before use.
     */
    public static String apiKey = "";
    public static String clientId = "";
    public static String clientSecret = "";
}
