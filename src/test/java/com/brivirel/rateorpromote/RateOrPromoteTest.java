package com.brivirel.rateorpromote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dialogs that the built-in schedules show at a launch. */
@RunWith(RobolectricTestRunner.class)
public class RateOrPromoteTest {

    private static AlertDialog launch(Activity activity, int backsFromMain) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("com.brivirel.rateorpromote.back.from.main.count", backsFromMain).commit();
        ShadowAlertDialog.reset();
        new RateOrPromote(activity, "com.brivirel.weatherlive.free", false);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The free weather app's Upgrade prompt comes back at every 17th count, not at each one past 17. */
    @Test
    public void freeWeatherUpgradeRepeatsEverySeventeenth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertNull(launch(activity, 17));
        assertEquals("Upgrade", shadowOf(launch(activity, 33)).getTitle());
    }
}
