/*
 * Maps ad networks to a string value and to the simple class names of their banner, interstitial,
 * native and rewarded adapters. Each getBy method first strips a full class name down to its
 * simple name. It then scans the constants in declaration order and returns the first
 * case-insensitive match, falling back to MOPUB when none matches. An empty string marks a format
 * that a network has no adapter for.
 */
package com.brivirel.ads.advertiser;

public enum AdNetwork {
    MOPUB("mopub", "", "",
            "MoPubStaticNativeAd",
            "MoPubRewardedVideo"),
    MOPUB_HTML("mopub_html", "HtmlBanner", "HtmlInterstitial"),
    MOPUB_MRAID("mopub_mraid", "MraidBanner", "MraidInterstitial"),
    MILLENIAL("millenial", "MillennialBanner", "MillennialInterstitial", "", "MillennialRewarded"),
    ADMOB("admob", "GooglePlayServicesBanner", "GooglePlayServicesInterstitial",
            "GooglePlayServicesNative", "GooglePlayServicesRewardedVideo"),
    VUNGLE("vungle", "", "VungleInterstitial", "",
            "VungleRewardedVideo"),
    FACEBOOK("Facebook", "FacebookBanner", "FacebookInterstitial", "FacebookNative",
            "FacebookRewardedVideo"),
    A9("a9", "AmazonAd", "AmazonAdInterstitial"),
    UNITY("applifier", "UnityBanner", "UnityInterstitial", "", "UnityRewardedVideo"),
    SMAATO("smaato", "SomaMopubAdapter", "SomaMopubAdapterInterstitial",
            "SmaatoMopubNativeCustomEvent", "SomaMopubAdapterRewarded"),
    SMAATO_MULTI("smaato", "", "SomaMopubMultiFormatInterstitialAdapter", "", ""),
    SMAATO_VIDEO("smaato", "", "SomaMopubVideoAdapter", "", ""),
    INNER_ACTIVE("InnerActive", "InnerActiveBanner", "InnerActiveInterstitial", "",
            "InnerActiveRewarded"),
    APPLOVIN("applovin", "AppLovinBanner", "AppLovinInterstitial", "AppLovinNative", "AppLovinRewardedVideo"),
    APPNEXT_FULLSCREEN("appnext", "", "AppnextFullScreenVideo", "", ""),
    MOBFOX("mobfox", "MoPubBannerAdapter", "MoPubInterstitialAdapter", "MoPubNativeAdAdapter", "");

    private String mValue;
    private String mBannerClassName;
    private String mInterClassName;
    private String mNativeClassName;
    private String mRewardedClassName;

    AdNetwork(String value) {
        this(value, "", "");
    }

    /**
     * Fills native and rewarded with empty strings, so no field is null and the getBy loops can
     * call equalsIgnoreCase on every getter.
     */
    AdNetwork(String value, String bannerClassName, String interClassName) {
        this(value, bannerClassName, interClassName, "", "");
    }

    AdNetwork(String value, String bannerClassName, String interClassName,
              String nativeClassName, String rewardedClassName) {
        mValue = value;
        mBannerClassName = bannerClassName;
        mInterClassName = interClassName;
        mNativeClassName = nativeClassName;
        mRewardedClassName = rewardedClassName;
    }

    /**
     * Keeps the text after the last dot and before the first $, so com.x.Foo$Bar gives Foo, and a
     * name with no dot is read from its start. Expects any $ to come after the last dot, or
     * substring throws. A null name passes through as null.
     */
    private static String extractClassName(String className) {
        if (className == null) {
            return null;
        }

        int index = className.lastIndexOf(".");

        int end;
        if (className.contains("$")) {
            end = className.indexOf("$");
        } else {
            end = className.length();
        }
        return className.substring(index + 1, end);
    }

    /**
     * Matching is case-insensitive and the first match wins, so an input of "" returns MOPUB, the
     * first constant with an empty banner name. A null input also returns MOPUB, because
     * equalsIgnoreCase(null) is false.
     */
    public static AdNetwork getByBannerClassName(String bannerClassName) {
        String className = extractClassName(bannerClassName);

        for (AdNetwork adNetwork : values()) {
            if (adNetwork.getBannerClassName().equalsIgnoreCase(className)) {
                return adNetwork;
            }
        }
        return AdNetwork.MOPUB;
    }

    public static AdNetwork getByInterClassName(String interClassName) {
        String className = extractClassName(interClassName);

        for (AdNetwork adNetwork : values()) {
            if (adNetwork.getInterClassName().equalsIgnoreCase(className)) {
                return adNetwork;
            }
        }
        return AdNetwork.MOPUB;
    }

    /**
     * An empty name does not match MOPUB, whose native name is MoPubStaticNativeAd, so "" returns
     * MOPUB_HTML, the first constant with an empty native name.
     */
    public static AdNetwork getByNativeClassName(String nativeClassName) {
        String className = extractClassName(nativeClassName);

        for (AdNetwork adNetwork : values()) {
            if (adNetwork.getNativeClassName().equalsIgnoreCase(className)) {
                return adNetwork;
            }
        }
        return AdNetwork.MOPUB;
    }

    public static AdNetwork getByRewardedClassName(String rewardedClassName) {
        String className = extractClassName(rewardedClassName);
        for (AdNetwork adNetwork : values()) {
            if (adNetwork.getRewardedClassName().equalsIgnoreCase(className)) {
                return adNetwork;
            }
        }
        return MOPUB;
    }

    /**
     * SMAATO, SMAATO_MULTI and SMAATO_VIDEO share the value smaato, so that value always returns
     * SMAATO. Matching ignores case, so facebook finds FACEBOOK.
     */
    public static AdNetwork getByValue(String value) {
        for (AdNetwork adNetwork : values()) {
            if (adNetwork.getValue().equalsIgnoreCase(value)) {
                return adNetwork;
            }
        }
        return MOPUB;
    }

    public String getBannerClassName() {
        return mBannerClassName;
    }

    public String getInterClassName() {
        return mInterClassName;
    }

    public String getNativeClassName() {
        return mNativeClassName;
    }

    public String getRewardedClassName() {
        return mRewardedClassName;
    }

    public String getValue() {
        return mValue;
    }
}
