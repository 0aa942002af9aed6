/*
 * Keeps only the activity given to acquire until release clears it; purchase requests are logged
 * and dropped, and no activity result is ever claimed.
 */
package com.brivirel.weatherlive.support.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.data.premium.PremiumFeature;

/**
 * Stand-in for the store billing service, which is not available here: nothing is ever bought,
 * so every premium feature stays unpaid.
 */
public class BillingHelperImpl extends BillingHelper {
    private static final String TAG = BillingHelperImpl.class.getSimpleName();

    private Activity activity;

    /**
     * Package-private, so instances come from BillingHelper.getInstance, which creates one lazily
     * under its class lock.
     */
    BillingHelperImpl() {
    }

    @Override
    public void attach(Application application) {
    }

    @Override
    public void acquire(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void release() {
        activity = null;
    }

    @Override
    public void startPurchase(Activity activity, String source, PremiumFeature feature) {
        ALog.i(TAG, "billing unavailable, " + feature + " from " + source + " stays unpaid");
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // False leaves every result to the caller's own handling, since no purchase flow is ever
        // started here.
        return false;
    }

    @Override
    public void consumePurchase() {
    }
}
