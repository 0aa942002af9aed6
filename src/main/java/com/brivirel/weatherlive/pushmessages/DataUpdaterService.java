package com.brivirel.weatherlive.pushmessages;

import android.app.IntentService;
import android.content.Intent;

import com.brivirel.weatherlive.net.WeatherDataUpdater;

/**
 * Started when the connection comes back: asks for a weather refresh, since updates missed while
 * offline are due.
 */
public class DataUpdaterService extends IntentService {

    public DataUpdaterService() {
        super("DataUpdaterService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread. The service stops itself once all queued
        // intents are handled.
        WeatherDataUpdater.requestImportantRefresh();
    }
}
