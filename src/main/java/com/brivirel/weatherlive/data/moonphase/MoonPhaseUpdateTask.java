/*
 * Background task that downloads a fresh moon phase CSV, parses it into a separate list and adopts
 * it only if both now and 30 days ahead fall in short phases. On acceptance it overwrites the
 * stored file, records the update time, swaps the manager's list and posts DATA_WAS_UPDATED.
 */
package com.brivirel.weatherlive.data.moonphase;

import android.text.format.DateUtils;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.net.NetworkClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/**
 * Task class for downloading latest moon phases.
 */
class MoonPhaseUpdateTask implements Callable<Void> {
    final MoonPhaseManager manager;

    MoonPhaseUpdateTask(MoonPhaseManager manager) {
        this.manager = manager;
    }

    @Override
    public Void call() throws Exception {
        File assetFile = new File(WeatherApplication.getInstance().getFilesDir(), "moon_phases_10years.csv");

        File newFile = new File(WeatherApplication.getInstance().getFilesDir(), "moon_phases_10years_new.csv");
        if (!newFile.exists()) {
            boolean created = newFile.createNewFile();
            // If the temp file cannot be created, the download goes straight into the main file.
            if (!created) {
                newFile = assetFile;
            }
        }

        NetworkClient.getInstance().download(manager.getDataUrl(), newFile,
                true);

        List<MoonPhaseInterval> updatedList = new ArrayList<MoonPhaseInterval>();
        manager.readFile(newFile, updatedList);
        // No timestamp is saved here, so needsUpdate stays true for the next check.
        if (updatedList.isEmpty()) {
            return null;
        }

        long startCurrentPhaseTime = ServerTimeClock.getCorrectedTimeMillis();
        // If the file's final last quarter begins within 30 days, this point falls in that open
        // span. That span is not short, so the file is rejected.
        long startNextPhaseTime = startCurrentPhaseTime + 30L * DateUtils.DAY_IN_MILLIS;
        MoonPhaseInterval currPhase = manager.findPhase(updatedList, startCurrentPhaseTime);
        MoonPhaseInterval nextPhase = manager.findPhase(updatedList, startNextPhaseTime);

        // if current phase and next are short phases
        if (currPhase != null && currPhase.isShortPhase() && nextPhase != null
            && nextPhase.isShortPhase()) {
            // Copying is skipped when the download already went into the main file.
            if (!newFile.equals(assetFile)) {
                org.apache.commons.io.FileUtils.copyFile(newFile, assetFile);
            }

            manager.saveLastUpdateTime(ServerTimeClock.getCorrectedTimeMillis());

            manager.moonPhases.clear();
            manager.moonPhases.addAll(updatedList);

            EventBus.getDefault().post(MoonPhaseManager.MoonPhaseEvent.DATA_WAS_UPDATED);
        }

        return null;
    }
}
