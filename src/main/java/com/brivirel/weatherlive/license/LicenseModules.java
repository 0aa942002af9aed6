/*
 * Keeps a static list of license modules and fans each Activity lifecycle event out to all of them
 * in list order. initLicenseModules picks one factory class name from the store type in AppConfig,
 * loads it by reflection, then hands the Application to every module in the list. The dispatch
 * methods only reach modules already added, so they do nothing until initLicenseModules has loaded
 * one. If the factory class is absent or fails, nothing is added and every dispatch is a no-op.
 */
package com.brivirel.weatherlive.license;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.brivirel.weatherlive.AppConfig;

import java.util.ArrayList;

import timber.log.Timber;

public class LicenseModules {
    /**
     * Shared by all dispatch methods; only loadModule adds to it and nothing removes from it.
     */
    private static ArrayList<LicenseModule> modules = new ArrayList<LicenseModule>();

    public static void initLicenseModules(Application application) {
        // Store types other than GOOGLE and SAMSUNG match no case, so no module is loaded for
        // them.
        switch (AppConfig.getInstance().getStoreType()) {
            case GOOGLE: loadModule(modules, "com.brivirel.weatherlive.xternal.licensecheck.LicenseModuleFactory");
                break;
            case SAMSUNG: loadModule(modules, "com.brivirel.weatherlive.xternal.licensecheck.SamsungLicenseModuleFactory");
                break;
        }
        // Attaches every module in the list, so a second call appends another module and attaches
        // the earlier ones again.
        for (LicenseModule module : modules) {
            module.attachApplication(application);
        }
    }

    public static void dispatchActivityStarted(Activity activity) {
        for (LicenseModule module : modules) {
            module.onActivityStarted(activity);
        }
    }

    public static void dispatchActivityPaused(Activity activity) {
        for (LicenseModule module : modules) {
            module.onActivityPaused(activity);
        }
    }

    public static void dispatchActivityResumed(Activity activity) {
        for (LicenseModule module : modules) {
            module.onActivityResumed(activity);
        }
    }

    public static void dispatchActivityDestroyed(Activity activity) {
        for (LicenseModule module : modules) {
            module.onActivityDestroyed(activity);
        }
    }

    public static void dispatchActivityCreated(Activity activity) {
        for (LicenseModule module : modules) {
            module.onActivityCreated(activity);
        }
    }

    public static void dispatchActivityStopped(Activity activity) {
        for (LicenseModule module : modules) {
            module.onActivityStopped(activity);
        }
    }

    public static void dispatchConfigurationChanged(Activity activity, Configuration newConfig) {
        for (LicenseModule module : modules) {
            module.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * Creates the named factory through its no-argument constructor and adds the module it
     * returns. A missing class is logged at debug level; any other failure, such as a failed cast
     * or instantiation or an exception from the factory, is logged as an error. Neither is
     * rethrown, and a null module from the factory is skipped as well.
     */
    private static void loadModule(ArrayList<LicenseModule> modules, String moduleClass) {
        LicenseModule licenseModule = null;
        try {
            @SuppressWarnings("rawtypes")
            Class factoryClass = Class.forName(moduleClass);
            LicenseModuleFactory factory = (LicenseModuleFactory) factoryClass.newInstance();
            licenseModule = factory.factory();
        } catch (ClassNotFoundException e) {
            Timber.d("Factory [%s] not found, not included in version?", moduleClass);
        } catch (Exception e) {
            Timber.e(e);
        }
        if (licenseModule != null) {
            modules.add(licenseModule);
        }
    }

}
