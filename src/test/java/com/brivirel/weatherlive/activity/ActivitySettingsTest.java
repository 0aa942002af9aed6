/*
 * Covers the settings screen on its own and as reached from the main screen. The first test builds
 * the screen directly and checks its pager has four pages, starts on page 0 and holds a resumed
 * DisplaySettingsFragment. The second changes the temperature unit, moves a parameter and picks
 * the Hybrid layout, then drives the main screen's restart, result delivery and resume by hand and
 * checks that the main screen shows °F, Precipitation ahead of Pressure, and a
 * ScreenLayoutDashboard. tapRow and find locate rows and view types by walking the view tree.
 */
package com.brivirel.weatherlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.settings.DisplaySettingsFragment;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import com.brivirel.weatherlive.layout.ScreenLayoutDashboard;
import com.mobeta.android.dslv.DragSortListView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen: its four tabs (display, layout, parameters, blocks), the display tab first. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

    @Test
    public void opensOnTheDisplaySettings() {
        ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        boolean displayShown = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Any resumed DisplaySettingsFragment among the manager's fragments sets the flag;
            // other fragments, or a display fragment that is not resumed, leave it as it was.
            displayShown |= fragment instanceof DisplaySettingsFragment && fragment.isResumed();
        }
        assertTrue(displayShown);
    }

    /** A unit, the order of the parameters and the layout chosen in the settings show on the main screen. */
    @Test
    public void choicesShowOnTheMainScreen() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            Activity main = AppHost.launchWith(server.url(), "London");
            Activity settings = AppHost.open(main, BaseMainActivity.UicAction.UIC_SETTINGS);
            ViewPager pager = (ViewPager) settings.findViewById(R.id.pager);

            tapRow(settings, "Temperature");
            AlertDialog units = (AlertDialog) ShadowDialog.getLatestDialog();
            // Picks item 1 of the unit dialog; the text check below expects that choice to be
            // Fahrenheit.
            units.getListView().performItemClick(null, 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(AppHost.texts(pager, new ArrayList<String>()).contains("Fahrenheit"));
            // The screen must already have set RESULT_OK after one change, before the layout is
            // picked.
            assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
            // the parameters tab: precipitation (9th) moved to the top, as its arrow keys move it
            pager.setCurrentItem(2, false);
            // Idling lets the pager build the parameters page, so findViewById on the next line
            // can reach its dragList.
            shadowOf(Looper.getMainLooper()).idle();
            ((DragSortListView) settings.findViewById(R.id.dragList)).moveItem(8, 0);
            pager.setCurrentItem(1, false);
            shadowOf(Looper.getMainLooper()).idle();
            tapRow(settings, "Hybrid");
            assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

            // The main screen is stepped through restart, start, result and resume in the order
            // Android uses for a stopped activity that gets a result, so its result handling runs
            // before onResume redraws it.
            new Instrumentation().callActivityOnRestart(main);
            new Instrumentation().callActivityOnStart(main);
            shadowOf(main).receiveResult(settings.getIntent(), Activity.RESULT_OK, null);
            new Instrumentation().callActivityOnResume(main);
            shadowOf(Looper.getMainLooper()).idle();
            List<String> texts = AppHost.texts(main.getWindow().getDecorView(), new ArrayList<String>());
            int precipitation = texts.indexOf("Precipitation");
            // 0 <= precipitation rules out indexOf's -1, which would otherwise pass the less-than
            // test against Pressure.
            assertTrue(String.valueOf(texts), texts.contains("°F") && 0 <= precipitation && precipitation < texts.indexOf("Pressure"));
            assertTrue(find(main.getWindow().getDecorView(), ScreenLayoutDashboard.class));
        } finally {
            server.stop();
        }
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(Activity activity, String text) {
        View view = AppHost.viewWithText(activity.getWindow().getDecorView(), text);
        // Climbs from the text view to the ancestor whose parent is a RecyclerView, that is, the
        // row itself, because the row, not the text, takes the click; the text must lie inside
        // such a row.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean find(View view, Class<?> type) {
        // True if the view or any descendant is an instance of type; the loop only runs for
        // ViewGroups and keeps walking after a match.
        boolean found = type.isInstance(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= find(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }
}
