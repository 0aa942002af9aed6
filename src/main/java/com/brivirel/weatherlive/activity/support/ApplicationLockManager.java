/*
 * Owns one AtomicBoolean, starting false; getHelpSyncLock returns that same instance on every
 * call, so all holders share one flag.
 */
package com.brivirel.weatherlive.activity.support;

import java.util.concurrent.atomic.AtomicBoolean;

public class ApplicationLockManager {

	private final AtomicBoolean mHelpSyncLock = new AtomicBoolean();

	public ApplicationLockManager() {
	}
	
	public AtomicBoolean getHelpSyncLock() {
		return mHelpSyncLock;
	}
	
}
