/*
 * Ad formats, each carrying a lowercase string value set by its constructor.
 */
package com.brivirel.ads.advertiser;

public enum AdFormat {
    BANNER("banner"),
    INTERSTITIAL("intersitial"),
    NATIVE("native"),
    REWARDED("reward_video");

    String value;

    AdFormat(String value) {
        this.value = value;
    }
}
