/*
 * Callback contract for a license module: it gets the Application once at startup, then every
 * Activity lifecycle and configuration event that LicenseModules relays to it.
 */
package com.brivirel.weatherlive.license;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

public interface LicenseModule {

    void attachApplication(Application application);

    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);
}
