package com.brivirel.weatherlive.data.exception;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;

/**
 * A failed location or weather search. The message and title are string resources, read when shown.
 */
public class SearchFailure extends Exception {

    private final int titleRes;
    private final int messageRes;

    protected SearchFailure(int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    protected SearchFailure(int messageRes) {
        // Uses the generic error dialog title.
        this(R.string.dialog_error_title, messageRes);
    }

    public String getTitle() {
        return WeatherApplication.getInstance().getString(titleRes);
    }

    /**
     * Replaces Exception's own message, which these constructors never set. getLocalizedMessage
     * and toString show this text as well.
     */
    @Override
    public String getMessage() {
        return WeatherApplication.getInstance().getString(messageRes);
    }
}
