/*
 * Holds the app-wide Firebase Remote Config instance and turns its values into layout, report
 * mode, location distance and interval settings through four parsers. The constructor installs
 * defaults from an XML resource, subscribes to session tracker states and applies session configs
 * once from the values already active. State 101 starts a fetch with a one-hour cache; a
 * successful fetch activates the values, stores the default layout and reapplies session configs
 * unless the session has just started and content was already shown. State 202 reapplies session
 * configs. The parsed report mode is cached in sessionReport and read back by getSessionReport.
 */
package com.brivirel.weatherlive.remoteconfig;

import android.annotation.SuppressLint;

import com.brivirel.android.sessiontracker.SessionTracker;
import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.support.ReportSettingsUpdater;
import com.brivirel.weatherlive.remoteconfig.parser.ConfigParser;
import com.brivirel.weatherlive.remoteconfig.parser.LayoutConfigParser;
import com.brivirel.weatherlive.remoteconfig.parser.LocationDistanceParser;
import com.brivirel.weatherlive.remoteconfig.parser.LocationIntervalParser;
import com.brivirel.weatherlive.remoteconfig.parser.ReportTypeParser;
import com.brivirel.weatherlive.scroll.ScrollMode;
import com.brivirel.weatherlive.layout.support.WidgetType;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import timber.log.Timber;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
public abstract class RemoteConfigBase {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile RemoteConfig instance;

    private SessionTracker sessionTracker;
    protected FirebaseRemoteConfig firebaseConfig;

    private ConfigParser<WidgetType> layoutParser;
    private ConfigParser<ScrollMode> reportParser;
    private ConfigParser<Long> distanceParser;
    private ConfigParser<Long> intervalParser;

    /**
     * Report mode from the latest applySessionConfigs call, or filled lazily by getSessionReport.
     */
    private ScrollMode sessionReport;

    @SuppressLint("CheckResult")
    protected RemoteConfigBase() {
        sessionTracker = SessionTracker.getInstance();
        // Must run before applySessionConfigs at the end of the constructor, which dereferences
        // reportParser.
        initParsers();

        FirebaseApp.initializeApp(WeatherApplication.getInstance());
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        firebaseConfig = FirebaseRemoteConfig.getInstance();
        firebaseConfig.setConfigSettings(settings);
        // Parsers see these defaults until fetched values are activated.
        firebaseConfig.setDefaults(R.xml.remote_config_defaults);

        sessionTracker.getSessionStates().subscribe(this::onSessionStateChanged);

        // Sets sessionReport from the active or default values, so it is available before any
        // fetch completes.
        applySessionConfigs(firebaseConfig);
    }

    private WidgetType parseLayout(FirebaseRemoteConfig config) {
        return layoutParser.parse(config);
    }

    private ScrollMode parseReport(FirebaseRemoteConfig config) {
        return reportParser.parse(config);
    }

    /**
     * The unsynchronized read skips locking once the instance exists; the second read under the
     * lock stops two threads that both saw null from each building one.
     */
    public static RemoteConfig getInstance() {
        RemoteConfig localInstance = instance;
        if (localInstance == null) {
            synchronized (RemoteConfig.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new RemoteConfig();
                }
            }
        }
        return localInstance;
    }

    private void onConfigFetched() {
        // Activation comes first so that the layout and report parsers below read the new values
        // rather than the previous ones.
        firebaseConfig.activateFetched();

        applyDefaultLayout(firebaseConfig);

        // During state 101 with content already shown, the running session keeps its report mode;
        // in every other case the fetched mode applies at once.
        boolean sessionStartAndContentShowed = sessionTracker.getState() == 101
                && AppPreferences.getInstance().isContentShowed();

        if (!sessionStartAndContentShowed) {
            applySessionConfigs(firebaseConfig);
        }
    }

    // 101 and 202 are session tracker state codes
    protected void onSessionStateChanged(int state) {
        switch (state) {
            case 101:
                fetchRemoteConfig();
                break;
            case 202:
                applySessionConfigs(firebaseConfig);
                break;
            default:
                break;
        }
    }

    protected void applySessionConfigs(FirebaseRemoteConfig config) {
        Timber.d("Start apply session configs. Session state - %d, content showed - %b", sessionTracker.getState(),
                AppPreferences.getInstance().isContentShowed());

        // Overwritten on every call, so getSessionReport returns the most recently applied mode.
        sessionReport = parseReport(config);

        Timber.d("Session report type: %s", sessionReport.name());
        // Only NONE has side effects here: the weather report is turned off in user settings, a
        // location report is enqueued and report settings are refreshed.
        if (sessionReport == ScrollMode.NONE) {
            com.brivirel.weatherlive.UserSettings.getInstance().setWeatherReport(false);
            com.brivirel.weatherlive.notifications.report.ReportScheduler.getInstance().enqueueLocationReport();
            ReportSettingsUpdater.update(WeatherApplication.getInstance());
        }
    }

    protected void initParsers() {
        layoutParser = new LayoutConfigParser();
        reportParser = new ReportTypeParser();
        distanceParser = new LocationDistanceParser();
        intervalParser = new LocationIntervalParser();
    }

    public long getLocationUpdateDistance() {
        return distanceParser.parse(firebaseConfig);
    }

    public long getLocationUpdateInterval() {
        // The remote value is in minutes; for example 15 becomes 900000 ms.
        return TimeUnit.MINUTES.toMillis(intervalParser.parse(firebaseConfig));
    }

    protected void fetchRemoteConfig() {
        // 3600 seconds: values fetched less than an hour ago are reused instead of requesting new
        // ones.
        long cacheExpiration = TimeUnit.HOURS.toSeconds(1);
        firebaseConfig
                .fetch(cacheExpiration)
                .addOnCompleteListener(task -> {
                    // On failure the error is only logged and the active values stay in use.
                    if (task.isSuccessful()) {
                        Timber.d("FB remote config fetched. Time %s", new Date(firebaseConfig.getInfo().getFetchTimeMillis()));
                        onConfigFetched();
                    } else {
                        Timber.e(task.getException());
                    }
                });
    }

    public boolean isLocationTrackingOffByDefault() {
        // After trimming, only "true" in any letter case gives true; any other text gives false.
        return Boolean.parseBoolean(firebaseConfig.getValue("Location_Tracking_Off_By_Default").asString().trim());
    }

    public ScrollMode getSessionReport() {
        // Parses from the current values if nothing has been cached yet.
        if (sessionReport == null) {
            sessionReport = parseReport(firebaseConfig);
        }
        return sessionReport;
    }

    protected void applyDefaultLayout(FirebaseRemoteConfig config) {
        // Both calls parse the same active values, so the logged title and the stored code belong
        // to one layout.
        Timber.d("Default layout: %s", parseLayout(config).title);
        AppPreferences.getInstance().setDefaultLayout(parseLayout(config).code);
    }
}
