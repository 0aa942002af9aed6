/*
 * Timber tree whose log method discards every message, so any log routed to it produces no output.
 */
package com.brivirel.weatherlive;

import timber.log.Timber;

class CrashLogTree extends Timber.Tree {

    final WeatherApplication application;

    CrashLogTree(final WeatherApplication application) {
        this.application = application;
    }


    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Log output is discarded.
    }
}
