package com.brivirel.ads.hacker;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ads.config.global.GlobalConfig;
import com.brivirel.ads.AdsConfigProvider;
import com.mopub.mobileads.OptimizedBannerView;

/**
 * Watches the shown banner and lets an ad start an activity only after the user touched the
 * banner, when the global config prevents automatic redirects.
 */
public class ImpressionReporter {
	private final Context context;
	private OptimizedBannerView bannerView;
	/**
	 * Zero means no touch recorded since creation or the last markStart.
	 */
	private long touchTime;

	public ImpressionReporter(Context context) {
		this.context = context;
	}

	public void setBannerView(OptimizedBannerView view) {
		bannerView = view;
	}

	public void onBannerTouched() {
		// elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes.
		touchTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Forgets the banner and the last touch.
	 */
	public void markStart() {
		bannerView = null;
		touchTime = 0;
	}

	/**
	 * A redirect passes when no config prevents it, or when the banner was touched within the
	 * configured delay.
	 */
	public boolean checkRedirect(Intent intent) {
		AdsConfigProvider provider = AdsConfigProvider.getInstance();
		// No provider or no global config lets every redirect pass.
		GlobalConfig config = provider == null ? null : provider.getGlobalConfig();
		if (config == null || !config.isPreventAutoRedirect()) {
			return true;
		}
		// The delay is compared with an elapsedRealtime difference, so it is in milliseconds:
		// touched at 10000, checked at 11500, passes a delay of 2000.
		return touchTime != 0 && SystemClock.elapsedRealtime() - touchTime <= config.getPreventAutoRedirectDelay();
	}
}
