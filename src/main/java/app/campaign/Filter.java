package app.campaign;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.analytics.AmContext;
import app.tracking.DeviceInfo;
import app.tracking.Logger2;
import app.tracking.VersionUtils;

import com.brivirel.am3.model.Promo;

import org.json.JSONObject;

/**
 * One condition a promo must pass before it can be shown. Filters of an unknown name let every
 * promo pass, so new server filters do not block older clients.
 */
public class Filter {

	private String name;
	private int order;
	private String value;

	/**
	 * Returns null when the name is missing or parsing throws.
	 */
	public static Filter fromJson(JSONObject json) {
		try {
			Filter filter = new Filter();
			// An empty name makes the whole filter null, so it is dropped instead of passing every
			// promo as an unknown name would.
			filter.name = json.optString("_04e66b64a66e77f65de32f19d26fe51c");
			if (TextUtils.isEmpty(filter.name)) {
				return null;
			}
			// A missing order reads as 0 and sorts before every positive order.
			filter.order = json.optInt("_d455c52a32e3cbc3ff66a6308b3e1e09");
			// Stays null when missing; each case in accept must cope with a null value.
			filter.value = json.optString("_bacf50a6573eb474b9487681cda44877", null);
			return filter;
		} catch (Exception e) {
			Logger2.logException(e);
			return null;
		}
	}

	public String getName() {
		return name;
	}

	public int getOrder() {
		return order;
	}

	public boolean accept(Promo promo, FilterContext context) {
		// The name is non-empty for filters built by fromJson; a null name would throw here.
		switch (name) {
			case "online":
				// Passes without any network check when the context does not ask for one.
				return !context.isCheckInternet() || context.isOnline();
			case "installed":
				// A null or empty value counts as not installed, so the promo is rejected.
				return isInstalled(value);
			case "not_installed":
				// The promo's subtitle names the promoted app, as in AdEvent.create.
				return !isInstalled(TextUtils.isEmpty(value) ? promo.getSubtitle() : value);
			case "min_version":
				// Both version bounds are inclusive and compare the numbers parseVersionNumber
				// yields.
				return getVersion() >= VersionUtils.parseVersionNumber(value);
			case "max_version":
				return getVersion() <= VersionUtils.parseVersionNumber(value);
			default:
				return true;
		}
	}

	private static int getVersion() {
		return VersionUtils.parseVersionNumber(DeviceInfo.getInstance().getVersionName());
	}

	private static boolean isInstalled(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			AmContext.getApplication().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
