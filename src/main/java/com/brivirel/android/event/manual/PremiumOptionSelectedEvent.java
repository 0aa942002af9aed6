/*
 * Builds the "Premium Option Selected" event, storing screen ID, product ID and source in mData
 * and tagging it with three marker interfaces.
 */
package com.brivirel.android.event.manual;

import android.support.annotation.Keep;

import com.brivirel.android.event.AppEvent;

@Keep
public class PremiumOptionSelectedEvent extends AppEvent implements PremiumEvent, ScreenIdAware, SourceAware {

    /**
     * Without a screen ID, "Default" is stored instead.
     */
    public PremiumOptionSelectedEvent(String productId, String source) {
        this("Default", productId, source);
    }

    public PremiumOptionSelectedEvent(String screenId, String productId, String source) {
        super("Premium Option Selected", "Source");
        mData.putString("Screen ID", screenId);
        mData.putString("Product ID", productId);
        mData.putString("Source", source);
    }
}
