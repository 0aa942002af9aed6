package com.brivirel.weatherlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import com.brivirel.weatherlive.layout.ScreenLayoutCircle;
import com.brivirel.weatherlive.slide.SlideManager2;
import com.brivirel.weatherlive.time.ServerTimeClock;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Places saved through the app's search and store show on the main screen with the stand-in's weather: the top bar
 * and its buttons, every block, sharing, paging to the other place, coming back from settings, a resume with old
 * weather and the background slides; on the start command's device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenWeatherTest {

    @Test
    public void savedPlaceShowsItsWeather() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            AppHost.pointAppAt(server.url());
            AppHost.savePlace("London");
            AppHost.savePlace("Reykjavik");
            Activity activity = AppHost.launch(true);

            List<String> texts = AppHost.texts(activity.getWindow().getDecorView(), new ArrayList<String>());
            // current conditions, the hourly row from now and the daily row from today
            assertTrue(String.valueOf(texts), texts.stream().anyMatch(text -> text.startsWith("Feels like ")));
            assertTrue(String.valueOf(texts), texts.contains("Now") && texts.contains("Today"));
            assertTrue(topBar(activity).startsWith("London"));

            // the top bar's buttons and the share icon of the current conditions
            assertEquals(ActivitySettings.class.getName(), tap(activity, activity.findViewById(R.id.topbar_settings)));
            assertEquals(ActivityHelp.class.getName(), tap(activity, activity.findViewById(R.id.topbar_info)));
            assertEquals(ActivityLocationSelect.class.getName(), tap(activity, activity.findViewById(R.id.topbar_location)));
            assertEquals(ActivityWeatherShare.class.getName(), tap(activity, shown(activity.getWindow().getDecorView(), view -> view.getId() == R.id.imgShare)));

            // every block binds, scrolled to one by one; the share and rate labels are taps
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            List<String> blocks = new ArrayList<>();
            for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
                blocks.addAll(AppHost.rowTexts(list, row));
            }
            for (String block : new String[]{"Photography", "Wind", "Precipitation", "Sea temperature", "Swell height", "UV",
                    "Visibility", "Share the app", "Rate the app"}) {
                assertTrue(block + " in " + blocks, blocks.contains(block));
            }
            assertTrue(String.valueOf(blocks), blocks.stream().anyMatch(text -> text.matches("\\d+:\\d\\d [AP]M - \\d+:\\d\\d [AP]M")));
            activity.findViewById(R.id.ltShare).performClick();
            assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());

            // scrolled on past its end the list moves on to the other place, and a swipe comes back; the paged
            // place becomes the active one, and the top bar, hourly row and background follow it
            list.scrollBy(0, -list.getHeight());
            list.scrollBy(0, 2 * list.getHeight());
            AppHost.run(3000);
            assertShowsActivePlace(activity, "Reykjavik");
            ViewPager pager = findPager(list);
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            AppHost.run(3000);
            assertShowsActivePlace(activity, "London");

            // back from settings: the rows follow the unit, then the forecast step
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            backFromSettings(instrumentation, activity, () -> UserSettings.getInstance().setTemperatureUnit(WeatherUnit.FAHRENHEIT).commitEditor());
            assertEquals(nowTemperature(activePlace()), hours(activity).get(1));
            backFromSettings(instrumentation, activity, () -> UserSettings.getInstance().setForecastStep(UserSettings.ForecastStep.S1HOUR));
            List<String> hours = hours(activity);
            assertEquals(String.valueOf(hours), 1, Math.floorMod(hourOf(hours.get(4)) - hourOf(hours.get(2)), 24));

            // a resume half an hour later fetches the feed again
            long fetched = WeatherDbManager.getInstance().getTimestamp();
            ServerTimeClock.getInstance().syncWithServerTime(System.currentTimeMillis() + 31 * 60 * 1000L);
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnResume(activity);
            AppHost.run(10000);
            assertTrue(WeatherDbManager.getInstance().getTimestamp() > fetched);
        } finally {
            server.stop();
        }
    }

    @Test
    public void circleScreenRedrawsAfterTurning() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            Activity activity = AppHost.launchWith(server.url(), "London");
            ScreenLayoutCircle circle = (ScreenLayoutCircle) shown(activity.getWindow().getDecorView(), view -> view instanceof ScreenLayoutCircle);
            List<String> before = AppHost.texts(circle, new ArrayList<String>());
            assertTrue(String.valueOf(before), before.stream().anyMatch(text -> text.startsWith("Feels like ")));

            // the device turns while the circle screen shows
            Configuration turned = new Configuration(activity.getResources().getConfiguration());
            turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
            circle.dispatchConfigurationChanged(turned);
            AppHost.run(1000);
            List<String> after = AppHost.texts(circle, new ArrayList<String>());
            assertTrue(String.valueOf(after), after.stream().anyMatch(text -> text.startsWith("Feels like ")));
        } finally {
            server.stop();
        }
    }

    private static void assertShowsActivePlace(Activity activity, String city) throws Exception {
        LocationWeather active = activePlace();
        assertEquals(city, active.getLocation().getCity());
        assertTrue(topBar(activity).startsWith(city));
        assertEquals(nowTemperature(active), hours(activity).get(1));
        assertEquals(active.getCurrentWeather().getWeatherCode(), slideWeather());
    }

    /** The user leaves for the settings screen, changes a setting there and comes back. */
    private static void backFromSettings(Instrumentation instrumentation, Activity activity, Runnable change) throws InterruptedException {
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        change.run();
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        AppHost.run(3000);
    }

    private static String topBar(Activity activity) {
        return ((TextView) activity.findViewById(R.id.topbar_location)).getText().toString();
    }

    /** Taps the view and returns the class of the screen it opened. */
    private static String tap(Activity activity, View view) throws InterruptedException {
        view.performClick();
        // the top bar's buttons take one tap a frame
        AppHost.run(500);
        return nextStarted(activity).getComponent().getClassName();
    }

    /** The next screen the app starts within 10 s, past the location permission request that the location lookup may start. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int wait = 0; wait < 20; wait++) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                return started;
            }
            AppHost.run(500);
        }
        throw new AssertionError("no screen started");
    }

    /** The first view on screen that matches: the pager keeps the other locations' screens off it. */
    private static View shown(View view, Predicate<View> match) {
        if (match.test(view) && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ViewPager findPager(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) list.getChildAt(i);
            }
        }
        throw new AssertionError("no pager row");
    }

    private static LocationWeather activePlace() {
        for (LocationWeather place : WeatherDbManager.getInstance().getWeatherList(WeatherUtils.ForecastType.FULL_FORECAST)) {
            if (place.isActive()) {
                return place;
            }
        }
        throw new AssertionError("no active place");
    }

    private static String nowTemperature(LocationWeather place) {
        return place.getCurrentWeather().formatTemperature(UserSettings.getInstance().getTemperatureUnit()) + "°";
    }

    /** The hourly row's texts: time, temperature, time, temperature... */
    private static List<String> hours(Activity activity) {
        return AppHost.texts(activity.findViewById(R.id.hourForecastRecyclerView), new ArrayList<String>());
    }

    private static int hourOf(String time) {
        Matcher m = Pattern.compile("(\\d+) ([AP])M").matcher(time);
        assertTrue(time, m.matches());
        return Integer.parseInt(m.group(1)) % 12 + (m.group(2).equals("P") ? 12 : 0);
    }

    /** The weather code whose slides the background shows. */
    private static int slideWeather() throws Exception {
        Field current = SlideManager2.class.getDeclaredField("currentId");
        current.setAccessible(true);
        return current.getInt(SlideManager2.getInstance());
    }
}
