package com.brivirel.weatherlive.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The alerts screen lists the alerts of the place the main screen shows, with their times and texts. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAlertsTest {

    @Test
    public void listsTheAlertsOfTheShownPlace() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            AppHost.pointAppAt(server.url());
            AppHost.savePlace("London");
            AppHost.savePlace("New York");
            // London removed: New York, shown now, has another place in the list (1) than in the store (2)
            WeatherDbManager.getInstance().deleteWeather(1);
            Activity main = AppHost.launch(true);

            Activity alerts = AppHost.open(main, BaseMainActivity.UicAction.UIC_WARNING);
            List<String> texts = AppHost.texts(alerts.getWindow().getDecorView(), new ArrayList<String>());
            // The found texts are the failure message, so a failure shows everything on screen.
            assertTrue(String.valueOf(texts), texts.contains("Winter weather advisory") && texts.contains("Wind chill advisory"));
            // The description and its source appear as one text, joined by a newline.
            assertTrue(String.valueOf(texts), texts.contains("Wind chill values as low as minus 20 C overnight.\nNational weather service"));
            // Wind warning must not appear, since the list is limited to the shown place.
            assertTrue(String.valueOf(texts), texts.contains("Start") && texts.contains("End") && !texts.contains("Wind warning"));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }
}
