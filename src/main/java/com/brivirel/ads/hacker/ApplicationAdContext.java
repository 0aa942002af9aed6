package com.brivirel.ads.hacker;

import android.content.Context;

/**
 * Application-level ad context; {@link #getApplicationContext()} returns the
 * wrapped base context.
 */
public class ApplicationAdContext extends AdContextWrapper {
	private AdContextWrapper baseContext;

	/**
	 * Builds an impression reporter from the application context of the given context.
	 */
	public ApplicationAdContext(Context ctx) {
		new ImpressionReporter(ctx.getApplicationContext());
		throw null;
	}

	/**
	 * Returns the stored wrapper, not the base context's application context.
	 */
	@Override
	public Context getApplicationContext() {
		return baseContext;
	}
}
