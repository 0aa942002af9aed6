/*
 * Refreshes the cached help HTML when it is stale or was fetched for another app locale. update()
 * builds an HtmlSyncManager over the shared help sync flag and the environment's temp folder and
 * gives it a result handler. On success the handler records the update time and locale in
 * AppSettings and broadcasts ACTION_HTML_CACHE_UPDATED.
 */
package com.brivirel.weatherlive.activity.support;

import android.content.Context;
import android.content.Intent;

import com.brivirel.common.htmlsync.AsyncResultHandler;
import com.brivirel.common.htmlsync.HtmlSyncManager;
import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.EnvironmentHandler;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.DeviceConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public class HelpUpdateHelper {

	private static final String TAG = HelpUpdateHelper.class.getSimpleName();
	
	/**
	 * This action is sent when help is updated
	 */
	public static final String ACTION_HTML_CACHE_UPDATED = "com.brivirel.weatherlive.action.HTML_CACHE_UPDATED";
	
	private static DeviceConfig.AppLocale sHelpLocale;
	
	public static void update(Context ctx) {
		DeviceConfig.AppLocale appLcale = WeatherApplication.getConfig().getAppLocale();
		AppSettings appSettings = AppSettings.single();
		if (!appSettings.isHelpUpToDate() || appLcale != appSettings.getHelpLocale()) {
			// Kept static because the handler reads it later in onSuccess; a second update()
			// before the first finishes overwrites it.
			sHelpLocale = appLcale;
			final AtomicBoolean atomicLock = WeatherApplication.single().getLockManager().getHelpSyncLock();			
			HtmlSyncManager htmlSyncManager = new HtmlSyncManager(atomicLock, EnvironmentHandler.single().getTempFolder(), true);
			HtmlSyncManager.setDebug(false);
			htmlSyncManager.update(new AsynHelpResultHandler(ctx));		
		}
	}
	
	private static class AsynHelpResultHandler implements AsyncResultHandler {
		
		private Context mContext;

		public AsynHelpResultHandler(Context context) {
			// The application context outlives the caller, so holding it across the async sync
			// does not keep an activity alive.
			mContext = context.getApplicationContext();
		}
		
		@Override
		public void onError(HtmlSyncManager.UpdateTarget updateTarget, Exception exception) {
		}

		@Override
		public void onSuccess(Object data) {
			try {
				// Time and locale are stored so the next update() check compares against what this
				// sync fetched.
				AppSettings.single().setHelpUpdated(System.currentTimeMillis()).commit();
				AppSettings.single().setHelpLocale(sHelpLocale);
				mContext.sendBroadcast(new Intent(ACTION_HTML_CACHE_UPDATED));
			} catch (RuntimeException e) {
				// Runtime failures are only logged, so whoever invokes the handler never sees
				// them.
				ALog.e(TAG, "onSuccess: " + e);
			}
		}		
	}
	
}
