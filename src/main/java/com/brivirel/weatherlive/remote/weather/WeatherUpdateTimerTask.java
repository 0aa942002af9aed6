/*
 * TimerTask that tells the app the stored locations changed, both by broadcast and through
 * ActivitySupport, using the worker's application context; WeatherDataUpdateWorker runs it from a
 * timer or calls it directly.
 */
package com.brivirel.weatherlive.remote.weather;

import com.brivirel.weatherlive.activity.support.ActivitySupport;
import com.brivirel.weatherlive.net.WeatherDataUpdater;

import java.util.TimerTask;

class WeatherUpdateTimerTask extends TimerTask {

    final WeatherDataUpdateWorker worker;

    WeatherUpdateTimerTask(WeatherDataUpdateWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        WeatherDataUpdater.broadcastLocationsUpdated(worker.getApplicationContext());
        ActivitySupport.notifyUpdate(worker.getApplicationContext());
    }
}
