/*
 * Hosts the main weather screen. It swaps fragments in the single fragment frame, feeds a GL
 * surface to the slide renderer, and turns EventBus events, deeplink callbacks and weather-load
 * callbacks into navigation. onCreate builds the views and picks either the permission screen or
 * the main fragment. startTasks (from onStart) opens the database, location tracking, media
 * service binding and EventBus registration, and stopTasks undoes them. Location and weather loads
 * run as queued tasks that report back through onLocationLoaded, onWeatherLoaded and onLoadError.
 * Those callbacks set dataLoaded and locationPending, which loadPendingWeather checks before it
 * re-enables action events.
 */
package com.brivirel.weatherlive.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brivirel.android.sessiontracker.SessionTracker;
import com.brivirel.helpmorelib.HelpMoreManger;
import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.fragment.BackHandler;
import com.brivirel.weatherlive.activity.fragment.BaseWeatherFragment;
import com.brivirel.weatherlive.activity.fragment.dialog.AlarmClockPromoDialog;
import com.brivirel.weatherlive.activity.fragment.permission.DefaultPreLaunchFragment;
import com.brivirel.weatherlive.activity.fragment.permission.PermissionPreLaunchFragment;
import com.brivirel.weatherlive.activity.support.DelayedEventTask;
import com.brivirel.weatherlive.activity.support.ReceiverActivity;
import com.brivirel.weatherlive.activity.support.ShareImageTask;
import com.brivirel.weatherlive.activity.support.SlideManager;
import com.brivirel.weatherlive.activity.support.TimedTask;
import com.brivirel.weatherlive.activity.skin.SkinUsageTask;
import com.brivirel.weatherlive.analytics.AnalyticsFacade;
import com.brivirel.weatherlive.analytics.FlurryAnalytics;
import com.brivirel.weatherlive.config.ConfigManager;
import com.brivirel.weatherlive.scroll.ScrollMode;
import com.brivirel.weatherlive.remoteconfig.SessionState;
import com.brivirel.weatherlive.config.AppStore;
import com.brivirel.weatherlive.data.DatabaseManager;
import com.brivirel.weatherlive.data.exception.DataException;
import com.brivirel.weatherlive.data.exception.NoDataException;
import com.brivirel.weatherlive.data.exception.NoLocationException;
import com.brivirel.weatherlive.data.exception.WrappedException;
import com.brivirel.weatherlive.data.premium.PremiumFeature;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.events.BatteryStateEvent;
import com.brivirel.weatherlive.events.PurchaseEvent;
import com.brivirel.weatherlive.events.UserInteractionEvent;
import com.brivirel.weatherlive.forecamap.ForecaMapGoogleActivity;
import com.brivirel.weatherlive.forecamap.feed.MapLayerType;
import com.brivirel.weatherlive.gltexture.GlViewHolder;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;
import com.brivirel.weatherlive.layout.support.WidgetType;
import com.brivirel.weatherlive.location.CompositeLocationProvider;
import com.brivirel.weatherlive.mvp.forecamap.ForecaGoogleMapFragment;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.weatherlive.net.WeatherDataUpdater;
import com.brivirel.weatherlive.notifications.FcmListenerService;
import com.brivirel.weatherlive.report.ReportFragment;
import com.brivirel.weatherlive.slide.MediaFetchService;
import com.brivirel.weatherlive.slide.SlideManager2;
import com.brivirel.weatherlive.support.ActionEventListener;
import com.brivirel.weatherlive.support.ActionEventSubscriber;
import com.brivirel.weatherlive.support.LocationPermissions;
import com.brivirel.weatherlive.support.billing.BillingHelper;
import com.brivirel.weatherlive.search.LocationLoadTask;
import com.brivirel.weatherlive.search.TaskManager;
import com.brivirel.weatherlive.search.WeatherCallback;
import com.brivirel.weatherlive.search.WeatherLoadTask;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.Locale;
import java.util.Timer;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zendesk.support.UiConfig;
import zendesk.support.guide.ArticleUiConfig;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.guide.HelpCenterUiConfig;
import zendesk.support.guide.ViewArticleActivity;

/**
 * Initialize application state and provide event propagation.
 */

