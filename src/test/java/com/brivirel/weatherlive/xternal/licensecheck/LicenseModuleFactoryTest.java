package com.brivirel.weatherlive.xternal.licensecheck;

import static org.junit.Assert.assertTrue;

import com.brivirel.weatherlive.activity.ActivitySettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The licence check stays in force: the licence service refuses, and an activity that starts finishes. */
@RunWith(RobolectricTestRunner.class)
public class LicenseModuleFactoryTest {

    @Test
    public void refusedLicenceFinishesTheStartedActivity() {
        // isFinishing is read right after create, start and resume, so finish() must have been
        // called within those steps.
        assertTrue(Robolectric.buildActivity(ActivitySettings.class).setup().get().isFinishing());
    }
}
