/*
 * Points the app at a started feed server, opens the place search screen, types London into its
 * search field and waits for the result list to show two rows; then taps the second row and waits
 * for the place store to hold one place, whose area must be Ontario. Both waits poll through
 * AppHost.runUntil with a 20 s limit, so a search that never answers fails as a false assertion
 * instead of hanging the test.
 */
package com.brivirel.weatherlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching a place by name lists the stand-in's matches; the one picked is saved as a place. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLocationAddTest {

    @Test
    public void typedQueryListsMatchesAndPickedOneIsSaved() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            AppHost.pointAppAt(server.url());
            ActivityLocationAdd activity = Robolectric.buildActivity(ActivityLocationAdd.class).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.list);

            ((EditText) activity.findViewById(R.id.edtSearch)).setText("London");
            // The search runs after the text change rather than inside setText, so the row count
            // is polled; the first row must be London itself and some row must read Canada,
            // Ontario.
            assertTrue(AppHost.runUntil(() -> list.getChildCount() == 2, 20000));
            List<String> texts = AppHost.texts(list, new ArrayList<String>());
            assertEquals(String.valueOf(texts), "London", texts.get(0));
            assertTrue(String.valueOf(texts), texts.contains("Canada, Ontario"));

            // Position 1 is the second row, and 1 is passed as its id too; the saved place's
            // Ontario area below confirms which match was picked.
            list.performItemClick(list.getChildAt(1), 1, 1);
            assertTrue(AppHost.runUntil(() -> WeatherDbManager.getInstance().getCount() == 1, 20000));
            LocationWeather saved = WeatherDbManager.getInstance().getWeatherList(WeatherUtils.ForecastType.BASIC).get(0);
            assertEquals("Ontario", saved.getLocation().getArea());
        } finally {
            server.stop();
        }
    }
}
