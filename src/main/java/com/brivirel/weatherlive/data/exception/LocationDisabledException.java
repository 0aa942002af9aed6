/*
 * A search failure reported when GPS is disabled, under the generic error title.
 */
package com.brivirel.weatherlive.data.exception;

import com.brivirel.weatherlive.R;

public class LocationDisabledException extends SearchFailure {

    public LocationDisabledException() {
        super(R.string.weather_config_error_gps_disabled);
    }
}
