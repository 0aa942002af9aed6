package com.brivirel.weatherlive.support.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brivirel.weatherlive.data.premium.PremiumFeature;

/**
 * In-app purchases of the premium features.
 */
public abstract class BillingHelper {

    private static BillingHelperImpl instance;

    /**
     * Synchronized so that concurrent first calls create only one BillingHelperImpl; callers get
     * the concrete type.
     */
    public static synchronized BillingHelperImpl getInstance() {
        if (instance == null) {
            instance = new BillingHelperImpl();
        }
        return instance;
    }

    public abstract void attach(Application application);

    /** Binds the billing service for an activity in front. */
    public abstract void acquire(Activity activity);

    public abstract void release();

    public abstract void startPurchase(Activity activity, String source, PremiumFeature feature);

    /** @return true when the result belonged to a purchase flow and was handled */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Debug: gives back the purchase so it can be bought again. */
    public abstract void consumePurchase();
}
