// Stand-in for com.google.ads.AdRequest of the legacy AdMob SDK 6.x (never published to Maven).
package com.google.ads;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public AdRequest addTestDevice(String device) {
        return this;
    }
}
