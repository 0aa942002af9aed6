/*
 * Starts a local feed server, saves Cairo and a detected current place, and makes Cairo the active
 * place. It then feeds one background push of each type through FcmListenerService and expects
 * each to post a notification whose id is the hash of its overwriteid. The warning's notification
 * must sit on a maximum-importance channel. Its tap intent is replayed into
 * WeatherContentActivity, which should make the detected place active and start the alerts screen.
 * The server is stopped in finally, so a failed assertion does not leave it running.
 */
package com.brivirel.weatherlive.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.brivirel.weatherlive.activity.ActivityAlerts;
import com.brivirel.weatherlive.activity.WeatherContentActivity;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Pushes delivered to the app in the background post their notifications, and a tapped alert push
 * opens its place's alerts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushNotificationTest {

    @Test
    public void eachPushTypePostsAndTheAlertOpensItsPlace() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            AppHost.pointAppAt(server.url());
            AppHost.savePlace("Cairo");
            // allowLocation returns the detected place's weather: its provider id is what every
            // push carries, and its city is what the tapped alert must make active.
            LocationWeather current = AppHost.allowLocation();
            Application app = RuntimeEnvironment.getApplication();
            // the user last looked at Cairo
            for (LocationWeather place : WeatherDbManager.getInstance().getWeatherList(WeatherUtils.ForecastType.BASIC)) {
                // Cairo is made active here so that the later check proves the tap switched away
                // from it to the pushed place.
                if (place.getLocation().getCity().equals("Cairo")) {
                    WeatherDbManager.getInstance().activateLocation(place.getLocationId());
                }
            }

            // Each row is a type followed by key and value pairs, and the type doubles as
            // overwriteid, which fixes the notification id.
            String[][] pushes = {
                    {"warning", "text", "Gale warning for %locationName%", "expire", "until 18:00"},
                    {"report", "text", "Is it raining in %locationName%?", "buttons", "[\"confirm\",\"report\"]", "pdata", "{}"},
                    {"hurricane", "text", "Hurricane Ana", "subtext", "Category 2", "ltd", "25.1", "lng", "-80.2", "icon", "h_current"},
                    {"rain", "text", "Rain soon%locationName%", "expire", "for an hour"},
                    {"deeplink", "text", "Radar", "subtext", "Rain on the map", "deeplink", "weatherlive://map"},
                    {"unknown", "text", "News for %locationName%", "expire", "today"}};
            FcmListenerService service = Robolectric.setupService(FcmListenerService.class);
            for (String[] push : pushes) {
                RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                        .addData("type", push[0]).addData("overwriteid", push[0]).addData("id", current.getLocation().getProviderId());
                // i starts at 1 and steps by 2, so push[i] is a key and push[i + 1] its value; the
                // warning row of length 5 gives i = 1 and 3. A row of even length would read past
                // its end.
                for (int i = 1; i < push.length; i += 2) {
                    message.addData(push[i], push[i + 1]);
                }
                service.onMessageReceived(message.build());
            }
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (String[] push : pushes) {
                // The lookup uses a null tag and the hash of the type string, matching the
                // overwriteid each push set; the type is the failure message.
                assertNotNull(push[0], shadowOf(notifications).getNotification(null, push[0].hashCode()));
            }

            // an alert is urgent: its channel lets it pop up
            Notification alert = shadowOf(notifications).getNotification(null, "warning".hashCode());
            assertEquals(NotificationManager.IMPORTANCE_MAX, notifications.getNotificationChannel(alert.getChannelId()).getImportance());

            // Sending the content intent records the activity it starts, and
            // getNextStartedActivity returns that intent, which is then delivered to a newly
            // created WeatherContentActivity.
            alert.contentIntent.send();
            Intent tap = shadowOf(app).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(WeatherContentActivity.class, tap).create().get();
            assertEquals(current.getLocation().getCity(),
                    WeatherDbManager.getInstance().getActiveLocationWeather(WeatherUtils.ForecastType.BASIC).getLocation().getCity());
            // Only create is run on the main activity, so the alerts screen must be started by
            // that step alone.
            assertEquals(ActivityAlerts.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
