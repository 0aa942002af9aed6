/*
 * Gson model of the remote configuration. It holds feed settings (language, key, search and
 * forecast URLs), several tuning numbers and five string-to-string maps for the different location
 * lookups.
 */
package com.brivirel.weatherlive.data.settings;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RemoteSettings {

    @SerializedName("feed")
    public FeedConfig feed;

    /**
     * Scalar settings are boxed, so an absent key leaves null and callers can tell it apart from
     * false or zero.
     */
    @SerializedName("autolaunch")
    public Boolean autolaunch;

    @SerializedName("latlon_check_interval")
    public Integer latlonCheckInterval;

    @SerializedName("max_days")
    public Integer maxDays;

    @SerializedName("latlon_report_dist")
    public Float latlonReportDist;

    @SerializedName("forecast_step")
    public Integer forecastStep;

    /**
     * These maps are initialised to empty LinkedHashMaps, so they stay empty rather than null when
     * the key is absent, and parsed entries keep their JSON order.
     */
    @SerializedName("directlocation")
    public Map<String, String> directLocation = new LinkedHashMap<>();

    @SerializedName("reverselocation")
    public Map<String, String> reverseLocation = new LinkedHashMap<>();

    @SerializedName("postcodelocation")
    public Map<String, String> postcodeLocation = new LinkedHashMap<>();

    @SerializedName("locationbyid")
    public Map<String, String> locationById = new LinkedHashMap<>();

    @SerializedName("locationbyautocomplete")
    public Map<String, String> locationByAutocomplete = new LinkedHashMap<>();

    /**
     * Nested under "feed"; any field may be null if the key is missing.
     */
    public static class FeedConfig {

        @SerializedName("language")
        public LanguageConfig language;

        @SerializedName("key")
        public String apiKey;

        @SerializedName("searchUrl")
        public String searchUrl;

        @SerializedName("forecastUrl")
        public String forecastUrl;
    }

    public static class LanguageConfig {
        @SerializedName("default")
        public String defaultLanguage;

        /**
         * A HashSet, so duplicate language codes collapse and order is not kept.
         */
        @SerializedName("all")
        public Set<String> allLanguages = new HashSet<>();
    }
}
