/*
 * Receives package broadcasts and calls GmsInstallHandler when the changed package is Google Play
 * services.
 */
package com.brivirel.weatherlive.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class PackageInstallationDetector extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			if (intent == null) return;

			// The package name is the scheme-specific part of the intent's data URI. Any
			// exception, such as missing data, is ignored.
			String packageName = intent.getData().getSchemeSpecificPart();
			if (TextUtils.equals(packageName, "com.google.android.gms"))
				GmsInstallHandler.onPlayServicesChanged();
		} catch (Exception ignored) {
		}
	}
}
