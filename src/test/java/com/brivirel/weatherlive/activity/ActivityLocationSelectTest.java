package com.brivirel.weatherlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The saved places: dragged by their handle into another order, removed by their remove point, one chosen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLocationSelectTest {

    @Test
    public void reordersRemovesAndChoosesPlaces() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            // The places are saved in this order, so the store starts as Tokyo, London, New York.
            Activity main = AppHost.launchWith(server.url(), "Tokyo", "London", "New York");
            Activity places = AppHost.open(main, BaseMainActivity.UicAction.UIC_LOCATION);
            ListView list = (ListView) places.findViewById(R.id.list);

            // New York's handle dragged up to the top of the list
            View handle = list.getChildAt(2).findViewById(R.id.imgDragIcon);
            // Window coordinates are used because the touches below go to the decor view, which
            // reads them that way.
            int[] at = new int[2];
            handle.getLocationInWindow(at);
            int[] top = new int[2];
            list.getLocationInWindow(top);
            // The 4 px offset puts the press inside the handle rather than on its edge.
            touch(places, MotionEvent.ACTION_DOWN, at[0] + 4, at[1] + 4);
            // The drag moves up in 20 px steps, each running frames(), so the list follows it
            // gradually to the list's top edge.
            for (int y = at[1]; y > top[1]; y -= 20) {
                touch(places, MotionEvent.ACTION_MOVE, at[0] + 4, y);
            }
            // Releasing just inside the list's top drops the dragged row at position 0.
            touch(places, MotionEvent.ACTION_UP, at[0] + 4, top[1] + 4);
            // The store holds bare cities, while the rows show "city, country".
            assertEquals("[New York, Tokyo, London]", String.valueOf(stored()));
            List<String> shown = AppHost.texts(list, new ArrayList<String>());
            assertTrue(String.valueOf(shown), shown.indexOf("New York, United States") < shown.indexOf("Tokyo, Japan"));

            // London's remove point, then OK in the question; London is not the first place, so tracking and the report stay on
            UserSettings.getInstance().setTrackLocation(true).setWeatherReport(true);
            // After the drag, child 2 is London: New York, Tokyo, London.
            View remove = list.getChildAt(2).findViewById(R.id.dragsort_remove_point);
            remove.getLocationInWindow(at);
            // A down and an up at the same point make a tap on the remove point, which opens the
            // question.
            touch(places, MotionEvent.ACTION_DOWN, at[0] + 4, at[1] + 4);
            touch(places, MotionEvent.ACTION_UP, at[0] + 4, at[1] + 4);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The row's removal animates. Its frames have to run before the store is read.
            frames();
            assertEquals("[New York, Tokyo]", String.valueOf(stored()));
            assertTrue(UserSettings.getInstance().isTrackLocation() && UserSettings.getInstance().isWeatherReport());

            // New York, now first: another place in the list (1) than in the store (3)
            int newYork = list.getPositionForView(AppHost.viewWithText(list, "New York, United States"));
            list.performItemClick(null, newYork, list.getItemIdAtPosition(newYork));
            assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
            assertEquals("New York", WeatherDbManager.getInstance().getActiveLocationWeather(WeatherUtils.ForecastType.CURRENT_WEATHER).getLocation().getCity());
        } finally {
            server.stop();
        }
    }

    private static void touch(Activity activity, int action, float x, float y) {
        // The down time and the event time are the same for every event of a gesture here.
        long now = SystemClock.uptimeMillis();
        // Sending the event through the decor view routes it as a finger would, down to the row's
        // handle or remove point.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        frames();
    }

    /** A few frames of the main looper, one task at a time: the list's animations post themselves again. */
    private static void frames() {
        // Each frame lets 16 ms pass so delayed animation steps come due, about 320 ms in all. The
        // cap of 50 tasks a frame stops a self-posting animation from looping forever.
        for (int frame = 0; frame < 20; frame++) {
            SystemClock.sleep(16);
            for (int task = 0; task < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); task++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** The cities of the saved places, in the store's order. */
    private static List<String> stored() {
        List<String> cities = new ArrayList<>();
        // The CURRENT_WEATHER list comes in the store's order, the one the drag changes.
        for (LocationWeather place : WeatherDbManager.getInstance().getWeatherList(WeatherUtils.ForecastType.CURRENT_WEATHER)) {
            cities.add(place.getLocation().getCity());
        }
        return cities;
    }
}
