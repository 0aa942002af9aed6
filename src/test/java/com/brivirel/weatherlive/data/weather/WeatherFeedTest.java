package com.brivirel.weatherlive.data.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.ForecastProvider;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather of a place: its feed id from coordinates, then the encoded JSON feed, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFeedTest {

    private static Process server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/server/FeedServer.java", String.valueOf(port), "stubs/server/data")
                .inheritIO().start();
        for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(200)) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException notYet) {
                if (System.currentTimeMillis() > end || !server.isAlive()) {
                    throw notYet;
                }
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void placeGetsCurrentConditionsAndForecast() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setSearchByLatLngBaseUrl("http://127.0.0.1:" + port + "/api/location");
        prefs.setForecastByIdBaseUrl("http://127.0.0.1:" + port + "/api/v2/feed");
        prefs.setFeedbackKey("local-test-key");

        WeatherUtils weather = WeatherUtils.load(Language.EN, ForecastProvider.WEATHER_LIVE,
                new WeatherLocation(Language.EN, 51.5074, -0.1278));

        assertEquals("1001", weather.getLocation().getProviderId());
        assertEquals(10, weather.getDays().size());
        DayWeather today = weather.getDays().get(0);
        assertTrue(today.getSunrise() > 0 && today.getSunrise() < today.getSunset());
        assertFalse(weather.getHours().isEmpty());
        for (HourWeather hour : weather.getHours()) {
            assertTrue(hour.getTemperatureF() > -40 && hour.getTemperatureF() < 120);
        }
    }
}
