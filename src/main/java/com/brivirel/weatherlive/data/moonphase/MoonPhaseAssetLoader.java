/*
 * Background task that makes sure the moon phase CSV exists in app storage, loads it into the
 * manager's list, posts DATA_WAS_UPDATED and then asks the manager to check for a download.
 * MoonPhaseManager starts it from its constructor.
 */
package com.brivirel.weatherlive.data.moonphase;

import com.brivirel.weatherlive.WeatherApplication;

import java.io.File;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/**
 * Task class for loading moon phases from assets.
 */
class MoonPhaseAssetLoader implements Callable<Void> {
    final MoonPhaseManager manager;

    MoonPhaseAssetLoader(MoonPhaseManager manager) {
        this.manager = manager;
    }

    @Override
    public Void call() throws Exception {
        File fileInData = new File(WeatherApplication.getInstance().getFilesDir(), "moon_phases_10years.csv");

        // Copies the bundled asset only when the file is missing, so a file later overwritten by
        // MoonPhaseUpdateTask survives restarts.
        if (!fileInData.exists()) {
            org.apache.commons.io.FileUtils.copyInputStreamToFile(WeatherApplication.getInstance().getAssets()
                    .open("moon_phases_10years.csv"), fileInData);
        }

        manager.readFile(fileInData, manager.moonPhases);
        EventBus.getDefault().post(MoonPhaseManager.MoonPhaseEvent.DATA_WAS_UPDATED);

        // Runs after loading, so a download, if one is due, replaces data that is already in
        // place.
        manager.updateIfNeeded();

        return null;
    }
}
