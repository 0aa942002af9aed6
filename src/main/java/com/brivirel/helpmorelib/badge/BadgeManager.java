/*
 * Decides whether a badge is shown, using a remotely loaded ShowConfig and state saved in
 * MainSettings. The constructor shows the badge at once if the saved config's version is newer
 * than the last clicked version. checkIfNeedToShowBadge() loads a fresh config on a new thread,
 * only with network and not within 8 hours of the last successful load. resolveShowBadge() then
 * applies the start-date, install-age and repeat-interval rules, and show and hide callbacks are
 * posted through a Handler.
 */
package com.brivirel.helpmorelib.badge;

import android.os.Handler;

import com.brivirel.helpmorelib.HelpMoreManger;
import com.brivirel.helpmorelib.R;
import com.brivirel.helpmorelib.settings.MainSettings;
import com.brivirel.helpmorelib.util.Logger;
import com.brivirel.helpmorelib.util.NetUtil;
import com.brivirel.helpmorelib.util.TimeUtil;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class BadgeManager {
	public interface OnBadgeShowListener {
		public void hideBadge();

		void showBadge();
	}

	private static final String BADGE_LOG_TAG = "helpmore_badge";

	public BadgeManager(OnBadgeShowListener onBadgeShowListener) {
		// Reads the badge URL from HelpMoreManger, so HelpMoreManger.init() must have run first.
		this(HelpMoreManger.getHelpConfig().getBadgeUrl(), onBadgeShowListener);
	}

	public static int getDefaultBadgeResourceId() {
		return R.drawable.ic_badge;
	}

	private ShowConfig mShowConfig;
	private final ConfigLoader mConfigLoader;

	private final Handler mHandler;
	private final MainSettings mMainSettings;

	private OnBadgeShowListener mOnBadgeShowListener;

	public BadgeManager(String configUrl, OnBadgeShowListener badgeShowListener) {
		mOnBadgeShowListener = badgeShowListener;
		mConfigLoader = new ConfigLoader(configUrl);
		// A no-argument Handler binds to the creating thread's Looper, so construct this object on
		// a thread that has one; listener calls run on that thread.
		mHandler = new Handler();
		mMainSettings = MainSettings.getInstance();

		long lastClickedVersion = mMainSettings.getLastClickedConfigVersion();
		ShowConfig lastLoadedConfig = mMainSettings.getLastShownConfigVersion();
		Logger.d(BADGE_LOG_TAG, "lastClickedConfigVersion = " + lastClickedVersion);
		if (lastLoadedConfig != null) {
			Logger.d(BADGE_LOG_TAG,
					"lastLoadedConfigVersion = " + lastLoadedConfig.toString());
		}

		// Example: saved version 5 with the last click on version 4 shows the badge; after a click
		// on version 5 it stays off.
		if (lastLoadedConfig != null && lastLoadedConfig.getVersion() > lastClickedVersion) {
			invokeBadgeShow();
		} else {
			Logger.d(BADGE_LOG_TAG,
					"lastLoadedConfigVersion == null || lastLoadedConfigVersion.getVersion()" +
							" <= lastClickedConfigVersion");
		}
	}

	public void badgedItemWasClicked() {
		Logger.d(BADGE_LOG_TAG, "badgedItemWasClicked start");
		// Prefers the config loaded in this session and falls back to the saved one; with neither,
		// nothing is recorded, but the badge is still hidden.
		if (mShowConfig != null) {
			Logger.d(BADGE_LOG_TAG, " new badgedItemWasClicked " + mShowConfig.getVersion());
			mMainSettings.setLastClickedConfigVersion(mShowConfig.getVersion());
		} else {
			ShowConfig lastShown =  mMainSettings.getLastShownConfigVersion();
			if (lastShown != null) {
				Logger.d(BADGE_LOG_TAG, "old badgedItemWasClicked " + lastShown.getVersion());
				mMainSettings.setLastClickedConfigVersion(lastShown.getVersion());
			}
		}
		invokeBadgeHide();
	}

	public void checkIfNeedToShowBadge() {
		Logger.d(BADGE_LOG_TAG, "checkIfNeedToShowBadge start");
		if (mOnBadgeShowListener == null
				|| !isConfigCanBeLoaded()
				|| !NetUtil.isNetworkAvailable()) {
			Logger.d(BADGE_LOG_TAG, "config load was not started");
			return;
		}

		Thread requestThread = new Thread(() -> {
			mShowConfig = mConfigLoader.loadConfig();
			Logger.d(BADGE_LOG_TAG, "config loaded");
			if (mShowConfig != null) {
				Logger.d(BADGE_LOG_TAG, "loaded config not null");
				// The request time is saved only after a successful load, so a failed load does
				// not start the 8-hour wait.
				mMainSettings.setLastConfigRequestTime(System.currentTimeMillis());
			}
			resolveShowBadge();
		});
		requestThread.start();
	}

	private void invokeBadgeHide() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Logger.d(BADGE_LOG_TAG, "invokeBadgeHide");
				mOnBadgeShowListener.hideBadge();
			}
		});
	}

	private void invokeBadgeShow() {
		// Saved before posting, so the next repeat-interval check counts from this show.
		mMainSettings.setLastShowTime(System.currentTimeMillis());
		mMainSettings.setLastShownConfigVersion(mShowConfig);

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Logger.d(BADGE_LOG_TAG, "invokeBadgeShow");
				mOnBadgeShowListener.showBadge();
			}
		});
	}

	private static boolean isConfigCanBeLoaded() {
		long lastConfigRequestTime = MainSettings.getInstance().getLastConfigRequestTime();
		boolean configCanBeLoaded = true;
		// Zero means no request time has been saved yet. Example: a last request 3 hours ago gives
		// 3 < 8, so loading is skipped; 9 hours ago allows it.
		if (lastConfigRequestTime > 0 &&
				TimeUtil.getDateDiff(new Date(lastConfigRequestTime), new Date(), TimeUnit.HOURS) < 8) {
			configCanBeLoaded = false;
		}
		Logger.d(BADGE_LOG_TAG, "configCanBeLoaded " + configCanBeLoaded);
		return configCanBeLoaded;
	}

	private void proceedDaysScienceLastShowCheck() {
		Logger.d(BADGE_LOG_TAG, "proceedDays");
		final long lastShowMillis = mMainSettings.getLastShowTime();
		long daysDiff = TimeUtil.getDateDiff(new Date(lastShowMillis), new Date(), TimeUnit.DAYS);
		Logger.d(BADGE_LOG_TAG, "proceedDays daysDiff: " + daysDiff);
		// Example: daysToShowNext 3 with the last show 2 days ago hides the badge; at 3 days it
		// shows again.
		if (mShowConfig.getDaysToShowNext() <= daysDiff) {
			invokeBadgeShow();
		} else {
			invokeBadgeHide();
		}
	}

	private void resolveShowBadge() {
		if (mShowConfig == null) {
			return;
		}

		if (mShowConfig.isBadgeShowEnabled()) {
			Logger.d(BADGE_LOG_TAG, "config recieved: " + mShowConfig.toString());
			final long lastShowMillis = mMainSettings.getLastShowTime();
			// A start date at or before the current time passes; a future start date hides the
			// badge.
			if (mShowConfig.getStartShowDate() <= System.currentTimeMillis()) {
				Logger.d(BADGE_LOG_TAG, "configStartShowDate <= lastShowMillis");
				// A saved show time means the badge was shown before, so only the repeat interval
				// applies; otherwise the install-age rule decides the first show.
				if (lastShowMillis > 0) {
					Logger.d(BADGE_LOG_TAG, "lastShowMillis > 0");
					proceedDaysScienceLastShowCheck();
				} else {
					int daysAfterInstall = mShowConfig.getDaysAfterInstall();
					if (daysAfterInstall == 0) {
						invokeBadgeShow();
					} else {
						final long installTime = mMainSettings.getInstallTime();
						long daysDiff = TimeUtil
								.getDateDiff(new Date(installTime), new Date(), TimeUnit.DAYS);
						Logger.d(BADGE_LOG_TAG, "daysAfterInstall != 0, daysDiff: " + daysDiff);
						// Example: daysAfterInstall 7 with the install 5 days ago hides the badge;
						// from day 7 on it shows.
						if (daysDiff >= daysAfterInstall) {
							invokeBadgeShow();
						} else {
							invokeBadgeHide();
						}
					}
				}
			} else {
				Logger.d(BADGE_LOG_TAG, "configStartShowDate > lastShowMillis");
				invokeBadgeHide();
			}
		} else {
			invokeBadgeHide();
		}
	}
}
