/*
 * Turns the live notification setting on, asks OngoingNotificationManager to update, and waits up
 * to 20 seconds for the notification with its fixed id. The notification's content RemoteViews are
 * inflated into a throwaway FrameLayout so that the temperature and place texts can be read. These
 * are compared with the app's own current weather for the saved place. Turning the setting off and
 * updating again must remove the notification at once.
 */
package com.brivirel.weatherlive.notifications.ongoing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import com.brivirel.weatherlive.notifications.display.OngoingNotification;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

/** The live conditions notification: posted with the saved place's temperature, cancelled when switched off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OngoingNotificationManagerTest {

    @Test
    public void postsTheTemperatureAndTheSettingOffCancelsIt() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            AppHost.pointAppAt(server.url());
            AppHost.savePlace("London");
            Application app = RuntimeEnvironment.getApplication();
            ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

            UserSettings.getInstance().setLiveNotification(true);
            OngoingNotificationManager.getInstance().update();
            // The post is awaited by polling for up to 20000 ms rather than read straight after
            // update.
            assertTrue(AppHost.runUntil(() -> notifications.getNotification(OngoingNotification.NOTIFICATION_ID) != null, 20000));
            Notification shown = notifications.getNotification(OngoingNotification.NOTIFICATION_ID);
            View view = shown.contentView.apply(app, new FrameLayout(app));
            // The expected value uses the same formatter and unit setting as the app, so the check
            // holds in either unit; the shown text must start with it followed by a degree sign.
            String temperature = WeatherDbManager.getInstance().createCurrentWeather(WeatherUtils.ForecastType.CURRENT_WEATHER)
                    .getCurrentWeather().formatTemperature(UserSettings.getInstance().getTemperatureUnit());
            String shownTemperature = ((TextView) view.findViewById(R.id.temperature_tv)).getText().toString();
            assertTrue(shownTemperature, shownTemperature.startsWith(temperature + "°"));
            assertEquals("London, United Kingdom", ((TextView) view.findViewById(R.id.location_tv)).getText().toString());

            UserSettings.getInstance().setLiveNotification(false);
            OngoingNotificationManager.getInstance().update();
            // There is no wait here: the cancel must already be visible when update returns.
            assertTrue(notifications.getNotification(OngoingNotification.NOTIFICATION_ID) == null);
        } finally {
            server.stop();
        }
    }
}
