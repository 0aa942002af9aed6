/*
 * Checks the charging path from settings to the opened screen. With auto-launch and the live
 * notification enabled, the dock controller's refresh requests AutoLaunchForegroundService. The
 * test then builds that service from the recorded start intent. A power-connected broadcast should
 * make it open WeatherContentActivity with "Charging" as its log source. A saved place served by a
 * local feed server is set up first.
 */
package com.brivirel.weatherlive.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.WeatherContentActivity;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Charging auto-launch: with auto-launch and the live notification on, plugging in opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AutoLaunchForegroundServiceTest {

    @Test
    public void chargingOpensTheMainScreen() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            AppHost.pointAppAt(server.url());
            AppHost.savePlace("London");
            Application app = RuntimeEnvironment.getApplication();
            UserSettings.getInstance().setAutolaunch(true).setLiveNotification(true);

            // Under Robolectric this only records start intents; the service does not run until
            // the test builds it below.
            DockServiceController.getInstance().refresh(app);
            Intent start;
            // Drains the queue of started services, skipping any that are not the auto-launch
            // service.
            do {
                start = shadowOf(app).getNextStartedService();
            } while (!new ComponentName(app, AutoLaunchForegroundService.class).equals(start.getComponent()));
            // Creating the service and delivering one start command, with flags 0 and start id 1,
            // readies it for the power broadcast sent next.
            Robolectric.buildService(AutoLaunchForegroundService.class, start).create().startCommand(0, 1);

            app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
            // The broadcast and the activity start it triggers go through the main looper, so the
            // looper is drained before the started activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertNotNull("nothing opened", opened);
            assertEquals(WeatherContentActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("Charging", opened.getStringExtra("app_log_source"));
        } finally {
            server.stop();
        }
    }
}
