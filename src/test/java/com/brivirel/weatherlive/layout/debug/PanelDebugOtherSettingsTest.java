package com.brivirel.weatherlive.layout.debug;

import static org.junit.Assert.assertEquals;

import com.brivirel.weatherlive.DebugPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The debug panel's typed custom interval and displacement. */
@RunWith(RobolectricTestRunner.class)
public class PanelDebugOtherSettingsTest {

    /** Spaces around a number are dropped, and a number too long for an int keeps the stored value. */
    @Test
    public void typedNumbersWithSpacesOrTooManyDigitsDoNotCrash() {
        PanelDebugOtherSettingsBase panel = new PanelDebugOtherSettingsBase(RuntimeEnvironment.getApplication()) {
            @Override
            protected void refreshExtraViews() {
            }
        };

        panel.mCustomTimeInterval.setText(" 5 ");
        assertEquals(300000L, DebugPreferences.getInstance().getCustomTimeInterval());
        panel.mCustomTimeInterval.setText("99999999999");
        assertEquals(300000L, DebugPreferences.getInstance().getCustomTimeInterval());

        panel.mCustomDisplacementDistance.setText("7 ");
        assertEquals(7L, DebugPreferences.getInstance().getCustomDisplacement());
    }
}
