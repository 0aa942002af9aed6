package com.brivirel.weatherlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.settings.DisplaySettingsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
            displayShown |= fragment instanceof DisplaySettingsFragment && fragment.isResumed();
        }
        assertTrue(displayShown);
    }
}
