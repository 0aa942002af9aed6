/*
 * Forwards activity lifecycle events to AppMessagesSession through one lazily created instance,
 * whose enabled flag guards every call. init must run first: it picks credentials by the device's
 * default market, starts the session and sets the flag. Until then, or for a market init does not
 * handle, every forwarder does nothing.
 */
package com.brivirel.weatherlive.advert;

import android.app.Activity;
import android.content.Context;

import com.brivirel.AppMessagesSDK.AppMessagesSession;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.DeviceConfig;

public class AppMessages {
	private static AppMessages sInstance;
	/**
	 * Set only by init, right after the session is started, and read by all four forwarders.
	 */
	private boolean mEnabled = false;

	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	public static AppMessages single() {
		if (sInstance == null) {
			sInstance = new AppMessages();
		}

		return sInstance;
	}

	public static void init(Context context, DeviceConfig config) {
		DeviceConfig.Market market = config.getDefaultMarket();
		
		if (market == DeviceConfig.Market.AMAZON) {
		
		}
		
		if (market == DeviceConfig.Market.AMAZON) {
			AppMessagesSession.init(WeatherApplication.single(), "YOUR_AMAZON_APP_ID", "YOUR_AMAZON_SECRET", 3, false);
			single().mEnabled = true;
		} else if (market == DeviceConfig.Market.GOOGLE) {
			AppMessagesSession.init(WeatherApplication.single(), "YOUR_GOOGLE_APP_ID", "YOUR_GOOGLE_SECRET", 3, false);
			single().mEnabled = true;
		} else if (market == DeviceConfig.Market.SAMSUNG) {
			AppMessagesSession.init(WeatherApplication.single(), "YOUR_SAMSUNG_APP_ID", "YOUR_SAMSUNG_SECRET", 3, false);
			single().mEnabled = true;
		}
	}

	public static void onActivityResume(Activity context) {
		if (single().mEnabled) {
			AppMessagesSession.onResume(context);
		}
	}

	public static void allowShowMessages() {
		if (single().mEnabled) {
			AppMessagesSession.allowShowMessage();
		}
	}

	public static void onActivityPause(Activity context) {
		if (single().mEnabled) {
			AppMessagesSession.onPause(context);
		}
	}

	public static void onActivityDestroy(Activity context) {
		if (single().mEnabled) {
			AppMessagesSession.onDestroy(context);
		}
	}
}
