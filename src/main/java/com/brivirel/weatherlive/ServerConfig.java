package com.brivirel.weatherlive;

public class ServerConfig {
    /**
     * Resolved once, when the class is initialised, so AppConfig must be ready before ServerConfig
     * is first touched.
     */
    public static final String DEFAULT_FEEDBACK_KEY = AppConfig.getInstance().getConfig().getWlFeedKey();

    /**
     * URLs of services that return the user's IP
     */
    public static final String[] GEO_IP_URLS = {
            "https://geoip.forecast-api.example/myip"
    };
}
