/*
 * A search failure for missing weather data, under the generic error title.
 */
package com.brivirel.weatherlive.data.exception;

import com.brivirel.weatherlive.R;

public class NoDataException extends SearchFailure {

    public NoDataException() {
        super(R.string.error_no_data);
    }
}
