/*
 * Singleton that tracks the offset between server time and the device clock and applies it to
 * timestamps. A server timestamp passed to syncWithServerTime or syncWithServerSeconds sets the
 * offset and marks the clock synchronized. refreshIfSynchronized recomputes the offset from the
 * elapsed-time anchor and does nothing before the first server sync. Every sync goes through
 * applySync, which stores the anchor and schedules invalidation when the offset moves by more than
 * 30 seconds. Readers apply the offset only while the stub-network debug preference is on.
 */
package com.brivirel.weatherlive.time;

import android.os.SystemClock;

import com.brivirel.weatherlive.DebugPreferences;
import com.brivirel.weatherlive.WeatherApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

import timber.log.Timber;

public class ServerTimeClock {

    /**
     * SimpleDateFormat is not thread-safe; here it is used only inside the synchronized applySync.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.US);

    private enum SyncState {
        UNDEFINED, SYNCHRONIZED
    }

    private static ServerTimeClock instance;

    private DebugPreferences appConfig = DebugPreferences.getInstance();
    private SyncState syncState = SyncState.UNDEFINED;
    /**
     * Anchor pair: UTC at the last sync and elapsedRealtime read at that moment, so UTC now =
     * syncUtcMillis + (elapsedRealtime now − syncElapsedRealtime).
     */
    private long syncElapsedRealtime = 0L;
    private long syncUtcMillis = 0L;
    /**
     * Server time minus device time in ms; positive when the device clock is behind.
     */
    private long timeCorrectionMillis = 0L;

    private ServerTimeClock() {
    }

    public static ServerTimeClock getInstance() {
        if (instance == null) {
            synchronized (ServerTimeClock.class) {
                if (instance == null) {
                    instance = new ServerTimeClock();
                }
            }
        }
        return instance;
    }

    /**
     * Projects UTC forward from the anchor with the monotonic clock, then recomputes the offset
     * against the device clock, so a device clock change since the last sync is picked up.
     * Example: anchor 1,000,000 ms at elapsed 500, now elapsed 2,500, gives 1,002,000. With the
     * device reading 1,001,500 the offset is 500 ms, whose seconds part is 0, so the offset
     * becomes 0 and the anchor is reset to device time.
     */
    private synchronized void resyncFromDevice() {
        if (syncState == SyncState.UNDEFINED) {
            // Do not update time. Must sync with server first.
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long currentTimeUTC = syncUtcMillis + (elapsedRealtime - syncElapsedRealtime);
        long timeCorrection = currentTimeUTC - System.currentTimeMillis();
        long timeCorrectionSec = timeCorrection / 1000;
        if (timeCorrection == 0L || timeCorrectionSec == 0L) {
            // corrections below one second are dropped
            timeCorrection = 0L;
            currentTimeUTC = System.currentTimeMillis();
            elapsedRealtime = SystemClock.elapsedRealtime();
        }

        applySync(currentTimeUTC, elapsedRealtime, timeCorrection);
    }

    public synchronized void syncWithServerTime(long timestampMillis) {
        // Truncates to whole seconds, so any sub-second part is lost.
        long timestampSeconds = timestampMillis / 1000L;
        syncWithServerSeconds(timestampSeconds);
    }

    public synchronized void syncWithServerSeconds(long timestampSeconds) {
        long currentTimeUTC = timestampSeconds * 1000L;
        long elapsedRealtime = SystemClock.elapsedRealtime();

        // Both sides are compared in whole seconds. Example: server 1,000 s against device 1,005 s
        // gives −5,000 ms, which lies inside (−12, 0) s and so is zeroed. An offset of −12 s or
        // below, or any positive one, is kept.
        long timeCorrection = (timestampSeconds - System.currentTimeMillis() / 1000L) * 1000L;
        long timeCorrectionSec = timeCorrection / 1000L;
        if (timeCorrectionSec < 0 && timeCorrectionSec > -12) {
            // a device clock slightly ahead of the server is treated as correct
            timeCorrection = 0L;
            currentTimeUTC = System.currentTimeMillis();
            elapsedRealtime = SystemClock.elapsedRealtime();
        }

        applySync(currentTimeUTC, elapsedRealtime, timeCorrection);
    }

    /**
     * Always ends synchronized. The 30-second check compares against the previous offset, which
     * starts at 0, so the first sync triggers invalidation only when its offset exceeds 30 s
     * either way.
     */
    private synchronized void applySync(long currentTimeUTC, long elapsedRealtime, long timeCorrection) {
        long oldTimeCorrection = timeCorrectionMillis;
        SyncState newState = SyncState.SYNCHRONIZED;
        SyncState previousState = syncState;

        syncUtcMillis = currentTimeUTC;
        syncElapsedRealtime = elapsedRealtime;
        timeCorrectionMillis = timeCorrection;
        syncState = newState;

        Timber.d("_________________________________________________");
        Timber.d("Time state changed: %s->%s", previousState.toString(), newState.toString());
        Timber.d("_______mTimeUTC: %s (%d ms)", DATE_FORMAT.format(syncUtcMillis), syncUtcMillis);
        Timber.d("____mDeviceTime: %s (%d ms)", DATE_FORMAT.format(System.currentTimeMillis()), System.currentTimeMillis());
        Timber.d("mTimeCorrection: %d min (%d ms)", timeCorrectionMillis / 1000 / 60, timeCorrectionMillis);

        if (Math.abs(oldTimeCorrection - timeCorrectionMillis) > 30000) {
            Timber.d("mTimeCorrection changed -> invalidate");
            // Sends the invalidation at once and realigns the repeating alarm to the newly
            // corrected time.
            InvalidateAlarm.scheduleInvalidation(WeatherApplication.getInstance());
        }
    }

    public boolean isSynchronized() {
        return syncState == SyncState.SYNCHRONIZED;
    }

    public void refreshIfSynchronized() {
        if (syncState == SyncState.SYNCHRONIZED) {
            resyncFromDevice();
        }
    }

    public static long correctTimestamp(long timestamp) {
        return getInstance().applyCorrection(timestamp);
    }

    public static long getCorrectedTimeMillis() {
        return getInstance().getCurrentTimeMillis();
    }

    public static long getCorrectedTimeSeconds() {
        return getInstance().getCurrentTimeMillis() / 1000L;
    }

    /**
     * Maps a server timestamp to device time by subtracting the offset, even before the first sync
     * when the offset is still 0. With stub network off, the timestamp is returned unchanged.
     */
    public long applyCorrection(long timestamp) {
        if (!appConfig.isStubNetworkEnabled()) {
            return timestamp;
        }
        return timestamp - timeCorrectionMillis;
    }

    /**
     * Device time plus the offset, but only when synchronized and the stub-network preference is
     * on.
     */
    public long getCurrentTimeMillis() {
        if (syncState == SyncState.SYNCHRONIZED && appConfig.isStubNetworkEnabled()) {
            return System.currentTimeMillis() + timeCorrectionMillis;
        }

        return System.currentTimeMillis();
    }
}
