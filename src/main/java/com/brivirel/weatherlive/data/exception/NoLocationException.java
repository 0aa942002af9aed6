/*
 * A search failure for no location given, under the generic error title.
 */
package com.brivirel.weatherlive.data.exception;

import com.brivirel.weatherlive.R;

public class NoLocationException extends SearchFailure {

    public NoLocationException() {
        super(R.string.error_no_location);
    }
}
