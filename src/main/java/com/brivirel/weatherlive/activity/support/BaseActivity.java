/*
 * Base activity for the app's screens. It wraps the context for Calligraphy fonts, then in
 * onCreate injects analytics, applies an orientation and acquires the billing helper, which
 * onDestroy releases. It also forwards lifecycle steps to the session tracker and LicenseModules.
 * While resumed it is registered on the default EventBus and reacts to sticky PremiumEvent values
 * by restarting the app or finishing. It also runs the location permission flow, holding the
 * callback from requestLocationPermission until the result for request code 0 arrives.
 */
package com.brivirel.weatherlive.activity.support;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.BaseMainActivity;
import com.brivirel.weatherlive.activity.support.startup.SessionTracker;
import com.brivirel.weatherlive.analytics.AnalyticsFacade;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.analytics.FlurryAnalytics;
import com.brivirel.weatherlive.license.LicenseModules;
import com.brivirel.weatherlive.location.TrackLocationManager;
import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.support.LocationPermissions;
import com.brivirel.weatherlive.support.LocationPermissions.LocationPermissionCallback;
import com.brivirel.weatherlive.support.billing.BillingHelper;
import com.brivirel.weatherlive.widget.weather.ActivityWeatherWidgetConfiguration;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set only while a location permission request is pending; cleared when its result is handled.
     */
    protected LocationPermissionCallback permissionCallback = null;
    /**
     * Shared application session tracker, assigned in onCreate; onStart, onResume, onPause and
     * onStop all call it, so it must be set before them.
     */
    protected SessionTracker sessionTracker;
    @Inject
    AnalyticsImpl analytics;

    /**
     * Tracks the prepermission event at most once across launches: the preference flag is set
     * before tracking, and nothing is sent until the tutorial has been shown.
     */
    private void sendPrepermissionEvent() {
        if (AppPreferences.getInstance().isTutorialShowed()) {
            if (!AppPreferences.getInstance().isPermissionEventSent()) {
                AppPreferences.getInstance().setPermissionEventSent();
                analytics.trackLocationPrepermission();
            }
        }
    }

    /**
     * Lets onStart send the event when fine location is already held without a request result
     * passing through this class.
     */
    private void sendPrepermissionEventIfGranted() {
        if (LocationPermissions.hasFineLocation(this)) {
            sendPrepermissionEvent();
        }
    }

    private void onLocationPermissionGranted() {
        if (permissionCallback != null) {
            permissionCallback.onLocationGranted();
        }
        sendPrepermissionEvent();
    }

    private void onPermissionDenied(String[] permissions) {
        if (permissionCallback == null) {
            return;
        }

        // When the system will no longer show a rationale, the callback gets onShowRationale;
        // otherwise it gets onLocationDenied.
        if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                permissions[0])) {
            permissionCallback.onShowRationale(this, permissions[0]);
        } else {
            permissionCallback.onLocationDenied();
        }
    }

    /**
     * If fine location is already held, the callback is answered at once, tracking starts and no
     * callback is stored; otherwise the callback waits for onRequestPermissionsResult, which
     * matches request code 0.
     */
    public void requestLocationPermission(final LocationPermissionCallback permissionCallback) {
        if (LocationPermissions.hasFineLocation(this)) {
            permissionCallback.onLocationGranted();
            TrackLocationManager.getInstance().startTrackingIfEnabled(this);
            return;
        }

        this.permissionCallback = permissionCallback;

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets Calligraphy apply custom fonts to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the result first; super sees it only when the helper reports it
        // was not consumed.
        if (!BillingHelper.getInstance().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LicenseModules.dispatchConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate, before onStart's prepermission check reads
        // analytics.
        WeatherApplication.getInstance().runIfMainProcess().inject(this);
        applyScreenOrientation();

        sessionTracker = WeatherApplication.getInstance().sessionTracker;
        LicenseModules.dispatchActivityStopped(this);

        // Billing helper acquired here; releaseBackgroundTasks in onDestroy releases it.
        registerListener();
    }

    @Override
    protected void onDestroy() {
        releaseBackgroundTasks();
        LicenseModules.dispatchActivityStarted(this);
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PremiumEvent event) {

        // Removing the sticky event first means it is acted on once and not redelivered on the
        // next registration.
        EventBus.getDefault().removeStickyEvent(PremiumEvent.class);

        // Restore, purchase, subscription purchase and expiry restart the app with a reason
        // string; a failure only finishes this activity.
        switch (event) {
            case PREMIUM_RESTORED:
                BaseMainActivity.restartApp(this, "premium_restored");
                break;
            case PREMIUM_PURCHASED:
                BaseMainActivity.restartApp(this, "premium_purchased");
                break;
            case PREMIUM_FAILED:
                finish();
                break;
            case SUBSCRIPTION_PURCHASED:
                BaseMainActivity.restartApp(this, "subscription_purchased");
                break;
            case SUBSCRIPTION_EXPIRED:
                BaseMainActivity.restartApp(this, "subscription_expired");
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action bar home button behaves as back.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Unregistered while paused, so premium events posted in the meantime stay sticky until
        // onResume registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        LicenseModules.dispatchActivityPaused(this);
        sessionTracker.pause();

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Every fragment sees the result before the activity handles its own request code.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        switch (requestCode) {
            // location permission request
            case 0:
                // An empty grantResults array, as when the request is interrupted, counts as
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onLocationPermissionGranted();
                } else {
                    onPermissionDenied(permissions);
                }

                // The callback is dropped after either outcome, and location tracking is asked to
                // start in both cases.
                permissionCallback = null;
                TrackLocationManager.getInstance().startTrackingIfEnabled(this);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering a sticky subscriber lets EventBus deliver a held PremiumEvent straight away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        sessionTracker.resume();

        // On Google store builds, except the widget configuration screen, a PremiumEvent still
        // held after registration is handled directly.
        if (com.brivirel.weatherlive.AppConfig.getInstance().isGoogleStore() && !(this instanceof ActivityWeatherWidgetConfiguration)) {
            final PremiumEvent event = EventBus.getDefault().getStickyEvent(PremiumEvent.class);
            if (event != null) {
                onEventMainThread(event);
            }
        }

        // Logged on every resume on a television device, to both analytics services.
        if (DeviceConfig.getInstance().isTelevision()) {
            AnalyticsFacade.logEvent("RunOnTV");
            FlurryAnalytics.logRunOnTv();
        }

        LicenseModules.dispatchActivityResumed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LicenseModules.dispatchActivityDestroyed(this);

        // Started with the application context rather than the activity.
        sessionTracker.start(getApplicationContext());

        sendPrepermissionEventIfGranted();
    }

    @Override
    protected void onStop() {
        sessionTracker.release();
        LicenseModules.dispatchActivityCreated(this);
        super.onStop();
    }

    protected void releaseBackgroundTasks() {
        BillingHelper.getInstance().release();
    }

    protected Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Null when the back stack is empty; otherwise the top entry's name is used as a fragment
        // tag, which gives null if no fragment has that tag.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return null;
        }
        // the top back stack entry's name is the fragment tag
        FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
        String key = entry.getName();

        // get fragment instance
        return fragmentManager.findFragmentByTag(key);
    }

    public void applyScreenOrientation() {
        // Phones are held to portrait, either way up depending on the user's rotation setting;
        // tablets follow the user's orientation preference.
        if (!DeviceConfig.getInstance().isTablet()) {
            setPortraitOrientation();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    public void setPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    /**
     * Overridable; a subclass that replaces it takes over acquiring the billing helper.
     */
    protected void registerListener() {
        BillingHelper.getInstance().acquire(this);
    }

    /**
     * Outcomes delivered as sticky EventBus events to onEventMainThread.
     */
    public enum PremiumEvent {
        PREMIUM_RESTORED,
        PREMIUM_PURCHASED,
        SUBSCRIPTION_PURCHASED,
        SUBSCRIPTION_EXPIRED,
        PREMIUM_FAILED
    }

}
