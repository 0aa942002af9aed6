/*
 * Singleton source of device and app details. Package info and the advertising ID are each looked
 * up lazily, with a double-checked lock, and then cached. The getters that need either one trigger
 * that lookup first. The rest read the platform build constants or the default locale directly.
 */
package app.tracking;

import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.os.Build;

import app.analytics.AmContext;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.util.Locale;

public class DeviceInfo {

	/**
	 * The holder class is initialized on the first getInstance call, and the JVM's class
	 * initialization makes that creation happen once across threads.
	 */
	private static class DeviceInfoHolder {
		private static final DeviceInfo instance = new DeviceInfo();
	}

	public static DeviceInfo getInstance() {
		return DeviceInfoHolder.instance;
	}

	/**
	 * Written last inside the lock. A reader that sees true therefore also sees the three plain
	 * fields below, which rely on this for visibility.
	 */
	private volatile boolean adIdFetched;
	private boolean adIdResolved;
	private boolean limitAdTracking;
	private String advertisingId;

	private volatile PackageInfo packageInfo;

	private final Object packageInfoLock = new Object();
	private final Object adIdLock = new Object();

	private DeviceInfo() {}

	/**
	 * Runs at most once, even when the lookup fails. After a general exception the ID stays null,
	 * resolved stays false and the flag is still set, so there is no retry. The Play services call
	 * can block.
	 */
	private void fetchAdvertisingId() {
		if (adIdFetched)
			return;

		synchronized (adIdLock) {
			if (adIdFetched)
				return;
			try {
				AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AmContext.getApplication());
				limitAdTracking = info.isLimitAdTrackingEnabled();
				// The ID is kept only when the user has not limited ad tracking; otherwise it
				// stays null.
				if (!limitAdTracking) {
					advertisingId = info.getId();
				}
				adIdResolved = true;
			} catch (GooglePlayServicesNotAvailableException g) {
				Logger2.error("Google Play Services not available!");
				adIdResolved = false;
			} catch (Exception e) {
				Logger2.logException(e);
			}
			adIdFetched = true;
		}
	}

	private void fetchPackageInfo() {
		if (packageInfo != null)
			return;
		synchronized (packageInfoLock) {
			if (packageInfo != null)
				return;

			PackageInfo pi = null;
			try {
				ContextWrapper app = AmContext.getApplication();
				pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			} catch (Exception e) {
				Logger2.logException(e);
			}
			// A failed lookup leaves this null, so the next call tries again.
			packageInfo = pi;
		}
	}

	public String getPackageName2() {
		ContextWrapper app = AmContext.getApplication();
		return app.getPackageName();
	}

	public PackageInfo getPackageInfo2() {
		fetchPackageInfo();
		return packageInfo;
	}

	public int getVersionCode() {
		fetchPackageInfo();
		return packageInfo.versionCode;
	}

	public String getVersionName() {
		fetchPackageInfo();
		return packageInfo.versionName;
	}

	/**
	 * For example, "1.2.3-beta" gives "1.2.3".
	 */
	public String getBaseVersion() {
		String versionName = getVersionName();
		return VersionUtils.stripBuild(versionName);
	}

	public String getReferrer() {
		return null;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * For example, Chinese with TW in the locale gives "zt_TW", a language with no country such as
	 * "fr" gives "fr_FR", and "en_US" is returned as it is.
	 */
	public String getLocaleCode() {
		Locale lc = Locale.getDefault();
		if ("zh".equals(lc.getLanguage()) && lc.toString().contains("TW"))
			return "zt_TW";
		String cc = lc.getCountry();
		if (cc == null || cc.length() == 0)
			return lc.getLanguage() + "_" + lc.getLanguage().toUpperCase();
		return lc.toString();
	}

	public long getFirstInstallTime() {
		fetchPackageInfo();
		return packageInfo.firstInstallTime;
	}

	public int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	public String getAdvertisingId() {
		fetchAdvertisingId();
		return advertisingId;
	}

	public boolean isAdIdResolved() {
		fetchAdvertisingId();
		return adIdResolved;
	}

	public boolean isLimitAdTracking() {
		fetchAdvertisingId();
		return limitAdTracking;
	}

	public String getSdkVersion() {
		return "1.24.0";
	}
}
