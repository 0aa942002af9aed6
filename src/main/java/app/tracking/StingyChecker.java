/*
 * Decides whether a device is eligible from a section that lists groups of package names and a
 * limit. Eligibility holds while fewer groups than the limit have at least one installed package.
 * A stingy section with a resolved ad ID and limited ad tracking is eligible without scanning.
 */
package app.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.campaign.StingyUsersSection;

import java.util.List;

public class StingyChecker {

	/**
	 * Above this many groups, one call listing every installed package replaces a lookup per
	 * package name.
	 */
	public static int minTargetCount = 50;

	public static boolean isEligible(Context context, StingyUsersSection stingyUsersSection, DeviceInfo deviceInfo) {

		long t = Logger2.isEnabled() ? System.currentTimeMillis() : 0;
		// A missing section, a zero limit or an empty list of groups is never eligible.
		if(stingyUsersSection == null
				|| stingyUsersSection.getLimit() == 0
				|| stingyUsersSection.getUsers() == null
				|| stingyUsersSection.getUsers().size() == 0)
			return false;

		// isAdIdResolved may block on its first call while it fetches the advertising ID.
		if(stingyUsersSection.getStingy() && deviceInfo.isAdIdResolved() && deviceInfo.isLimitAdTracking())
			return true;

		PackageManager pm = context.getPackageManager();

		List<PackageInfo> packages = null;
		List<List<String>> users = stingyUsersSection.getUsers();
		if(users.size() > minTargetCount) {
			packages = pm.getInstalledPackages(PackageManager.GET_META_DATA);
		}
		int count = 0;
		// Counting stops once the limit is reached. For example, with limit 3 and groups that are
		// installed, absent, installed, installed, the count reaches 3 at the fourth group and the
		// result is false.
		for(List<String> u: users) {
			count += (isAnyInstalled(u, packages, pm)) ? 1 : 0;
			if(count >= stingyUsersSection.getLimit())
				break;
		}
		if(Logger2.isEnabled()) {
			Logger2.debug("Stingy check is done [%dms]", System.currentTimeMillis() - t);
		}
		return count < stingyUsersSection.getLimit();
	}

	private static boolean isAnyInstalled(List<String> list, List<PackageInfo> packages, PackageManager pm) {
		if(list == null || list.isEmpty())
			return false;

		// With no package list, each name is looked up one by one, and NameNotFoundException means
		// that package is absent.
		if(packages == null) {
			for(String packageName : list) {
				try {
					pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
			return false;
		}

		for(PackageInfo pi : packages) {
			if(list.contains(pi.packageName))
				return true;
		}
		return false;
	}
}
