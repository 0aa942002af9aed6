/*
 * Supplies the app's license module. factory returns an ActivityLicenseChecker, which follows
 * activities through lifecycle callbacks, creates one shared LicenseChecker on demand and runs a
 * check each time an activity stops. Results update a stored license flag and log analytics when
 * the stored state changes. A not-licensed result also opens the licensing URL from a tracked
 * activity that is still alive and posts a sticky premium-failed event. The shared checker is torn
 * down when the tracked count falls to zero or below.
 */
package com.brivirel.weatherlive.xternal.licensecheck;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.util.SparseArray;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.support.BaseActivity;
import com.brivirel.weatherlive.analytics.AnalyticsFacade;
import com.brivirel.weatherlive.analytics.DeferredEventLogger;
import com.brivirel.weatherlive.analytics.FlurryAnalytics;
import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.license.DefaultLicenseModule;
import com.brivirel.weatherlive.license.LicenseModule;

import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

@Keep
public class LicenseModuleFactory implements com.brivirel.weatherlive.license.LicenseModuleFactory {
    /**
     * Package-private so LicenseCheckerService builds its checker from the same key and salt.
     */
    static final String LICENCE = "BASE64_PUBLIC_KEY_PLACEHOLDER";
    static final byte[] SALT = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };

    @Override
    public LicenseModule factory() {
        return new ActivityLicenseChecker();
    }

    public static class ActivityLicenseChecker implements DefaultLicenseModule, LicenseCheckerCallback {

        LicenseChecker checker;
        /**
         * Keyed by hashCode, so an activity stopped twice replaces its own entry. Weak references
         * leave tracked activities free to be collected.
         */
        private SparseArray<WeakReference<Activity>> activities = new SparseArray<>();
        /**
         * Raised in onActivityStopped and lowered in onActivityStarted, so it can fall below zero.
         * After attachApplication creates the checker, a first start takes the count from 0 to -1
         * and destroys the checker.
         */
        private int activityCount = 0;

        @Override
        public void onActivityCreated(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activities.remove(activity.hashCode());
            activityCount--;
            // The null check keeps a later start from calling onDestroy on a checker that was
            // already torn down.
            if (activityCount <= 0 && checker != null) {
                checker.onDestroy();
                checker = null;
                Timber.d("License checker destroyed. Activities count: %d", activityCount);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @SuppressLint("HardwareIds")
        private LicenseChecker obtainChecker(Context application) {
            // Reuses the shared checker until onActivityStarted clears it. The next stop then
            // builds a fresh one.
            if (checker != null) return checker;
            final String deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
            final AESObfuscator obfuscator = new AESObfuscator(SALT, application.getPackageName(), deviceId);
            // The application context keeps the long-lived checker from holding a reference to any
            // activity.
            checker = new LicenseChecker(application.getApplicationContext(), new ServerManagedPolicy(application.getApplicationContext(), obfuscator), LICENCE);
            Timber.d("License checker created. Activities count: %d", activityCount);
            return checker;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activities.put(activity.hashCode(), new WeakReference<>(activity));
            activityCount++;
            // The result arrives later through this object's callbacks, not as a return value.
            obtainChecker(activity).checkAccess(this);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onConfigurationChanged(Activity activity, Configuration newConfig) {

        }

        @Override
        public void attachApplication(Application application) {
            obtainChecker(application);
        }

        @Override
        public void allow(int i) {
            Timber.v("License allow %s", describeResult(i));
            // Flushing pending config and logging success run only when setGpFullLc(true) returns
            // false. Facebook setup runs on every allow.
            if (!AppPreferences.getInstance().setGpFullLc(true)) {
                DeferredEventLogger.flushPendingConfig();
                FlurryAnalytics.logLicenseCheckSuccess();
            }
            AnalyticsFacade.initFacebookIfEnabled(WeatherApplication.getInstance());
        }

        @Override
        public void dontAllow(int i) {
            Timber.v("License don't allow %s", describeResult(i));
            switch (i) {
                // describeResult names 256 LICENSED, so that code is handled exactly as an allow.
                case 256:
                    allow(i);
                    break;
                // Code 561 is NOT_LICENSED. Other codes, such as 291 (RETRY), only get the log
                // line above.
                case 561:
                    if (AppPreferences.getInstance().setGpFullLc(false)) {
                        DeferredEventLogger.flushPendingConfig();
                        FlurryAnalytics.logLicenseCheckFailed();
                    }
                    // Walks the array in key order and uses the first activity not yet collected,
                    // at most one.
                    for (int index = 0; index < activities.size(); index++) {
                        Activity activity = activities.valueAt(index).get();
                        if (activity != null) {
                            checker.followLastLicensingUrl(activity);
                            break;
                        }
                    }

                    // Sticky, so a subscriber that registers later still receives the failure.
                    EventBus.getDefault().postSticky(BaseActivity.PremiumEvent.PREMIUM_FAILED);
                    break;
            }
        }

        @Override
        public void applicationError(int i) {
            // Errors are only logged to analytics; the stored flag and any activities are left as
            // they are.
            FlurryAnalytics.logLicenseError(i);
        }

        /**
         * Gives readable names to result codes for the log lines only. Any code not listed reads
         * UNKNOWN.
         */
        private String describeResult(int i) {
            switch (i) {
                case 256:
                    return "LICENSED";
                case 561:
                    return "NOT_LICENSED";
                case 291:
                    return "RETRY";
                default:
                    return "UNKNOWN";
            }
        }
    }
}
