/*
 * Does startup upgrade work once per app version. AppPreferences.updateVersion records the running
 * version first, and only when the previously stored code differs from 121 does the upgrade go on
 * to set first-install defaults or migrate older settings, report present alerts and recheck the
 * validation drawable. Because the new version is saved before that work runs, a migration that
 * throws part-way is not attempted again on the next start.
 */
package com.brivirel.weatherlive;

import com.brivirel.weatherlive.analytics.AdjustAnalytics;
import com.brivirel.weatherlive.config.AdsConfig;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.layout.support.WidgetType;

public abstract class BaseUpgrader {

    /**
     * Checks that the validation resource is present and stores the result
     */
    private void checkResources(WeatherApplication app) {
        try {
            app.getResources().getDrawable(R.drawable.ic_validation);
            AppConfig.getInstance().setEnabled(true);
        } catch (Exception e) {
            AppConfig.getInstance().setEnabled(false);
        }
    }

    /**
     * Returns <code>true</code> if upgrade code was executed, <code>false</code> otherwise
     */
    public boolean upgrade(WeatherApplication app) {
        AppPreferences appPreferences = AppPreferences.getInstance();
        // The returned value is the code stored before this call, which is -1 on a fresh install.
        int lastVersion = appPreferences.updateVersion("6.20", 121);

        // Do not upgrade same version
        if (lastVersion == 121) {
            // On a start at the same version, the resource check is skipped while a trial is
            // active.
            if (!AppConfig.getInstance().isTrialActive()) {
                checkResources(app);
            }
            return false;
        }

        try {
            UserSettings settings = UserSettings.getInstance();
            boolean removeAds = AdsConfig.getInstance().isAdsRemoved();
            // updateVersion has already applied both version keys, so on a fresh install both hold
            // 121 and this reports true.
            if (appPreferences.isFirstInstall()) {
                settings.setTrackLocation(!removeAds);
                settings.setWeatherReport(!removeAds);
            } else {
                migrate(lastVersion, 121);
            }

            if (WeatherDbManager.getInstance().hasWidgetsOrTracking()) {
                AdjustAnalytics.getInstance().trackAlertsPresent();
            }

            checkResources(app);
        } catch (Exception e) {
            // Upgrade errors are ignored
        }

        return true;
    }

    protected void migrate(int oldVersionCode, int newVersionCode) {

        UserSettings settings = UserSettings.getInstance();
        AdsConfig adsConfig = AdsConfig.getInstance();
        AppConfig appConfig = AppConfig.getInstance();
        AppPreferences appPreferences = AppPreferences.getInstance();
        boolean removeAds = adsConfig.isAdsRemoved();

        if (!settings.containsKey("track_location")) {
            // Only Google-store no-services builds coming from codes 77 through 80 get tracking
            // and reports tied to the ads setting; every other upgrade turns both off.
            if (appConfig.isGoogleStoreNoServices() && oldVersionCode >= 77 && oldVersionCode <= 80) {
                settings.setTrackLocation(!removeAds);
                settings.setWeatherReport(!removeAds);
            } else {
                settings.setTrackLocation(false);
                settings.setWeatherReport(false);
            }
        }

        if (settings.containsKey("user.layout")
                && !settings.getLayout().isCompact()) {
            settings.setLayout(WidgetType.fromCurrent());
        }

        if (!settings.containsKey("autolaunch")) {
            settings.setAutolaunch(false);
        }

        // The value is copied to the new key and the old key is removed, so the rename takes
        // effect only once.
        if (settings.containsKey("user.layout_track_id")) {
            settings.setString("user.ld_track_id",
                    settings.getString("user.layout_track_id"));
            settings.removePreference("user.layout_track_id");
        }

        if (settings.containsKey("user.layout")
                && settings.getLayout() == WidgetType.WIDGET_FULL_INFO) {
            settings.setLayout(WidgetType.WIDGET_CURRENT_STATE);
            settings.commitEditor();
        }

        // Users who have already seen the fine-permission prompt are also marked as having seen
        // the content.
        if (appPreferences.isFinePermPrompt()) {
            appPreferences.setContentShowed();
        }

        if (oldVersionCode < 173) {
            AppPreferences.getInstance().setLastHurricaneSuccessful(false);
        }
    }

}
