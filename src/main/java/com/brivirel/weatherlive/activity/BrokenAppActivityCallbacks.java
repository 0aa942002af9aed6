package com.brivirel.weatherlive.activity;

/**
 * The main screen as seen by the intent and deep link handlers.
 */
public interface BrokenAppActivityCallbacks extends DeeplinkHandler {
}
