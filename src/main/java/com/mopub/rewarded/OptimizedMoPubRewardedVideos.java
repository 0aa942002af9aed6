/*
 * Thin static wrappers around MoPubRewardedVideos, plus a shared CompositeDisposable that is reset
 * when the listener is cleared.
 */
package com.mopub.rewarded;

import com.brivirel.ads.AdsConfigProvider;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import io.reactivex.disposables.CompositeDisposable;

public class OptimizedMoPubRewardedVideos {

    /**
     * Static, so one set of subscriptions is shared by all callers.
     */
    private static CompositeDisposable rewardedVideoSubscription = new CompositeDisposable();

    public static boolean hasRewardedVideo(String adUnitId) {
        return MoPubRewardedVideos.hasRewardedVideo(adUnitId);
    }

    public static void loadRewardedVideo(String adUnitId) {
        AdsConfigProvider.getInstance().isEnabled();
        throw null;
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        MoPubRewardedVideos.setRewardedVideoListener(rewardedVideoListener);

        // Clearing the listener also drops the current subscriptions
        if (rewardedVideoListener == null) {
            rewardedVideoSubscription.dispose();
            // A disposed CompositeDisposable disposes anything added later at once, so a fresh one
            // is needed for future subscriptions.
            rewardedVideoSubscription = new CompositeDisposable();
        }
    }

    public static void showRewardedVideo(String adUnitId) {
        MoPubRewardedVideos.showRewardedVideo(adUnitId);
    }
}
