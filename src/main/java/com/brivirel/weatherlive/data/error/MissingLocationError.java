package com.brivirel.weatherlive.data.error;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;

/**
 * Raised when a widget is saved before a location was chosen.
 */
public class MissingLocationError extends Exception {

    @Override
    public String getMessage() {
        // Read on every call, so the text follows the app's current language.
        return WeatherApplication.getInstance().getString(R.string.error_no_location);
    }
}
