package com.brivirel.ads;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptimizerConsentManagerTest {

    /** With no ads config loaded, GDPR counts as off and no consent dialog is asked for. */
    @Test
    public void noAdsConfigAsksForNoConsent() {
        assertFalse(new OptimizerConsentManager().shouldShowConsent());
    }
}
