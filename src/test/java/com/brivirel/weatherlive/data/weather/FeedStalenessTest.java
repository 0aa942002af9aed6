/*
 * Checks that saving a place stamps the weather store with the corrected server time, and that the
 * store reports the feed expired once that clock moves more than half an hour past the stamp. A
 * local feed server process is started for the test and destroyed in the finally block.
 */
package com.brivirel.weatherlive.data.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import com.brivirel.weatherlive.time.InvalidateAlarm;
import com.brivirel.weatherlive.time.ServerTimeClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather store's feed time, which the main screen's resume compares with half an hour ago to fetch again. */
@RunWith(RobolectricTestRunner.class)
public class FeedStalenessTest {

    @Test
    public void storedFeedGoesStaleAfterHalfAnHour() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            AppHost.pointAppAt(server.url());
            // Read just before saving, so the stored timestamp should fall within the 10000 ms
            // tolerance of the assertion below.
            long saved = ServerTimeClock.getCorrectedTimeMillis();
            AppHost.savePlace("London");
            WeatherDbManager store = WeatherDbManager.getInstance();

            assertEquals(saved, store.getTimestamp(), 10000);
            // The cutoff is now minus half an hour, so a feed saved moments ago is newer than the
            // cutoff and not expired.
            assertFalse(store.isExpired(ServerTimeClock.getCorrectedTimeMillis() - InvalidateAlarm.HALF_HOUR_MILLIS));
            // 31 minutes later, by the server's clock
            ServerTimeClock.getInstance().syncWithServerTime(System.currentTimeMillis() + 31 * 60 * 1000L);
            // With the clock about 31 minutes ahead, a feed saved at T meets a cutoff near T + 1
            // minute and counts as expired.
            assertTrue(store.isExpired(ServerTimeClock.getCorrectedTimeMillis() - InvalidateAlarm.HALF_HOUR_MILLIS));
        } finally {
            server.stop();
        }
    }
}
