package com.brivirel.weatherlive.remote.weather;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After boot the app fetches its saved place's feed again. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataSystemStateReceiverTest {

    @Test
    public void bootFetchesTheSavedPlaceAgain() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            AppHost.pointAppAt(server.url());
            AppHost.savePlace("London");
            // the app's own start-up update may fetch the place too: wait until the stand-in has been quiet for 3 s
            for (int seen = -1; seen != server.printed().size(); AppHost.runUntil(() -> false, 3000)) {
                seen = server.printed().size();
            }
            // Only requests logged after this count are searched, so a start-up fetch cannot
            // satisfy the check after the boot broadcast.
            int before = server.printed().size();

            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            // This waits up to 20 s for a matching GET among the new request lines.
            assertTrue(AppHost.runUntil(() -> server.printed().stream().skip(before)
                    .anyMatch(line -> line.startsWith("GET /api/v2/feed?location=1001")), 20000));
        } finally {
            server.stop();
        }
    }
}