public abstract class BaseMainActivity extends ReceiverActivity implements WeatherCallback, DeeplinkHandler,
        ConfigurationTracker.ChangeListener {

    /**
     * Base for the app-indexing view action; buildIndexAction appends the device language to it as
     * an encoded path segment.
     */
    private static Uri forecastUri = Uri.parse("android-app://com.example.forecast/app/forecast");
    private static Uri siteUri = Uri.parse("https://forecast.example/");

    /**
     * Registered in onCreate, unregistered in onDestroy, and told which fragment was on top after
     * each handled back press.
     */
    private ActionEventListener fragmentListener = new ActionEventSubscriber();

    /**
     * Holds at most one pending layout-usage report: scheduleLayoutUsageReport replaces it and
     * pauseTasks cancels it.
     */
    private Timer layoutUsageTimer;
    private UserSettings settings;
    /**
     * Screen-dim wake lock created in onCreate but acquired only in nightstand mode by
     * resumeMainScreen; pauseTasks releases it, so it is held only while the activity is resumed.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Set by a session FOREGROUND event, passed to resumeMainScreen by the next onResume, and
     * cleared there whether or not a refresh ran.
     */
    private boolean forceRefreshOnResume;
    /**
     * True when loadLocation started a location task before usable data existed;
     * loadPendingWeather only acts once this and dataLoaded are both true.
     */
    private boolean locationPending;
    /**
     * Becomes true only after a weather load or load error leaves at least one stored location; it
     * is never reset here.
     */
    private boolean dataLoaded;
    /**
     * A back-stack clear that has been asked for but not yet done, for example because the state
     * was already saved; resumeMainScreen retries it.
     */
    private boolean backStackPending;
    /**
     * Deferred prompt flag set by onLoadError when no main fragment is shown and content was never
     * shown; showLocationPrompt clears it.
     */
    protected boolean showLocationPrompt;

    private GlViewHolder glView;
    private ViewGroup containerView;

    /**
     * Holds a PERMISSION request while the permission screen is up, and loadPendingWeather does
     * nothing until it is idle again.
     */
    protected PendingRequests pendingRequests = new PendingRequests();
    protected View slideStubBackground;
    SlideManager2 slideRenderer;
    private SlideManager toolbarHelper;
    private ConfigurationTracker configurationTracker;
    /**
     * Idle countdown of 7000 ms that starts in the IDLE_TIME state; UIC_CONDITION switches it to
     * the extended-forecast state and the next user interaction switches it back.
     */
    private DelayedEventTask idleTimer = new DelayedEventTask(7000, IdleState.IDLE_TIME);
    /**
     * 6000 ms countdown restarted on each user interaction, started on resume and cancelled in
     * pauseTasks.
     */
    private TimedTask fadeTimer = new ActivityDelayedTask(this, 6000);
    private Disposable sessionSubscription;
    protected View shadowView;

    private WidgetType currentLayout;
    private Action indexAction;
    private CompositeLocationProvider locationTracker;

    /**
     * Connection used for every bindService in startTasks and every unbindService in stopTasks.
     */
    private ServiceConnection mediaConnection = new MediaFetchServiceConnection(this);
    /**
     * stopTasks reads this to decide whether to unbind and clear the renderer callback, then
     * resets it to false.
     */
    volatile boolean serviceBound;

    @Inject
    com.brivirel.weatherlive.analytics.AnalyticsImpl analytics;

    /**
     * Called from onNewIntent for every intent, including the launch intent passed on by onCreate,
     * after any notification named in the intent is cancelled.
     */
    protected abstract void handleIntent(Intent intent);
    /**
     * Called whenever the frame gets a fresh main screen: in showMainScreen and in startTasks when
     * the chosen layout has changed.
     */
    protected abstract Fragment createMainFragment();

    /**
     * With no stored locations, the permission and location flow runs; otherwise the updater is
     * told to refresh, forced or not. The transparent animation is posted in both cases.
     */
    private void updateWeather(final boolean forced) {
        WeatherDbManager dbManager = WeatherDbManager.getInstance();
        if (dbManager.getCount() == 0) {
            checkLocationPermissions();
        } else {
            WeatherDataUpdater.subscribeToForcedRefresh(forced);
        }
        postTransparentAnimation();
    }

    /**
     * Does nothing when the frame holds something other than the main weather fragment.
     */
    private void showDetectingLocation() {
        BaseWeatherFragment fragment = getMainFragment();
        if (fragment != null) {
            fragment.showLoading(getString(R.string.dialog_detecting_location));
        }
    }

    private void showFetchingLocation() {
        BaseWeatherFragment fragment = getMainFragment();
        if (fragment != null) {
            fragment.showLoading(getString(R.string.dialog_fetching_location_data));
        }
    }

    /**
     * Reads the report type from session state: NONE does nothing, SCROLL sets the FEEDBACK load
     * policy on the main fragment, and any other mode opens a separate ReportFragment with
     * FEEDBACK as its source.
     */
    private void showFeedbackPrompt() {
        ScrollMode reportType = SessionState.getInstance().getReportType();
        if (reportType == ScrollMode.NONE) {
            return;
        }

        BaseWeatherFragment.LoadPolicy policy;
        policy = BaseWeatherFragment.LoadPolicy.FEEDBACK;
        if (reportType == ScrollMode.SCROLL) {
            BaseWeatherFragment fragment = getMainFragment();
            if (fragment != null) {
                fragment.setLoadPolicy(policy);
            }
        } else {
            openReport(policy);
        }
    }

    private void refreshFragment() {
        BaseWeatherFragment fragment = getMainFragment();
        if (fragment != null) {
            fragment.refresh();
        }
    }

    /**
     * Called after orientation changes so the main fragment can relayout; a no-op when another
     * fragment is in the frame.
     */
    private void notifyFragmentUpdate() {
        BaseWeatherFragment fragment = getMainFragment();
        if (fragment != null) {
            fragment.notifyUpdate();
        }
    }

    /**
     * A null layer type leaves out the overlayType extra, so the map opens without a preset layer.
     */
    private void openRadar() {
        openOverlay((MapLayerType)null);
    }

    /**
     * Passes a null pane to the main fragment.
     */
    private void showDefaultScreen() {
        openScreen(null);
    }

    /**
     * Only reached when the intent carries a notification_id extra, so the -1 default is used only
     * if the extra has another type.
     */
    private void cancelNotification(final int notificationId) {
        NotificationManagerCompat.from(this).cancel(notificationId);
    }

    /**
     * Turns off action events before asking; loadPendingWeather is what turns them back on.
     */
    private void requestLocationPermission() {
        ActionEventSubscriber.setEnabled(false);
        requestLocationPermission(new ActivityUpdateCallback(this));
    }

    private void cancelLayoutUsageTimer() {
        if (layoutUsageTimer != null) {
            layoutUsageTimer.cancel();
        }
    }

    /**
     * When no fade is pending, a fade-in animation is posted first; every call then restarts the
     * 6000 ms countdown.
     */
    private void restartFadeTimer() {
        if (!fadeTimer.isPending()) {
            fadeContent(true);
        }
        fadeTimer.restart();
    }

    private void resetIdleTimer() {
        idleTimer.restart();
    }

    /**
     * Reports the current layout after 30 s. The previous timer is cancelled first, and pauseTasks
     * cancels it too, so a report only fires if the activity stays resumed that long; for example
     * a resume at t=0 and a pause at t=20 s sends nothing. The task runs on the Timer's own
     * thread.
     */
    private void scheduleLayoutUsageReport() {
        if (currentLayout == null) {
            return;
        }
        if (layoutUsageTimer != null) {
            layoutUsageTimer.cancel();
        }
        layoutUsageTimer = new Timer();
        layoutUsageTimer.schedule(new SkinUsageTask(currentLayout), 30 * 1000);
    }

    /**
     * A 1.0→1.0 alpha animation with zero duration and fill before and after: posted as an event,
     * it tells subscribers to sit at full opacity without a visible transition.
     */
    private void postTransparentAnimation() {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 1.0f);
        anim.setDuration(0);
        anim.setFillBefore(true);
        anim.setFillAfter(true);
        EventBus.getDefault().post(anim);
    }

    /**
     * Any result other than SUCCESS returns false; only errors the user can resolve get the Play
     * Services error dialog, with request code 10.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 10).show();
            }
            return false;
        }

        return true;
    }

    // Pops the whole back stack once a clear was requested and the state can still be changed
    private void popBackStackIfSafe() {
        // popBackStack only queues the pop, so the entry count stays fixed during the loop and one
        // pop is queued per entry (two entries, two pops); executePendingTransactions then applies
        // them at once. The flag stays set when any condition fails, so a later call can retry.
        if (backStackPending && refreshPremiumIfGranted() && !getSupportFragmentManager().isStateSaved()) {
            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                getSupportFragmentManager().popBackStack();
            }
            getSupportFragmentManager().executePendingTransactions();
            backStackPending = false;
        }
    }

    /**
     * Returns early unless a location load is pending, data has loaded and no request such as
     * PERMISSION is outstanding. Called from resumeMainScreen, loadLocation and both load
     * callbacks, so whichever of them sees all three conditions first finishes the pending state.
     */
    protected void loadPendingWeather() {
        if (!(locationPending && dataLoaded)) return;
        if (!pendingRequests.isIdle())
            return;

        ActionEventSubscriber.setEnabled(true);
        locationPending = false;
    }

    /**
     * Hook run on a Handler after the main fragment's transaction commits in showMainScreen.
     */
    protected void onScreenReady() {}

    /**
     * Hook run when the session tracker reports the STOPPED state.
     */
    protected void onSessionRestarted() {}

    /**
     * When a location or weather task for this activity is already queued, only the matching
     * loading text is shown and no new task is started; when both are queued, the fetching text is
     * set last. Otherwise it loads when fine location is granted or the request was skipped, and
     * asks for permission in all other cases.
     */
    protected void checkLocationPermissions() {
        TaskManager taskManager = getTaskManager();
        if (taskManager.isTaggedFor(this, LocationLoadTask.TAG) ||
                taskManager.isTaggedFor(this, WeatherLoadTask.TAG)) {
            if (taskManager.isTaggedFor(this, LocationLoadTask.TAG)) {
                showDetectingLocation();
            }
            if (taskManager.isTaggedFor(this, WeatherLoadTask.TAG)) {
                showFetchingLocation();
            }
            return;
        }

        if (LocationPermissions.hasFineLocation(this) || AppPreferences.getInstance().isPermissionRequestSkipped()) {
            loadLocation(false);
            return;
        }

        requestLocationPermission();
    }

    /**
     * Records the request before trying, so a clear that cannot happen now is retried by
     * resumeMainScreen.
     */
    protected void requestBackStackClear() {
        backStackPending = true;
        popBackStackIfSafe();
    }

    /**
     * Listener that showContent(true) passes with its permission request.
     */
    protected LocationPermissions.LocationPermissionAdapter createLocationListener() {
        return new ActivityResetCallback(this);
    }

    protected void setForceRefreshOnResume() {
        forceRefreshOnResume = true;
    }

    /**
     * Opens the location picker through the UIC_LOCATION path (request 103) and drops any deferred
     * prompt.
     */
    protected void showLocationPrompt() {
        onEventMainThread(UicAction.UIC_LOCATION);
        showLocationPrompt = false;
    }

    /**
     * Request code 102 is not matched in onActivityResult, so the settings result is ignored here.
     */
    protected void openSettings() {
        startActivityForResult(new Intent(this, ActivitySettings.class), 102);
    }

    /**
     * The share task is given the GL view and the container so it can capture both layers.
     */
    protected void enqueueShareImage() {
        getTaskManager().enqueue(new ShareImageTask(this, glView, containerView));
    }

    /**
     * The subscription is kept so onDestroy can dispose it; states other than FOREGROUND and
     * STOPPED are ignored.
     */
    protected void subscribeSessionEvents() {
        sessionSubscription = SessionTracker.getInstance().getSessionStates()
                .subscribe(state -> {
                    switch (state) {
                        // A session start makes the next onResume pass true to
                        // resumeMainScreen; onResume clears the flag afterwards.
                        case SessionTracker.SESSION_STATE_FOREGROUND:
                            setForceRefreshOnResume();
                            break;

                        case SessionTracker.SESSION_STATE_STOPPED:
                            onSessionRestarted();
                            break;
                    }
                });
    }

    /**
     * Shown as an overlay through showFragment, so the main fragment is hidden and the background
     * tasks stop until back is pressed.
     */
    protected void openForecaMap(Bundle extras) {
        Fragment fragment = new ForecaGoogleMapFragment();
        fragment.setArguments(extras);
        showFragment(fragment);
    }

    protected Fragment getFrameFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    /**
     * Back navigation goes ahead unless the frame fragment is a BackHandler and reports that it
     * consumed the press.
     */
    protected boolean canGoBack() {
        Fragment fragment = getFrameFragment();
        return !(fragment instanceof BackHandler) || !((BackHandler) fragment).handleBackPress();
    }

    /**
     * Static entry point; the intent marks a recreate with a reason and goes through
     * startClearedActivity.
     */
    public static void restartApp(Context context, String reason) {
        Intent intent = new Intent(context, WeatherContentActivity.class);
        intent.putExtra("recreate_app", true);
        intent.putExtra("recreate_app_reason", reason);
        startClearedActivity(context, intent);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings a running instance to the front, closes the activities
     * above it and hands it the intent through onNewIntent instead of creating a new instance.
     */
    private static void startClearedActivity(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * Resets the main fragment to its default pane.
     */
    @Override
    protected void onStateChanged() {
        showDefaultScreen();
    }

    /**
     * A tick also resets the main fragment to its default pane; the seconds value is not used.
     */
    @Override
    protected void onTick(long seconds) {
        showDefaultScreen();
    }

    /**
     * The current fragment is saved before super pops the back stack. If an overlay was on top and
     * the main fragment remains, the main screen is shown and restored, and the tasks that
     * showFragment stopped are started again, with a non-forced refresh.
     */
    @Override
    public void onBackPressed() {
        if (!canGoBack()) return;
        Fragment savedFragment = getCurrentFragment();

        super.onBackPressed();
        fragmentListener.onFragmentAttached(savedFragment);
        BaseWeatherFragment fragment = getMainFragment();
        if (fragment != null && savedFragment != null) {
            fragment.setVisible(true);
            fragment.restoreState();

            startTasks();
            resumeMainScreen(false);
        }
    }

    /**
     * The tracker was built with this activity as its listener, so it can call
     * onOrientationChanged; the new Configuration is also posted to EventBus subscribers.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        configurationTracker.applyConfiguration(newConfig);
        EventBus.getDefault().post(newConfig);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The session subscription is set up first so onDestroy can always dispose it. The
        // window's hardware acceleration flag follows the saved preference.
        super.onCreate(savedInstanceState);

        subscribeSessionEvents();
        configurationTracker = new ConfigurationTracker(getResources().getConfiguration(), this);

        if (AppPreferences.getInstance().isHardwareAcceleration()) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } else {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        settings = UserSettings.getInstance();
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // The wake lock is only created here; resumeMainScreen decides whether to acquire it.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "wl:DoNotLockScreen");

        toolbarHelper = new SlideManager(this);
        toolbarHelper.setBarVisible(true);
        toolbarHelper.setBarColor(getResources().getColor(R.color.tint_background_color));

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_main);
        findViewById(R.id.ltContentContainer).setFitsSystemWindows(true);

        slideStubBackground = findViewById(R.id.iv_slide_stub_background);
        shadowView = findViewById(R.id.shadow);

        containerView = (ViewGroup) findViewById(R.id.main_activity_container);
        glView = new GlViewHolder(this);
        // The GL surface is inserted at index 0, behind the other children, and fills the
        // container.
        containerView.addView(glView.getSurfaceView(), 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The renderer is started here and given the GL surface as its source; startTasks and
        // stopTasks later resume and pause it.
        slideRenderer = SlideManager2.getInstance();
        slideRenderer.initMinimal();
        slideRenderer.setSource(glView);
        slideRenderer.start();
        slideRenderer.setCurrent(-1, true);

        // Chooses between the permission screen and the main screen without asking for permission.
        showContent();

        // On OEM builds or builds without services, the app's own package is given to
        // HelpMoreManger as a one-item hidden list.
        if (AppConfig.getInstance().isOemBuild() || AppConfig.getInstance().isNotServices()) {
            HelpMoreManger.setHiddenPackages(Collections.singletonList("com.brivirel.weatherlive"));
        }

        fragmentListener.register(this);
        locationTracker = new CompositeLocationProvider(this);

        // The launch intent is sent through onNewIntent so launch intents and later intents share
        // one handling path.
        final Intent intent = getIntent();
        if (intent != null)
            onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Tears down what onCreate set up; the renderer is shut down before super.onDestroy.
        sessionSubscription.dispose();
        fragmentListener.unregister();
        slideRenderer.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key opens settings and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            openSettings();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onNewIntent(Intent intent) {
        // The notification is cancelled before handleIntent so it is gone whatever the intent
        // leads to.
        if (intent.hasExtra("notification_id")) {
            cancelNotification(intent.getIntExtra("notification_id", -1));
        }

        handleIntent(intent);

        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // findFragmentById returns the fragment added to the frame most recently, so a map or
        // report overlay on top skips the main-screen refresh.
        if (getMapFragment() == null && getReportFragment() == null) {
            resumeMainScreen(forceRefreshOnResume);
        }
        clearPendingFlags();

        forceRefreshOnResume = false;
    }

    /**
     * The battery monitor is updated before the event is built so the event carries a fresh level.
     * Posted on the main thread to a MAIN-mode subscriber, the event reaches onEvent synchronously
     * if this activity is registered.
     */
    protected void resumeMainScreen(boolean forced) {
        WeatherApplication.getInstance().getBatteryMonitor().update();
        BatteryStateEvent event = new BatteryStateEvent(WeatherApplication.getInstance().getBatteryMonitor().getBatteryLevel());
        EventBus.getDefault().post(event);

        // The isHeld check stops a second acquire from stacking on an already held lock.
        if (settings.isNightstand() && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        // Gives a clear that failed earlier another chance now that the activity is resumed.
        popBackStackIfSafe();

        if (getMainFragment() != null) {
            updateWeather(forced);
        }

        // The fade timer is started on each resume and stopped in pauseTasks.
        fadeTimer.start();
        scheduleLayoutUsageReport();
        fragmentListener.onPause();
        loadPendingWeather();
    }

    private void clearPendingFlags() {}

    @Override
    protected void onPause() {
        // Timers and the wake lock are dropped before the activity leaves the foreground.
        pauseTasks();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A map overlay in the frame means showFragment already stopped the tasks, so they stay
        // stopped until back is pressed.
        if (getMapFragment() == null) {
            startTasks();
        }
    }

    @Override
    protected void onStop() {
        stopTasks();
        super.onStop();
    }

    /**
     * Cancels all three timers; isHeld is checked because releasing a wake lock that is not held
     * throws.
     */
    protected void pauseTasks() {
        cancelLayoutUsageTimer();
        idleTimer.cancel();
        fadeTimer.cancel();

        if (wakeLock.isHeld())
            wakeLock.release();
    }

    /**
     * Starts location tracking, opens the database and, for the GOOGLE store only, starts an
     * indexing action that stopTasks ends.
     */
    protected void startTasks() {
        locationTracker.start();
        DatabaseManager.getInstance().open();
        if (AppConfig.getInstance().getStoreType() == AppStore.GOOGLE) {
            indexAction = buildIndexAction();
            FirebaseUserActions.getInstance().start(indexAction);
        }

        if (getMainFragment() != null) {
            // If the layout in settings changed while the activity was away (for example A to B),
            // the main fragment is replaced right away with a new one and currentLayout becomes B.
            if (currentLayout != settings.getLayout()) {
                currentLayout = settings.getLayout();
                getSupportFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_NONE)
                        .replace(R.id.fragment_frame, createMainFragment())
                        .commitNowAllowingStateLoss();
            }
        }

        Intent intent = new Intent(this, MediaFetchService.class);
        // serviceBound is set in the connection callback and read in stopTasks to decide on
        // unbind.
        bindService(intent, mediaConnection, Context.BIND_AUTO_CREATE);

        // Rendering is resumed and a frame is requested so the surface is redrawn at once.
        slideRenderer.resume();
        glView.getSurfaceView().requestRender();
        // EventBus throws if the same subscriber registers twice, and startTasks can run from both
        // onStart and onBackPressed.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * EventBus is unregistered first so no event is handled while the resources below are shut
     * down.
     */
    protected void stopTasks() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        if (indexAction != null) {
            FirebaseUserActions.getInstance().end(indexAction);
            indexAction = null;
        }

        locationTracker.stop();
        DatabaseManager.getInstance().close();
        slideRenderer.pause();

        // Unbinding and clearing the renderer callback happen only when the connection reported a
        // bind.
        if (serviceBound) {
            unbindService(mediaConnection);
            slideRenderer.setCallback(null);
            serviceBound = false;
        }
    }

    /**
     * requestPermission is only honored on the main-screen path, using the listener from
     * createLocationListener.
     */
    public void showContent(boolean requestPermission) {
        // needsPermissionScreen is true while the permission screen has not been passed and config
        // is off; that case shows the permission screen.
        if (needsPermissionScreen()) {
            showPermissionScreen();
        } else {
            showMainScreen();
            if (requestPermission) {
                requestLocationPermission(createLocationListener());
            }
        }
    }

    public void showContent() {
        showContent(false);
    }

    /**
     * Drops the PERMISSION request so loadPendingWeather can proceed. When the main fragment is
     * already up, nothing else happens; otherwise showContent runs again and asks for permission
     * if it reaches the main screen.
     */
    public void onPermissionRequestFinished() {
        pendingRequests.removeRequest(PendingRequests.RequestType.PERMISSION);
        if (getMainFragment() != null) {
            return;
        }
        showContent(true);
    }

    /**
     * Marks content as shown and a session as started in preferences before the swap.
     * currentLayout is recorded so startTasks will not replace the fragment again. The commit is
     * synchronous, and onScreenReady is posted to run after it.
     */
    public void showMainScreen() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AppPreferences.getInstance().setContentShowed();
        AppPreferences.getInstance().onSessionStarted();

        currentLayout = settings.getLayout();
        transaction.replace(R.id.fragment_frame, createMainFragment());
        transaction.runOnCommit(() -> new Handler().post(this::onScreenReady));
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Adds the PERMISSION request and turns off action events until the flow ends. The default
     * pre-launch screen is used when fine location is already granted, and the permission screen
     * otherwise; the commit is asynchronous.
     */
    protected void showPermissionScreen() {
        pendingRequests.addRequest(PendingRequests.RequestType.PERMISSION);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ActionEventSubscriber.setEnabled(false);

        Fragment permissionFragment = !needsPermissions() ?
                new DefaultPreLaunchFragment() : new PermissionPreLaunchFragment();
        transaction.replace(R.id.fragment_frame, permissionFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDateChanged() {
        showDefaultScreen();
    }

    /**
     * The load is flagged as a request when no main fragment is shown yet.
     */
    protected void onNetworkConnected() {
        loadLocation(getMainFragment() == null);
    }

    protected boolean needsPermissions() {
        return !LocationPermissions.hasFineLocation(this);
    }

    protected boolean needsPermissionScreen() {
        return !AppPreferences.getInstance().isFinePermPrompt() && !ConfigManager.getInstance().isEnabled();
    }

    /**
     * Returns null whenever the frame's top fragment is another type, which all callers check for.
     */
    protected BaseWeatherFragment getMainFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        if (fragment instanceof BaseWeatherFragment)
            return (BaseWeatherFragment)fragment;
        return null;
    }

    protected ForecaGoogleMapFragment getMapFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        if (fragment instanceof ForecaGoogleMapFragment)
            return (ForecaGoogleMapFragment)fragment;
        return null;
    }

    protected ReportFragment getReportFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        if (fragment instanceof ReportFragment)
            return (ReportFragment)fragment;
        return null;        
    }

    public SlideManager getToolbarHelper() {
        return toolbarHelper;
    }

    /**
     * The request is recorded in preferences even when offline; offline ends with a DataException
     * dialog and no task. Otherwise a location task is queued, and either pending weather is
     * finished now or the load is marked pending for a later callback.
     */
    protected void loadLocation(boolean request) {
        AppPreferences.getInstance().onLocationRequested();
        if (!NetworkClient.getInstance().isConnected()) {
            createErrorDialog(new DataException());
            return;
        }

        showDetectingLocation();
        
        TaskManager taskManager = getTaskManager();
        taskManager.enqueue(new LocationLoadTask(ConfigManager.getInstance().getLocale(),
                this, 5000, locationTracker, request));
        if (refreshPremiumIfGranted() && dataLoaded) {
            loadPendingWeather();
        } else {
            locationPending = true;
        }
    }

    /**
     * For example, a device language of "de" gives the base URI with "/de" appended, indexed under
     * the app name.
     */
    private Action buildIndexAction() {
        Uri url = forecastUri.buildUpon()
                .appendEncodedPath(Locale.getDefault().getLanguage())
                .build();
        return Actions.newView(
                getResources().getString(R.string.app_name), url.toString());
    }

    /**
     * Forwards the pane to the main fragment; nothing happens when another fragment is in the
     * frame.
     */
    private void openScreen(UserSettings.DataBlockType pane) {
        BaseWeatherFragment fragment = getMainFragment();
        if (fragment != null) {
            fragment.setDataBlock(pane);
        }
    }

    /**
     * The chosen fade animation is posted as an event rather than applied to a view here.
     */
    final void fadeContent(boolean visible) {
        Animation anim = visible ? AnimationUtils.loadAnimation(this, R.anim.fade_in) :
                AnimationUtils.loadAnimation(this, R.anim.fade_out);
        EventBus.getDefault().post(anim);
    }

    /**
     * The layer's code is stored as an int extra named overlayType.
     */
    private void openOverlay(MapLayerType overlayType) {
        Bundle bundle = new Bundle();
        if (overlayType != null)
            bundle.putInt("overlayType", overlayType.code);
        showOverlay(bundle);
    }

    /**
     * Without Google Play, it falls back to the hurricane pane of the main screen. A store build
     * that is not an OEM build starts a purchase with source as its origin; every other build
     * opens the map overlay centred on the given coordinates and zoom.
     */
    private void openHurricaneTracker(double advisoryLat, double advisoryLng, float zoomLevel,
                                      String source) {
        if (!AppConfig.isGooglePlayAvailable(this)) {
            onShowHurricane();
            return;
        }
        if (!AppConfig.getInstance().isOemBuild() && AppConfig.getInstance().isOemStore()) {
            BillingHelper.getInstance().startPurchase(
                    this, source, PremiumFeature.HURRICANE_TRACKER);
        } else {
            Bundle bundle = new Bundle();
            bundle.putDouble("advisoryLat", advisoryLat);
            bundle.putDouble("advisoryLng", advisoryLng);
            bundle.putFloat("zoomLevel", zoomLevel);
            showOverlay(bundle);
        }
    }

    /**
     * Opens the map as a separate activity with the given extras.
     */
    protected void openGoogleMap(Bundle extras) {
        Intent intent = new Intent(this, ForecaMapGoogleActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Nothing opens without Play Services. When ads are shown, the map is an in-activity fragment;
     * otherwise it is its own activity.
     */
    private void showOverlay(Bundle extras) {
        if (!checkPlayServices())
            return;

        if (AppConfig.getInstance().shouldShowAds()) {
            openForecaMap(extras);
        } else {
            openGoogleMap(extras);
        }
    }

    /**
     * The load policy travels to ReportFragment as its enum name string.
     */
    private void openReport(BaseWeatherFragment.LoadPolicy policy) {
        Bundle extras = new Bundle();
        extras.putString("sourceReportData", policy.name());
        Fragment fragment = new ReportFragment();
        fragment.setArguments(extras);
        showFragment(fragment);
    }

    /**
     * The class's simple name is both tag and back-stack name, so a second copy of the same
     * overlay is ignored. The main fragment is hidden under the new one, and all background tasks
     * are paused and stopped until onBackPressed restarts them; the commit is asynchronous.
     */
    private void showFragment(Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        if (getSupportFragmentManager().findFragmentByTag(tag) != null)
            return;

        BaseWeatherFragment main = getMainFragment();
        if (main != null) {
            main.setVisible(false);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in_immediately,
                R.anim.fade_out_immediately);
        transaction.add(R.id.fragment_frame, fragment, tag);
        if (main != null)
            transaction.hide(main);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();

        pauseTasks();
        stopTasks();
    }

    /**
     * Closes the app when the location picker returns while no location is stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 103, the picker opened by UIC_LOCATION, is checked; the settings result
        // (102) and others return here.
        if (requestCode != 103) {
            return;
        }
        WeatherDbManager dbManager = WeatherDbManager.getInstance();
        if (dbManager.getCount() == 0) {
            finish();
        }
    }

    /**
     * Continuous rendering resumes only when animations are on and the battery is fine; otherwise
     * the renderer is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BatteryStateEvent event) {
        if (settings.isAnimationsEnabled() && WeatherApplication.getInstance().getBatteryMonitor().isBatteryOk()) {
            if (slideRenderer != null && glView != null) {
                slideRenderer.setSource(glView);
                slideRenderer.resume();
                glView.getSurfaceView().setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                glView.getSurfaceView().requestRender();
            }
        }
    }

    /**
     * Any push type resets the main fragment to its default pane.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FcmListenerService.PushType pushType) {
        openScreen(null);
    }

    /**
     * The advisory name becomes the purchase source if the tracker has to be bought.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationEvent event) {
        openHurricaneTracker(event.lat, event.lng, event.zoomLevel, event.advisoryName);
    }

    /**
     * Starts the no-ads purchase, using the event's source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseEvent event) {
        BillingHelper.getInstance().startPurchase(this, event.source, PremiumFeature.NO_ADS);
    }

    /**
     * Only a change to connected triggers a new location load; other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkClient.ConnectionState state) {
        if (state == NetworkClient.ConnectionState.NT_CONNECTED) {
            onNetworkConnected();
        }
    }

    /**
     * Dispatches UI actions posted through EventBus; UIC_BILLING has no case and falls into
     * default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UicAction action) {
        switch (action) {
            case UIC_RADAR:
                openRadar();
                break;
            case UIC_RADAR_RAIN:
                openOverlay(MapLayerType.RAIN);
                break;
            case UIC_SETTINGS:
                openSettings();
                break;
            case UIC_INFO:
                ActivityHelp.start(this);
                break;
            case UIC_LOCATION:
                startActivityForResult(new Intent(this, ActivityLocationSelect.class), 103);
                break;
            case UIC_CONDITION:
                // Moves the idle timer into the extended-forecast state before restarting its
                // countdown.
                idleTimer.setIdleState(IdleState.IDLE_TIME_EXTENDED_FORECAST);
                resetIdleTimer();
                break;
            case UIC_CLOCK: {
                // Taps on the clock are ignored unless the setting allows them.
                if (!settings.isTapOnClock()) {
                    return;
                }

                FlurryAnalytics.logClockLayoutClick();

                PackageManager pm = getPackageManager();
                Intent intent = null;
                String preferredClock = settings.getFavoriteClock();
                // The preferred clock package is tried first, then two fixed packages in order;
                // getLaunchIntentForPackage returns null for a package that is not installed, so
                // for example a missing favourite falls through to the first fallback. If none
                // resolve, a promo dialog is shown.
                if (preferredClock != null) {
                    intent = pm.getLaunchIntentForPackage(preferredClock);
                }

                if (intent == null) {
                    intent = pm.getLaunchIntentForPackage("com.brivirel.myclock");
                    if (intent == null) {
                        intent = pm.getLaunchIntentForPackage("com.brivirel.myclockfree");
                    }
                }

                if (intent != null) {
                    startActivity(intent);
                } else {
                    AlarmClockPromoDialog.showPromo(this);
                }
                break;
            }
            case UIC_WARNING: {
                ActivityAlerts.start(this);
                AnalyticsFacade.logEventWithParam("Alert Description Shown", "Source", "Ticker");
                break;
            }
            case UIC_SHARE:
                shareContent();
                break;
            case UIC_REPORT:
                showFeedbackPrompt();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the main fragment to reload its data, if it is the one in the frame.
     */
    public void onFragmentRefresh() {
        BaseWeatherFragment fragment = getMainFragment();
        if (fragment != null) {
            fragment.refreshData();
        }
    }

    /**
     * The share is tracked even when there is no main fragment to share from; the image task is
     * only queued after the fragment has prepared.
     */
    protected void shareContent() {
        analytics.trackShareMainScreen();
        BaseWeatherFragment fragment = getMainFragment();
        if (fragment != null) {
            fragment.prepareShare();
            enqueueShareImage();
        }
    }

    /**
     * Pops overlays, makes the location active, then opens the alerts activity.
     */
    @Override
    public void onShowAlerts(long locationId) {
        requestBackStackClear();
        WeatherDbManager.getInstance().activateLocation(locationId);
        ActivityAlerts.start(this);
    }

    /**
     * Like the other pane handlers below, it pops any overlays before choosing the pane, so the
     * pane is visible when shown.
     */
    @Override
    public void onShowMap() {
        requestBackStackClear();
        openScreen(UserSettings.DataBlockType.MAP);
    }

    @Override
    public void onShowAstronomy() {
        requestBackStackClear();
        openScreen(UserSettings.DataBlockType.ASTRONOMY);
    }

    @Override
    public void onShowPhotography() {
        requestBackStackClear();
        openScreen(UserSettings.DataBlockType.PHOTOGRAPHY);
    }

    @Override
    public void onShowCurrent() {
        requestBackStackClear();
        // When the current weather belongs to the device's current location, deleteWeather(0) runs
        // before the default pane is shown; otherwise only the pane changes.
        LocationWeather weather = WeatherDbManager.getInstance().createCurrentWeather(WeatherUtils.ForecastType.CURRENT_WEATHER);
        if (weather != null && weather.isCurrentLocation())
            WeatherDbManager.getInstance().deleteWeather(0);
        showDefaultScreen();
    }

    @Override
    public void onShowSea() {
        requestBackStackClear();
        openScreen(UserSettings.DataBlockType.SEA);
    }

    @Override
    public void onShowWind() {
        requestBackStackClear();
        openScreen(UserSettings.DataBlockType.WIND);
    }

    @Override
    public void onShowUv() {
        requestBackStackClear();
        openScreen(UserSettings.DataBlockType.UV);
    }

    @Override
    public void onShowPrecipitation() {
        requestBackStackClear();
        openScreen(UserSettings.DataBlockType.PRECIPITATION);
    }

    /**
     * The back stack is not cleared; showFragment ignores the request if a map of the same class
     * is already shown.
     */
    @Override
    public void onShowRadar() {
        openRadar();
    }

    @Override
    public void onShowHurricane() {
        requestBackStackClear();
        openScreen(UserSettings.DataBlockType.HURRICANE);
    }

    @Override
    public void onShowReport() {
        // NONE ignores the request. SCREEN selects the report pane and also opens a ReportFragment
        // set to FIRST_AVAILABLE; SCROLL only selects the pane.
        ScrollMode scrollMode = SessionState.getInstance().getReportType();
        if (scrollMode == ScrollMode.NONE) {
            return;
        }
        requestBackStackClear();
        openScreen(UserSettings.DataBlockType.REPORT);
        if (scrollMode == ScrollMode.SCREEN) {
            openReport(BaseWeatherFragment.LoadPolicy.FIRST_AVAILABLE);
        }
    }

    @Override
    public void openHelpCenter() {
        // The OEM-store flag chooses the label name and whether the contact-us and conversations
        // buttons appear; the category and section ids are fixed.
        final boolean oem = AppConfig.getInstance().isOemStore();
        final String application = AppConfig.getInstance().isOemStore() ? "android_wl_free" : "android_wl";
        final HelpCenterUiConfig.Builder helpCenterBuilder = HelpCenterActivity.builder();
        helpCenterBuilder.withLabelNames(application);
        helpCenterBuilder.withArticlesForCategoryIds(200324827L);
        helpCenterBuilder.withArticlesForSectionIds(202105867L, 202125538L);
        helpCenterBuilder.withContactUsButtonVisible(oem);
        helpCenterBuilder.withShowConversationsMenuButton(oem);
        final UiConfig uiConfig = helpCenterBuilder.config();
        final ArticleUiConfig.Builder articleBuilder = ViewArticleActivity.builder();
        articleBuilder.withContactUsButtonVisible(oem);
        final UiConfig articleConfig = articleBuilder.config();

        startActivity(HelpCenterActivity.builder().intent(this, uiConfig, articleConfig));
    }

    /**
     * Any locale change refreshes the main fragment; the old and new values are not compared.
     */
    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        refreshFragment();
    }

    /**
     * Each interaction broadcasts an event, drops any extended idle state back to IDLE_TIME, and
     * restarts both the fade and idle countdowns.
     */
    @Override
    public void onUserInteraction() {
        EventBus.getDefault().post(UserInteractionEvent.INSTANCE);
        idleTimer.setIdleState(IdleState.IDLE_TIME);
        restartFadeTimer();
        resetIdleTimer();

        super.onUserInteraction();
    }

    /**
     * A found location replaces any task tagged FetchLocationData with a weather load. That load
     * is told to show the main fragment only when the frame is still empty. With no location, the
     * fragment just stops showing its loading state.
     */
    @Override
    public void onLocationLoaded(WeatherLocation location) {
        final BaseWeatherFragment fragment = getMainFragment();

        if (location != null) {
        	boolean needShowFragment = getFrameFragment() == null;
            showFetchingLocation();
            
            TaskManager taskManager = getTaskManager();
            taskManager.cancel("FetchLocationData");
            taskManager.enqueue(new WeatherLoadTask(this, location, true, needShowFragment));
        } else {
            if (fragment != null) {
                fragment.onDataLoaded();
            }
        }
    }

    /**
     * Resets to the default pane and ends loading; dataLoaded is only set when at least one
     * location is stored.
     */
    @Override
    public void onWeatherLoaded(WeatherUtils weatherUtils) {
        showDefaultScreen();
        BaseWeatherFragment fragment = getMainFragment();
        if (fragment != null) {
            fragment.onDataLoaded();
        }

        if (WeatherDbManager.getInstance().getCount() > 0) {
            dataLoaded = true;
            loadPendingWeather();
        }
    }

    /**
     * Only an exact WrappedException is unwrapped, and only once. A NoDataException with nothing
     * stored becomes NoLocationException. With permission, that case shows an OK dialog leading to
     * the picker; without it, a prompt now or deferred. Any other error gets a generic dialog. For
     * example, WrappedException(NoDataException) with zero rows ends at the location flow.
     */
    @Override
    public void onLoadError(Throwable error) {
        if (error.getClass() == WrappedException.class) {
            error = error.getCause();
        }

        if (error.getClass() == NoDataException.class &&
                WeatherDbManager.getInstance().getCount() == 0) {
            error = new NoLocationException();
        }

        if (error.getClass() == NoLocationException.class) {
            boolean hasPermission = LocationPermissions.hasLocationPermission((Context) this);
            if (hasPermission) {
                createOkErrorDialog(error, (dialog, button) -> {
                    dialog.dismiss();
                    onEventMainThread(UicAction.UIC_LOCATION);
                });
            } else {
                // Without a main fragment the prompt is deferred until it is shown
                if (getMainFragment() == null && !AppPreferences.getInstance().isContentShowed())
                    showLocationPrompt = true;
                else
                    showLocationPrompt();
            }
        } else {
            createErrorDialog(error);
        }

        // The end matches onWeatherLoaded: loading stops, and data counts as loaded once any
        // location is stored.
        final BaseWeatherFragment fragment = getMainFragment();
        if (fragment != null) {
            fragment.onDataLoaded();
        }

        if (WeatherDbManager.getInstance().getCount() > 0) {
            dataLoaded = true;
            loadPendingWeather();
        }
    }

    /**
     * Pops overlays, makes the chosen location active, then resets to the default pane.
     */
    @Override
    public void onShowLocation(long locationId) {
        requestBackStackClear();
        final WeatherDbManager dbManager = WeatherDbManager.getInstance();
        dbManager.activateLocation(locationId);
        showDefaultScreen();
    }

    /**
     * Deep links always clear overlays first and use a fixed purchase source.
     */
    @Override
    public void onDeeplink(double lat, double lng, float zoomLevel) {
        requestBackStackClear();
        openHurricaneTracker(lat, lng, zoomLevel, "Deeplink Redirect");
    }

    /**
     * Unlike restartApp, this finishes the activity itself and passes only the reason, without the
     * recreate_app flag.
     */
    @Override
    public void recreateApp(String reason) {
        finish();
        Intent intent = new Intent(this, WeatherContentActivity.class);
        intent.putExtra("recreate_app_reason", reason);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onShowLocationReport(long locationId) {
        ScrollMode scrollMode = SessionState.getInstance().getReportType();
        // With reports off, no location is made active and nothing opens.
        if (scrollMode == ScrollMode.NONE) {
            return;
        }
        requestBackStackClear();
        WeatherDbManager.getInstance().activateLocation(locationId);
        openScreen(UserSettings.DataBlockType.REPORT);

        // SCREEN mode also opens the report as an overlay; SCROLL mode only selects the pane.
        if (scrollMode == ScrollMode.SCREEN) {
            openReport(BaseWeatherFragment.LoadPolicy.FIRST_AVAILABLE);
        }
    }

    /**
     * The top and bottom values are not used; the toolbar is refreshed, kept visible, and the main
     * fragment is told to update.
     */
    @Override public void onOrientationChanged(int top, int bottom) {
        toolbarHelper.refresh(this);
        toolbarHelper.setBarVisible(true);
        notifyFragmentUpdate();
    }

    /**
     * Posted through EventBus and handled by onEventMainThread(UicAction).
     */
    public enum UicAction {
        UIC_RADAR,
        UIC_RADAR_RAIN,
        UIC_SETTINGS,
        UIC_INFO,
        UIC_LOCATION,
        UIC_CONDITION,
        UIC_SHARE,
        UIC_CLOCK,
        UIC_WARNING,
        UIC_REPORT,
        UIC_BILLING
    }

    /**
     * Carries the coordinates and zoom for openHurricaneTracker; advisoryName doubles as the
     * purchase source.
     */
    public static class LocationEvent {
        public final double lat;
        public final double lng;
        public final float zoomLevel;
        public final String advisoryName;

        public LocationEvent(double lat, double lng, float zoom, String advisoryName) {
            this.lat = lat;
            this.lng = lng;
            this.zoomLevel = zoom;
            this.advisoryName = advisoryName;
        }
    }

    /**
     * Three constants (IDLE_TIME, IDLE_TIME_EXTENDED_FORECAST, SCROLL_ENDED) have timeoutEnabled
     * true and returnsToMain false; the other five are the reverse. SHARE_STARTED and
     * PREPARE_INTER have null labels.
     */
    public enum IdleState {
        RETURN_FROM_MAP("MapClosed", false, true),
        RETURN_FROM_SETTINGS("SettingsClosed", false, true),
        SHARE_STARTED(null, false, true),
        SHARE_FINISHED("ShareClosed", false, true),
        IDLE_TIME("IdleTime", true, false),
        IDLE_TIME_EXTENDED_FORECAST("IdleExtendedForecast", true, false),
        SCROLL_ENDED("ScrollEnded", true, false),
        PREPARE_INTER(null, false, true);

        public final String label;
        public final boolean timeoutEnabled;
        public final boolean returnsToMain;

        IdleState(String label, boolean timeoutEnabled, boolean returnsToMain) {
            this.label = label;
            this.timeoutEnabled = timeoutEnabled;
            this.returnsToMain = returnsToMain;
        }
    }
}
