package com.brivirel.ads.hacker;

import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.os.Bundle;

import com.mopub.mobileads.OptimizedBannerView;

/**
 * Context wrapper that hands banner views to an {@link ImpressionReporter} and
 * only starts activities whose intents the reporter accepts.
 */
public class AdContextWrapper extends MutableContextWrapper {
	/**
	 * Receives every banner view, decides which activity starts go through, and is told when the
	 * wrapper is destroyed; the methods below use it without a null check.
	 */
	protected ImpressionReporter manager;

	protected AdContextWrapper() {
		super(null);
	}

	/**
	 * Forwards the banner view to the reporter, which handles it from here.
	 */
	public void showBanner(OptimizedBannerView view) {
		manager.setBannerView(view);
	}

	public void onBannerTouched() {
		manager.onBannerTouched();
	}

	/**
	 * Destroying the wrapper only notifies the reporter; nothing else is released.
	 */
	public void destroy() {
		manager.markStart();
	}

	// Component callbacks are kept on the application context.
	@Override
	public void registerComponentCallbacks(final ComponentCallbacks callback) {
		// Callbacks are registered on the application context, so they outlive whatever base this
		// mutable wrapper points at.
		super.getApplicationContext().registerComponentCallbacks(callback);
	}

	@Override
	public void startActivity(final Intent intent) {

		// The intent is started only when the reporter accepts it; otherwise it is dropped and the
		// caller is not told.
		if (manager.checkRedirect(intent)) {
			super.startActivity(intent);
		}
	}

	@Override
	public void startActivity(final Intent intent, final Bundle options) {
		// Applies the same reporter check as the single-argument overload.
		if (manager.checkRedirect(intent)) {
			super.startActivity(intent, options);
		}
	}

	@Override
	public void unregisterComponentCallbacks(final ComponentCallbacks callback) {
		// Must use the same context as registration, or the callback stays registered.
		super.getApplicationContext().unregisterComponentCallbacks(callback);
	}
}
