/*
 * Constants read by ConnectionManager: service endpoints, credentials, query parameter names,
 * timeouts and the time servers. The fields are package-private, so only classes in this package
 * can use them.
 */
package com.brivirel.weatherlive.forecamap.utils;

public abstract class ApplicationSettings {

    /*
     * Network URLs
     */
    static final String LOCATION_SERVICE = "http://freegeoip.net/json/";

    static final String FORECA_SERVER = "http://gma.foreca.com/";
    static final String FORECA_SERVICE_TILE = "tile.php";
    static final String FORECA_SERVICE_INFO = "info-json.php";


    /*
       *   Foreca service info
      */
    static final String FORECA_CUSTOMER_ID = "YOUR_CUSTOMER_ID";
    static final String FORECA_PRIVATE_KEY = "YOUR_PRIVATE_KEY";

    /*
    * Url parameter names
    */
    static final String PARAM_LATITUDE = "lat";
    static final String PARAM_LONGITUDE = "lon";
    /**
     * Same name as the "c" field that WeatherContainer reads the token from.
     */
    static final String PARAM_TOKEN = "c";
    static final String PARAM_CID = "cid";

    static final String PARAM_TILE_X = "x";
    static final String PARAM_TILE_Y = "y";
    static final String PARAM_ZOOM = "z";
    static final String PARAM_TIPE = "p";
    static final String PARAM_TIMESTAMP = "t";


    /*
    * Connection timeouts
    */
    static final int TIMEOUT_CONNECTION = 15000; //ms
    static final int TIMEOUT_SOCKET = 8000;      //ms

    /**
     * Order matters: requestUTCtime tries these from first to last and uses the first that
     * answers.
     */
    static final String[] TIME_SERVERS = {
            "http://time.example/utc_now.php",
            "http://www.timeapi.org/utc/now"
    };

}
