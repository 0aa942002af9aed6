/*
 * Fixed set of fully qualified activity class names from the ad SDKs and Play Services, built by
 * adding string literals in the constructor. Because it extends HashSet, a lookup is an exact,
 * case-sensitive match on the whole name and costs constant time on average. AdsConfigProvider
 * keeps one instance in a static Set field.
 */
package com.brivirel.ads;

import java.util.HashSet;

final class AdActivityWhitelist extends HashSet<String> {

    /**
     * Entries are grouped by SDK, and adding a name twice is harmless because the set keeps one
     * copy. Each name must match the runtime class name exactly, package included.
     */
    AdActivityWhitelist() {
        // FACEBOOK

        add("com.facebook.ads.AudienceNetworkActivity");
        add("com.facebook.ads.internal.ipc.RemoteANActivity");

        // APPLOVIN

        add("com.applovin.adview.AppLovinInterstitialActivity");
        add("com.applovin.adview.AppLovinConfirmationActivity");

        // ADMOB

        add("com.google.android.gms.ads.AdActivity");

        // A9

        add("com.amazon.device.ads.AdActivity");

        // MILLENNIAL

        add("com.millennialmedia.internal.MMActivity");
        add("com.millennialmedia.internal.MMIntentWrapperActivity");

        // UNITY

        add("com.unity3d.services.ads.adunit.AdUnitActivity");
        add("com.unity3d.services.ads.adunit.AdUnitSoftwareActivity");
        add("com.unity3d.services.ads.adunit.AdUnitTransparentActivity");
        add("com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity");

        // SMAATO

        add("com.smaato.soma.interstitial.InterstitialActivity");
        add("com.smaato.soma.ExpandedBannerActivity");
        add("com.smaato.soma.video.VASTAdActivity");

        //VUNGLE

        add("com.vungle.warren.ui.VungleActivity");
        add("com.vungle.warren.ui.VungleFlexViewActivity");
        add("com.vungle.warren.ui.VungleWebViewActivity");

        // FYBER

        add("com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivity");
        add("com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity");
        add("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity");
        add("com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore");

        // MOPUB

        add("com.mopub.mobileads.MoPubActivity");
        add("com.mopub.mobileads.MraidActivity");
        add("com.mopub.common.MoPubBrowser");
        add("com.mopub.mobileads.MraidVideoPlayerActivity");
        add("com.mopub.mobileads.RewardedMraidActivity");

        // Google Play Services

        add("com.google.android.gms.common.api.GoogleApiActivity");

        // MOBFOX

        add("com.mobfox.sdk.interstitialads.InterstitialActivity");
        // Both entries share the simple name InterstitialActivity but differ by package, so both
        // stay in the set as distinct strings.
        add("com.mobfox.sdk.interstitial.InterstitialActivity");
    }

}
