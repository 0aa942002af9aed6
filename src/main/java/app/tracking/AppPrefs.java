/*
 * Static getters and setters over a private SharedPreferences file named "p2". Each call looks the
 * preferences up again from the application context. The campaign key, ad key, retry delay and
 * session timeout each live under their own key.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.AmContext;

public class AppPrefs {

	public static String getCampaignKey() {
		// Null until a campaign key is saved; AdjustTracker.saveCampaign stores "organic" in place
		// of an empty key.
		return getPrefs().getString("k4", null);
	}

	public static String getAdKey() {
		return getPrefs().getString("k3", null);
	}

	public static long getRetryDelay() {
		// 2000 is returned until a delay has been stored.
		return getPrefs().getLong("k2", 2000);
	}

	private static SharedPreferences getPrefs() {
		Context context = AmContext.getApplication();
		return context.getSharedPreferences("p2", Context.MODE_PRIVATE);
	}

	public static void setCampaignKey(String campaignKey) {
		getPrefs().edit().putString("k4", campaignKey).apply();
	}

	public static void setAdKey(String adKey) {
		getPrefs().edit().putString("k3", adKey).apply();
	}

	public static void setRetryDelay(long statsRetryDelay) {
		getPrefs().edit().putLong("k2", statsRetryDelay).apply();
	}

	public static long getSessionTimeout(long defaultVal) {
		// The caller supplies the fallback; trackAdjustLink passes 100000.
		return getPrefs().getLong("k5", defaultVal);
	}

	public static void setSessionTimeout(long timeout) {
		getPrefs().edit().putLong("k5", timeout).apply();
	}
}
