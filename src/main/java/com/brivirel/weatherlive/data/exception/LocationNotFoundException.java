/*
 * A search failure for a location that could not be found, generic title.
 */
package com.brivirel.weatherlive.data.exception;

import com.brivirel.weatherlive.R;

public class LocationNotFoundException extends SearchFailure {

    public LocationNotFoundException() {
        super(R.string.error_location_not_found);
    }
}
