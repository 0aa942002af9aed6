/*
 * Application class. onCreate publishes the static instance before the superclass runs, and
 * onMainProcessCreate wires crash reporting, logging, dependency injection, analytics, billing,
 * notifications, location, widgets and battery monitoring in a fixed order. AppConfig and asset
 * loading reach the context only through getInstance, so they must not run before onCreate. The
 * class also lazily indexes bundled slide assets, rebroadcasts locale changes, and releases the
 * battery receiver on terminate.
 */
package com.brivirel.weatherlive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.util.SparseBooleanArray;

import com.brivirel.android.MainProcessApplication;
import com.brivirel.weatherlive.activity.support.AppActivityTracker;
import com.brivirel.weatherlive.activity.support.startup.SessionTracker;
import com.brivirel.weatherlive.time.InvalidateAlarm;
import com.brivirel.weatherlive.analytics.AdjustAnalytics;
import com.brivirel.weatherlive.analytics.AnalyticsFacade;
import com.brivirel.weatherlive.analytics.DeferredEventLogger;
import com.brivirel.weatherlive.analytics.FlurryAnalytics;
import com.brivirel.weatherlive.analytics.HelpCenter;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.remoteconfig.SessionState;
import com.brivirel.weatherlive.config.AppStore;
import com.brivirel.weatherlive.data.moonphase.MoonPhaseManager;
import com.brivirel.weatherlive.di.AppComponent;
import com.brivirel.weatherlive.d.AppComponentImpl;
import com.brivirel.weatherlive.dock.DockServiceController;
import com.brivirel.weatherlive.license.LicenseModules;
import com.brivirel.weatherlive.location.TrackLocationManager;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.weatherlive.net.WeatherDataUpdater;
import com.brivirel.weatherlive.notifications.NotificationChannels;
import com.brivirel.weatherlive.notifications.report.ReportScheduler;
import com.brivirel.weatherlive.receiver.BatteryStatusReceiver;
import com.brivirel.weatherlive.search.TaskManager;
import com.brivirel.weatherlive.support.ActionEventSubscriber;
import com.brivirel.weatherlive.support.AppStorage;
import com.brivirel.weatherlive.support.BatteryMonitor;
import com.brivirel.weatherlive.support.billing.BillingHelper;
import com.brivirel.weatherlive.widget.weather.manager.WidgetManager;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import io.fabric.sdk.android.Fabric;
import io.reactivex.plugins.RxJavaPlugins;

