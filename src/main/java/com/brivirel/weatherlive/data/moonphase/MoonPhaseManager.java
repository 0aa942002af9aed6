package com.brivirel.weatherlive.data.moonphase;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.DebugPreferences;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.time.ServerTimeClock;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * Manager for reading, parsing, in-memory storage and logic around moon phases.
 * Each line of the moon phases file holds four comma-separated GMT dates in the
 * "dd.MM.yyyy HH:mm" format: new moon, first quarter, full moon and last quarter.
 * Empty lines and lines starting with "//" are skipped.
 */
public class MoonPhaseManager {

    /**
     * Moon Phase Events.
     */
    public static enum MoonPhaseEvent {
        DATA_WAS_UPDATED
    }

    private static final String PREF_MOON_PHASE_LAST_UPDATE = "MoonPhaseUtil.LastUpdateTime";

    private static final String MOON_PHASES_URL = "https://data.example/static/moon-phases-10years.csv";

    /**
     * Synchronized because background tasks replace its content while UI code reads it.
     */
    final List<MoonPhaseInterval> moonPhases = Collections
            .synchronizedList(new ArrayList<MoonPhaseInterval>());

    private static MoonPhaseManager instance;

    private static DebugPreferences settings = DebugPreferences.getInstance();

    private MoonPhaseManager() {
        initialize();
    }

    private boolean needsUpdate() {
        // With the debug flag set, every startup downloads.
        if (settings.isStubTimeDisabled()) {
            return true;
        }

        // Data is refreshed at most every 30 days; a missing time is 0, so the first check always
        // asks for an update.
        long updateTime = getLastUpdateTime() + 30L * DateUtils.DAY_IN_MILLIS;
        long curerntTime = ServerTimeClock.getCorrectedTimeMillis();

        return updateTime < curerntTime;
    }

    private void initialize() {
        bolts.Task.callInBackground(new MoonPhaseAssetLoader(this));
    }

    final void updateIfNeeded() {
        if (!needsUpdate()) {
            return;
        }

        bolts.Task.callInBackground(new MoonPhaseUpdateTask(this));
    }

    final void saveLastUpdateTime(long updateTime) {
        SharedPreferences prefs = AppPreferences.getInstance().getPreferences();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PREF_MOON_PHASE_LAST_UPDATE, updateTime);
        // apply() writes asynchronously, so an immediate read in another process may still see the
        // old value.
        editor.apply();
    }

    final String getDataUrl() {
        return settings.isStubTimeDisabled()
                ? settings.getMoonPhasesUrl() : MOON_PHASES_URL;
    }

    /**
     * Double-checked lazy singleton; the first call starts asset loading.
     */
    public static MoonPhaseManager getInstance() {
        if (instance == null) {
            synchronized (MoonPhaseManager.class) {
                if (instance == null) {
                    instance = new MoonPhaseManager();
                }
            }
        }

        return instance;
    }

    private long getLastUpdateTime() {
        return AppPreferences.getInstance().getPreferences()
                .getLong(PREF_MOON_PHASE_LAST_UPDATE, 0);
    }

    /**
     * @param time time in milliseconds since January 1, 1970
     * @return Moon phase interval or null if not found
     */
    public MoonPhaseInterval getPhaseAt(long time) {
        return findPhase(moonPhases, time);
    }

    /**
     * Finds moon phase interval in the list of the moon phases by time using binary search.
     *
     * @param list list of the phases
     * @param time time Time in milliseconds since January 1, 1970.
     * @return Moon phase interval or null if not found.
     */
    MoonPhaseInterval findPhase(final List<MoonPhaseInterval> list, long time) {
        int lowerIndex = 0;
        // Needs a list sorted by start time with non-overlapping intervals, as parseLine builds
        // it. An empty list gives null.
        int upperIndex = list.size() - 1;
        while (lowerIndex <= upperIndex) {
            // Taking half the distance avoids int overflow from adding the two indices.
            int halfInterval = (upperIndex - lowerIndex) / 2;
            int midIndex = lowerIndex + halfInterval;
            MoonPhaseInterval moonPhase = list.get(midIndex);
            if (moonPhase.containsTime(time)) {
                return moonPhase;
            }
            if (time < moonPhase.getStartTime()) {
                upperIndex = midIndex - 1;
            } else {
                lowerIndex = midIndex + 1;
            }
        }
        return null;
    }

    /**
     * Finds phase for location. Only short phases can be shown.
     * If the current phase ends today, returns the next short phase when one exists,
     * the current phase otherwise.
     *
     * @param weatherLocation represents user location.
     * @return moon phase interval or null if not found.
     */
    public MoonPhaseInterval getPhaseFor(final WeatherLocation weatherLocation) {
        // Get current phase.
        MoonPhaseInterval currentPhase = getPhaseAt(
                ServerTimeClock.getCorrectedTimeMillis());
        // Long, open-ended intervals are never shown.
        if (currentPhase == null || !currentPhase.isShortPhase()) {
            return null;
        }

        // if next phase shown today then skip it(return first next short phase if exists).
        if (currentPhase.isEndToday(weatherLocation)) {
            MoonPhaseInterval next = getNextPhase(currentPhase);
            return next != null ? next : currentPhase;
        }

        // return current.
        return currentPhase;
    }

    /**
     * Gets the short phase that follows a given phase, or null if there is none.
     */
    public MoonPhaseInterval getNextPhase(final MoonPhaseInterval moonPhase) {
        if (moonPhase == null) {
            return null;
        }

        // Found by equals, so an interval with equal times and phase from another list also
        // matches.
        int index = moonPhases.indexOf(moonPhase);
        if (index == -1 || index == moonPhases.size() - 1) {
            return null;
        } else {
            MoonPhaseInterval next = moonPhases.get(index + 1);
            // A long following interval, such as the open-ended last one, gives null.
            return next.isShortPhase() ? next : null;
        }
    }

    /**
     * Returns the given phase if it does not start today at the location,
     * otherwise the previous short phase, or null if there is none.
     */
    public MoonPhaseInterval getAdjacentPhase(final WeatherLocation weatherLocation,
                                              final MoonPhaseInterval moonPhase) {
        if (moonPhase == null) {
            return null;
        }

        if (!moonPhase.isStartToday(weatherLocation)) {
            return moonPhase;
        }

        int index = moonPhases.indexOf(moonPhase);
        if (index == -1 || index == 0) {
            return null;
        } else {
            MoonPhaseInterval adjacent = moonPhases.get(index - 1);
            // A long previous interval gives null.
            return adjacent.isShortPhase() ? adjacent : null;
        }
    }

    /**
     * Reads moon phases from file and stores result in the given list.
     * The list is cleared first.
     *
     * @param file  file
     * @param list  cleared storage
     */
    void readFile(File file, List<MoonPhaseInterval> list) throws Exception {
        Scanner scanner = new Scanner(file);
        // Cleared before reading, so a parse error leaves the list holding only the lines read so
        // far.
        list.clear();
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine().trim();
            if (!line.startsWith("//") && !line.isEmpty()) {
                try {
                    MoonPhaseInterval.parseLine(line, list);
                } catch (Exception e) {
                    timber.log.Timber.e(e, e.getMessage());
                    // Logged and rethrown; the scanner is not closed on this path.
                    throw e;
                }
            }
        }

        scanner.close();
    }
}
