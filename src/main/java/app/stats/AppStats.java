/*
 * Keeps show counters for one name in a private SharedPreferences file named "p1" plus that name.
 * open must run first, because every other method reads the preferences it sets. recordShow writes
 * counts, times and version codes for each show. saveSessionMark records the current total so that
 * isFrequencyCapped can tell whether any show has happened since. Every read and write is
 * synchronized on the instance.
 */
package app.stats;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.AmContext;
import app.analytics.Session;
import app.tracking.DeviceInfo;

public class AppStats {

    private static final String KEY_TOTAL_SHOWS = "k1";
    private static final String KEY_FIRST_SHOW_TIME = "k2";
    private static final String KEY_SHOWS_COUNT_IN_SESSION = "k3";
    private static final String KEY_LAST_SHOW_TIME = "k4";
    private static final String KEY_FIRST_SHOW_VERSION_CODE = "k6";
    private static final String KEY_FIRST_SHOW_VERSION_TIME = "k7";
    private static final String KEY_VERSION_CODE = "k8";
    private static final String KEY_TRACKING_ENABLED = "k9";
    private static final String KEY_CONSECUTIVE_SHOWS = "k10";
    private static final String KEY_PREVIOUS_SHOW_TIME = "k11";
    private static final String KEY_LAST_CAMPAIGN_ID = "k12";
    private static final String KEY_SESSION_NUMBER = "k13";

    /**
     * Null until open runs, and each other method dereferences it.
     */
    private SharedPreferences prefs = null;

    public void open(String name) {
        prefs = AmContext.getApplication().getSharedPreferences("p1" + name, Context.MODE_PRIVATE);
    }

    public synchronized long getLastShowTime() {
        return prefs.getLong(KEY_LAST_SHOW_TIME, 0);
    }

    public synchronized long getFirstShowTime() {
        return prefs.getLong(KEY_FIRST_SHOW_TIME, 0);
    }

    /**
     * Returns the version code that recordShow stored at the first show. Only the first-show
     * branch ever writes it.
     */
    public synchronized int getShowsInVersion() {
        return prefs.getInt(KEY_FIRST_SHOW_VERSION_CODE, 0);
    }

    public synchronized int getStoredVersionCode() {
        return prefs.getInt(KEY_VERSION_CODE, 0);
    }

    /**
     * Reads the same key as getLastShowTime, so it returns the time of the last recorded show.
     */
    public synchronized long getSessionStartTime() {
        return prefs.getLong(KEY_LAST_SHOW_TIME, 0);
    }

    public synchronized long getPreviousShowTime() {
        return prefs.getLong(KEY_PREVIOUS_SHOW_TIME, 0);
    }

    public synchronized int getSessionCount() {
        return prefs.getInt(KEY_SESSION_NUMBER, 0);
    }

    public synchronized String getLastCampaignId() {
        return prefs.getString(KEY_LAST_CAMPAIGN_ID, null);
    }

    /**
     * Returns 1 before any show, while recordShow counts from 0 in that state.
     */
    public synchronized int getTotalShows() {
        return prefs.getInt(KEY_TOTAL_SHOWS, 1);
    }

    public synchronized int getConsecutiveShows() {
        return prefs.getInt(KEY_CONSECUTIVE_SHOWS, 1);
    }

    /**
     * True only when a mark has been saved and no show has been recorded since. For example, with
     * a total of 5, saveSessionMark stores 5 and 5 >= 5 is capped; one recordShow raises the total
     * to 6, and 5 >= 6 is not. With no mark saved, shows is 0 and the result is false.
     */
    public synchronized boolean isFrequencyCapped() {
        int shows = prefs.getInt(KEY_SHOWS_COUNT_IN_SESSION, 0);
        int totalShows = prefs.getInt(KEY_TOTAL_SHOWS, 0);
        return shows != 0 && shows >= totalShows;
    }

    public synchronized boolean isTrackingEnabled() {
        return prefs.getBoolean(KEY_TRACKING_ENABLED, false);
    }

    public synchronized void setLastCampaignId(String lastCampaignId) {
        prefs.edit().putString(KEY_LAST_CAMPAIGN_ID, lastCampaignId).apply();
    }

    /**
     * Adds one show and shifts the last show time into the previous slot. The consecutive count
     * then takes one of three paths. On the first show it starts at 1 and the first-show time and
     * version are stored. If the version code has gone up it resets to 1 and the version time is
     * set to now. Otherwise it grows by one.
     */
    public void recordShow(Session session) {
        synchronized (this) {
            int showCount = prefs.getInt(KEY_TOTAL_SHOWS, 0);
            long now = System.currentTimeMillis();

            int currentVersion = DeviceInfo.getInstance().getVersionCode();
            SharedPreferences.Editor editor = prefs.edit()
                    .putInt(KEY_TOTAL_SHOWS, showCount + 1)
                    .putLong(KEY_PREVIOUS_SHOW_TIME, prefs.getLong(KEY_LAST_SHOW_TIME, 0))
                    .putLong(KEY_LAST_SHOW_TIME, now)
                    .putInt(KEY_VERSION_CODE, currentVersion);

            if (showCount == 0) {
                editor.putLong(KEY_FIRST_SHOW_TIME, now)
                        .putInt(KEY_FIRST_SHOW_VERSION_CODE, currentVersion)
                        .putLong(KEY_FIRST_SHOW_VERSION_TIME, now)
                        .putInt(KEY_CONSECUTIVE_SHOWS, 1);
            } else if (getStoredVersionCode() < currentVersion) {
                editor.putLong(KEY_FIRST_SHOW_VERSION_TIME, now)
                        .putInt(KEY_CONSECUTIVE_SHOWS, 1);
            } else {
                editor.putInt(KEY_CONSECUTIVE_SHOWS, prefs.getInt(KEY_CONSECUTIVE_SHOWS, 0) + 1);
            }

            // apply updates the in-memory preferences at once, so the next read already sees the
            // new counts, and the disk write happens later.
            editor.apply();
        }
    }

    /**
     * Copies the current total into the session mark that isFrequencyCapped compares against.
     */
    public void saveSessionMark() {
        synchronized (this) {
            prefs.edit().putInt(KEY_SHOWS_COUNT_IN_SESSION, prefs.getInt(KEY_TOTAL_SHOWS, 0)).apply();
        }
    }

    public synchronized void setTrackingEnabled(boolean trackingEnabled) {
        prefs.edit().putBoolean(KEY_TRACKING_ENABLED, trackingEnabled).apply();
    }

    public synchronized void setSessionCount(int newNumber) {
        prefs.edit().putInt(KEY_SESSION_NUMBER, newNumber).apply();
    }
}
