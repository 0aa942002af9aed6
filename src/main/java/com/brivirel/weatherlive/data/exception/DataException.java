/*
 * A search failure with the generic error title and the data error message.
 */
package com.brivirel.weatherlive.data.exception;

import com.brivirel.weatherlive.R;

public class DataException extends SearchFailure {

    public DataException() {
        super(R.string.error_data);
    }
}
