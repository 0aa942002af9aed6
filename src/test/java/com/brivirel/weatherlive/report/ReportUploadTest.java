/*
 * Drives three uploads against the local feed server: a user report sent through ReportViewModel,
 * a confirmation sent by tapping the first action of a report push, and the push token
 * registration. It then polls the server's /reports list until four kinds have arrived or 20
 * seconds pass, keeping the payloads by kind. Finally it checks that all of them carry one token,
 * and that the report and the token location use the detected place's latitude.
 */
package com.brivirel.weatherlive.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import com.brivirel.weatherlive.notifications.FcmListenerService;
import com.google.firebase.messaging.RemoteMessage;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user's report for the current place, the confirmation tapped on a report push and the push
 * registration (token settings and location) arrive at the servers' stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportUploadTest {

    @Test
    public void reportConfirmationAndLocationReachTheServer() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            AppHost.pointAppAt(server.url());
            LocationWeather current = AppHost.allowLocation();
            Application app = RuntimeEnvironment.getApplication();

            // the report screen's model, as its send button uses it
            ReportViewModel report = new ReportViewModel(app);
            // sendReport needs the model's report data, which arrives asynchronously. The loop
            // runs the app 100 ms at a time until the data is set and has no time limit.
            while (report.getReportData().getValue() == null) {
                AppHost.run(100);
            }
            report.sendReport();

            // pdata carries report_id 7, which must come back inside the confirmation's push_data.
            RemoteMessage push = new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("type", "report")
                    .addData("id", current.getLocation().getProviderId()).addData("overwriteid", "report")
                    .addData("text", "Is it raining in %locationName%?").addData("buttons", "[\"confirm\"]")
                    .addData("pdata", "{\"report_id\":7}").build();
            Robolectric.setupService(FcmListenerService.class).onMessageReceived(push);
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification posted = shadowOf(notifications).getNotification(null, "report".hashCode());
            // actions[0] is the confirm button, the only one the buttons list names.
            posted.actions[0].actionIntent.send();

            Map<String, JSONObject> arrived = new HashMap<>();
            // A kind seen again overwrites its earlier payload, so arrived counts distinct kinds.
            // The loop ends at four kinds or after 20000 ms, and the assertion below then names
            // the kinds that did arrive.
            for (long end = System.currentTimeMillis() + 20000; arrived.size() < 4 && System.currentTimeMillis() < end; ) {
                AppHost.run(500);
                try (InputStream in = new URL(server.url() + "/reports").openStream()) {
                    JSONArray reports = new JSONArray(IOUtils.toString(in, "UTF-8"));
                    for (int i = 0; i < reports.length(); i++) {
                        arrived.put(reports.getJSONObject(i).getString("kind"), reports.getJSONObject(i).getJSONObject("payload"));
                    }
                }
            }
            assertEquals(arrived.keySet().toString(), 4, arrived.size());
            // The token comes from the settings upload, and every other kind must carry the same
            // value.
            String token = arrived.get("tokenSettings").getString("token");
            assertTrue(token, token.length() > 0);
            assertEquals(token, arrived.get("tokenLocations").getString("token"));
            // Latitudes are compared as doubles with a 1e-6 tolerance.
            assertEquals(current.getLocation().getLatitude(), arrived.get("tokenLocations").getJSONArray("locations").getJSONObject(0).getDouble("ltd"), 1e-6);
            assertEquals(token, arrived.get("report").getString("token"));
            assertEquals(current.getLocation().getLatitude(), arrived.get("report").getDouble("ltd"), 1e-6);
            assertEquals(token, arrived.get("confirmReport").getString("token"));
            assertEquals(7, arrived.get("confirmReport").getJSONObject("push_data").getInt("report_id"));
        } finally {
            server.stop();
        }
    }
}
