// Stand-in for the members that the vendor-modified MoPubView of the app's MoPub fork adds to the
// served MoPubView 5.8.0 (deps.md §C). The served SDK never calls these hooks, so they do nothing.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;

import com.mopub.network.AdResponse;

public class MoPubViewFork extends MoPubView {

    public MoPubViewFork(Context context) {
        super(context);
    }

    public MoPubViewFork(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fork hook: loads the custom event of an ad response. */
    protected void a(AdResponse response) {
    }

    /** Fork hook: the adapter now shows the banner. */
    protected void a(CustomEventBannerAdapter adapter) {
    }

    /** Fork hook: the ad of the named custom event is ready. */
    protected void a(String customEventClassName) {
    }

    /** Fork hook: a native banner loaded. */
    protected void f() {
    }

    protected void adLoadingStarted() {
    }

    public void invalidateBannerAdapter() {
    }

    public AdResponse getAdResponse() {
        return null;
    }

    public void setShouldSkipKeyguardProtection(boolean skip) {
    }

    protected void setAdVisibility(int visibility) {
    }
}
