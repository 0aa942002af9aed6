/*
 * Records which package installed the app and answers whether that package is in the
 * KnownInstallers set. init stores the Application and an analytics preference in static fields,
 * then caches the installer name. getInstallerPackage and isKnownInstaller only read that
 * preference, so init must run before either of them, or the null preference throws.
 */
package app.installer;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.f2prateek.rx.preferences2.Preference;

import com.brivirel.android.prefs.AnalyticsPrefs;

/**
 * Utility class for tracking installer package.
 */
public final class InstallerTracker {

    public static final InstallerTracker instance = new InstallerTracker();

    private static Application app;
    private static Preference<String> installerPreference;

    private InstallerTracker() {
    }

    private void cacheInstaller() {
        // A lookup happens only when the stored value is empty, so the first installer recorded is
        // kept across launches.
        if (TextUtils.isEmpty(installerPreference.get())) {
            PackageManager pm = app.getPackageManager();
            String installer = pm.getInstallerPackageName(app.getPackageName());

            if (TextUtils.isEmpty(installer)) {
                // A placeholder stands in for a missing name so that the stored value is never
                // empty; the placeholder is not in the known set.
                installer = "no installer";
            }

            installerPreference.set(installer);
        }
    }

    /**
     * Returns application installer package.
     *
     * @return Installer package.
     */
    public String getInstallerPackage() {
        return installerPreference.get();
    }

    public boolean isKnownInstaller() {
        return KnownInstallers.getKnownPackages()
                .contains(getInstallerPackage());
    }

    /**
     * Initializes the tracker; repeated calls have no effect.
     */
    public void init(Application application) {
        // A later call, even with a different Application, returns here and changes nothing.
        if (app != null) return;
        app = application;

        installerPreference = AnalyticsPrefs.getInstance(app).getFirstStoredValue();

        cacheInstaller();
    }
}