import timber.log.Timber;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class WeatherApplication extends MainProcessApplication implements HasActivityInjector {

    private static WeatherApplication instance;

    public static WeatherApplication getInstance() {
        return instance;
    }

    public static WeatherApplication single() {
        return instance;
    }

    public static DeviceConfig getConfig() {
        // Throws NullPointerException if called before onCreate sets the instance.
        return instance.getDeviceConfig();
    }

    private AppComponent appComponent;
    private DeviceConfig deviceConfig;
    @Inject
    DispatchingAndroidInjector<Activity> activityInjector;

    private SparseBooleanArray bundledSlideIds;
    private BatteryMonitor batteryMonitor;
    private TaskManager taskManager;

    public SessionTracker sessionTracker;

    private void initDependencies() {
        c.b.d.a.a_2.c_4.a(this);

        DefaultUpgrader upgrader = new DefaultUpgrader();
        // The post-update step runs only when the upgrader reports success and the stored version
        // differs from 19. initAfterUpdate then writes that same literal, so the check is false on
        // later starts.
        if (upgrader.upgrade(this) && isUpdateNeeded())
            initAfterUpdate();
    }

    private void initFacebookAndFlurry() {
        final ConfigProperties config = AppConfig.getInstance().getConfig();
        FacebookSdk.setAutoLogAppEventsEnabled(true);

        // Flurry is built with logging on and its own uncaught-exception capture off, and takes
        // its key from ConfigProperties.
        new FlurryAgent
                .Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(false)
                .withLogLevel(2)
                .build(this, config.getFlurry());

    }

    private void initDock() {
        DockServiceController.getInstance().update(this);
    }

    private void initErrorHandling() {
        // Replaces RxJava's default handling of undeliverable errors, which would otherwise reach
        // the thread's uncaught-exception handler. Here only the error class is logged at debug
        // level, and with only CrashLogTree planted in this class that message is dropped.
        RxJavaPlugins.setErrorHandler(e -> Timber.d("Unhandled error %s", e.getClass()));
    }

    private void initLogging() {
        Timber.plant(new CrashLogTree(this));
    }

    private void initAfterUpdate() {
        AppStorage.getInstance().prepare();
        AppPreferences.getInstance().setVersion(19);
    }

    private boolean isUpdateNeeded() {
        return AppPreferences.getInstance().getVersion() != 19;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onMainProcessCreate() {
        // Created first so getTaskManager returns non-null for anything started below.
        taskManager = new TaskManager();

        // Crashlytics starts before the other steps so that logException calls made during startup
        // have a reporter.
        Fabric.with(this, new Crashlytics());

        // Logging and the Rx error handler are installed before the components that can log or
        // emit errors.
        initLogging();
        initErrorHandling();
        initDependencies();
        initDock();

        noOp();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.font_roboto_regular))
                .setFontAttrId(R.attr.fontPath)
                .build());

        NotificationChannels.createChannels(this);

        // The SDK's session tracker follows the activities from here on; remote config, Facebook
        // and the in-app messages subscribe to its session states.
        com.brivirel.android.sessiontracker.SessionTracker.getInstance().init(this);

        // SessionState is attached before the component is built because the same singleton is
        // passed to the builder as appModule.
        SessionState.getInstance().attach(this);

        final AppComponent.Builder builder = AppComponentImpl.builder();
        builder.application(this);
        builder.supportModule(BillingHelper.getInstance());
        builder.appModule(SessionState.getInstance());
        appComponent = builder.build();

        // Injection fills activityInjector, which activityInjector() hands to Dagger's Android
        // support.
        appComponent.inject(this);

        sessionTracker = new SessionTracker();

        FlurryAnalytics.init(this);
        GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics).enableAdvertisingIdCollection(true);

        // Applies only to the SAMSUNG store type with reporting off. AppConfig's store type is
        // GOOGLE, so this branch is not taken.
        if (AppConfig.getInstance().getStoreType() == AppStore.SAMSUNG && !SessionState.getInstance().isReportingEnabled()) {
            SessionState.getInstance().release();
        }
        BillingHelper.getInstance().attach(this);
        DeferredEventLogger.initialize();
        HelpCenter.init(this);
        AdjustAnalytics.getInstance().initialize(this);
        AnalyticsFacade.initFacebook(this);

        NetworkClient.getInstance();
        MoonPhaseManager.getInstance();
        ActionEventSubscriber.initialize(this);
        WeatherDataUpdater.subscribeToLocationChanges();
        ReportScheduler.getInstance().enqueueLocationReport();
        InvalidateAlarm.scheduleInvalidation(this);
        LicenseModules.initLicenseModules(this);
        TrackLocationManager.getInstance().startTrackingIfEnabled(this);
        // Refreshes all widgets once, five seconds after startup, on RxJava's computation
        // scheduler. The Disposable is dropped, so the refresh cannot be cancelled.
        io.reactivex.Completable.timer(5L, TimeUnit.SECONDS).subscribe(() -> WidgetManager.getInstance().updateAllWidgets(getInstance()));

        // Kept in a field so onTerminate can unregister it.
        batteryReceiver = new BatteryStatusReceiver();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        batteryMonitor = new BatteryMonitor(this);
        initCrashReporting();

        c.b.e.a.c_2.a();

        initFacebookAndFlurry();

        AppActivityTracker.init(this);
    }

    private void initCrashReporting() {
        try {
            DeferredTaskRunner.getInstance().execute(() -> {
            });
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void noOp() {

    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }


    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Returns the same component as getAppComponent with no process check. It is null until
     * onMainProcessCreate builds it.
     */
    public AppComponent runIfMainProcess() {
        return appComponent;
    }

    /**
     * Synchronized so that concurrent first calls create and init only one DeviceConfig.
     */
    public synchronized DeviceConfig getDeviceConfig() {
        if (deviceConfig == null) {
            deviceConfig = new DeviceConfig();
            deviceConfig.init(this);
        }
        return deviceConfig;
    }


    /**
     * Built lazily on first call. Each asset named with the sld extension adds its numeric base
     * name as a slide id; a non-numeric name throws NumberFormatException.
     */
    public SparseBooleanArray getBundledSlideIds() {
        if (bundledSlideIds == null) {
            bundledSlideIds = new SparseBooleanArray();
            AssetManager assetManager = getAssets();
            String[] files;
            try {
                // The folder name comes from AppStorage. For example, assets 12.sld and 40.sld
                // store ids 12 and 40 as true, and 12.png is skipped. After an IOException the
                // array stays empty but non-null, so it is never rebuilt.
                files = assetManager.list(AppStorage.getInstance().getSlideFileName());
                for (String file : files) {
                    if (org.apache.commons.io.FilenameUtils.isExtension(file, "sld")) {
                        bundledSlideIds.put(Integer.parseInt(org.apache.commons.io.FilenameUtils.getBaseName(file)), true);
                    }
                }
            } catch (IOException ignored) {

            }
        }
        return bundledSlideIds;
    }

    /** True when slides are bundled in assets. */
    public static boolean haveProperAssets() {
        // An empty array left by a failed listing keeps this false for the life of the process.
        return instance.getBundledSlideIds().size() > 0;
    }

    public BatteryMonitor getBatteryMonitor() {
        return batteryMonitor;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public boolean isInForeground() {
        // Throws NullPointerException if called before onMainProcessCreate creates sessionTracker.
        return sessionTracker.isActive();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        com.brivirel.weatherlive.scale.DeviceConfig deviceSettings = com.brivirel.weatherlive.scale.DeviceConfig.getInstance();
        // The app-wide locale broadcast is sent only when updateLanguage returns true.
        if (deviceSettings.updateLanguage()) {
            sendBroadcast(new Intent("com.brivirel.weatherlive.action.APP_LOCALE_CHANGED"));
        }
    }

    @Override
    public void onCreate() {
        // The instance is set before super.onCreate so that anything the base class runs during
        // creation can already use getInstance.
        instance = this;
        super.onCreate();
    }

    private BatteryStatusReceiver batteryReceiver;

    @Override
    public void onTerminate() {
        // Both fields can be unset if main-process startup never ran; the null check and the
        // caught exception cover that case.
        if(batteryMonitor != null) {
            batteryMonitor.unregister();
        }
        try{
            unregisterReceiver(batteryReceiver);
        } catch(Exception ignored) {}
        super.onTerminate();
    }
}
