package com.brivirel.weatherlive.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A place saved through the app's search and store shows on the main screen with the stand-in's weather. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenWeatherTest {

    @Test
    public void savedPlaceShowsItsWeather() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            AppHost.pointAppAt(server.url());
            AppHost.savePlace("London");
            Activity activity = AppHost.launch(true);

            List<String> texts = AppHost.texts(activity.getWindow().getDecorView(), new ArrayList<String>());
            // current conditions, the hourly row from now and the daily row from today
            assertTrue(String.valueOf(texts), texts.stream().anyMatch(text -> text.startsWith("Feels like ")));
            assertTrue(String.valueOf(texts), texts.contains("Now") && texts.contains("Today"));
        } finally {
            server.stop();
        }
    }
}
