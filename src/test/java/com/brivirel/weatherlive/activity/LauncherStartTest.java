/*
 * Starts the app the way the launcher would: launch() asks the package manager for the package's
 * launch intent, checks it targets WeatherContentActivity and builds that activity with it. Before
 * building, it registers a MediaFetchService binder so the screen's bindService call gets a
 * service. The two tests differ only in whether ACCESS_FINE_LOCATION is granted, and check which
 * fragment sits in R.id.fragment_frame after setup: PermissionPreLaunchFragment without the
 * permission, DefaultPreLaunchFragment with it.
 */
package com.brivirel.weatherlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.fragment.permission.DefaultPreLaunchFragment;
import com.brivirel.weatherlive.activity.fragment.permission.PermissionPreLaunchFragment;
import com.brivirel.weatherlive.slide.MediaFetchService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    private ActivityController<WeatherContentActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // the host binds the screen to the app's own background-media service, as Android would
        MediaFetchService service = Robolectric.setupService(MediaFetchService.class);
        // Makes later bindService calls for this component receive the binder that this service's
        // onBind returns.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaFetchService.class),
                service.onBind(new Intent(app, MediaFetchService.class)));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry points at another activity.
        assertEquals(WeatherContentActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(WeatherContentActivity.class, launcher);
    }

    private static Fragment shownFragment(WeatherContentActivity activity) {
        // Returns whatever fragment occupies fragment_frame, or null if none; the assertions print
        // it on failure.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    /** First start without location permission: the permission pre-launch screen comes first. */
    @Test
    public void firstStartAsksForLocationPermission() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WeatherApplication);
        Fragment shown = shownFragment(launch().setup().get());
        assertTrue(String.valueOf(shown), shown instanceof PermissionPreLaunchFragment);
    }

    /** With the permission granted, the plain pre-launch screen shows instead. */
    @Test
    public void grantedPermissionSkipsTheQuestion() {
        // Granted before launch() so the activity already sees the permission while it is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Fragment shown = shownFragment(launch().setup().get());
        assertTrue(String.valueOf(shown), shown instanceof DefaultPreLaunchFragment);
    }
}
