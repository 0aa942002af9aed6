package com.mopub.nativeads;

import android.view.View;

import com.brivirel.ads.advertiser.AdNetwork;

/**
 * Tags an ad view with the network whose renderer made it; click and impression callbacks read
 * the network back from the tag.
 */
final class AdViewBinder {

    /**
     * A network renderer is named like its native custom event, e.g. GooglePlayServicesAdRenderer
     * and GooglePlayServicesNative; MoPub's own renderers fall back to MOPUB.
     */
    static void bind(MoPubAdRenderer renderer, View adView) {
        // replace changes every "AdRenderer" in the full name, package included, before the
        // network lookup.
        String className = renderer.getClass().getName().replace("AdRenderer", "Native");
        adView.setTag(AdNetwork.getByNativeClassName(className));
    }
}
