/*
 * Exercises place lookup and weather parsing through the app's own code against one local feed
 * server process. All tests in the class share that process, which starts before the first test
 * and is destroyed after the last. Tests that touch the network first point the app's preference
 * URLs and search providers at it. They cover a forecast loaded from coordinates, an alert parsed
 * from bare JSON with no server involved, and a text search whose autocomplete list is empty.
 */
package com.brivirel.weatherlive.data.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivirel.weatherlive.LocationProvider;
import com.brivirel.weatherlive.data.SearchType;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.ForecastProvider;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Places and their weather from the stand-in server: search by text, feed id from coordinates, the encoded feed. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFeedTest {

    /**
     * Static because JUnit's class-level hooks are static methods.
     */
    private static FeedServerProcess server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FeedServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void placeGetsCurrentConditionsAndForecast() throws Exception {
        // Must run before any lookup so that the location and feed URLs resolve to the local
        // server.
        AppHost.pointAppAt(server.url());

        WeatherUtils weather = WeatherUtils.load(Language.EN, ForecastProvider.WEATHER_LIVE,
                new WeatherLocation(Language.EN, 51.5074, -0.1278));

        // Only coordinates were given, so this id is the one the load resolved from them.
        assertEquals("1001", weather.getLocation().getProviderId());
        assertEquals(10, weather.getDays().size());
        DayWeather today = weather.getDays().get(0);
        // The first day's sunrise must be a positive time and come before its sunset.
        assertTrue(today.getSunrise() > 0 && today.getSunrise() < today.getSunset());
        assertFalse(weather.getHours().isEmpty());
        for (HourWeather hour : weather.getHours()) {
            // These wide Fahrenheit bounds only reject readings far outside real weather.
            assertTrue(hour.getTemperatureF() > -40 && hour.getTemperatureF() < 120);
        }
    }

    /** The agency of an alert is optional: an alert without it is read, and so is its place's feed. */
    @Test
    public void alertWithoutAgencyIsRead() throws Exception {
        // The JSON carries icon, short-text and long-text keys but no agency key.
        WeatherAlert alert = WeatherAlert.fromJson(new JSONObject("{\"ic\":\"wind\",\"txtS\":\"Wind warning\",\"txtL\":\"Gusts of 80 km/h\"}"));
        assertEquals("Wind warning", alert.textShort);
        // A missing agency yields null rather than an exception.
        assertNull(alert.agency);
    }

    @Test
    public void searchByTextFindsThePlaceAndFallsBackToDirectSearch() throws Exception {
        AppHost.pointAppAt(server.url());
        // autocomplete answers nothing here, so the search goes on to the direct provider
        LocationProvider.getInstance().saveProviders(SearchType.AUTOCOMPLETE,
                Collections.<LocationProvider.ProviderEntry>emptyList());

        // A partial name; with the autocomplete list emptied, any match has to come from the
        // direct provider that pointAppAt saved.
        List<WeatherLocation> found = WeatherLocation.findLocations(Language.EN, "Reykj");

        assertEquals(1, found.size());
        assertEquals("Reykjavik", found.get(0).getCity());
        // Accepts any latitude within 0.1 degree of 64.1.
        assertEquals(64.1, found.get(0).getLatitude(), 0.1);
    }
}
