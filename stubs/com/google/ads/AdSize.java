// Stand-in for com.google.ads.AdSize of the legacy AdMob SDK 6.x (never published to Maven).
package com.google.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize IAB_BANNER = new AdSize();
    public static final AdSize IAB_LEADERBOARD = new AdSize();
}
