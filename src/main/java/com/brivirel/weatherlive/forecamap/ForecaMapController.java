/*
 * Abstract contract for a map feature that adds an options menu, handles item selection and
 * follows the host activity's resume and pause; the static check decides whether the feature may
 * be offered at all.
 */
package com.brivirel.weatherlive.forecamap;

import android.support.v4.app.FragmentActivity;
import android.view.Menu;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.UserSettings;

/**
 * Abstraction layer over different map implementations.
 */
public abstract class ForecaMapController {
    /**
     * Checks the store flag first; the user-settings singleton is consulted only when the first
     * two conditions pass.
     */
    public static boolean isAvailable() {
        AppConfig cfg = AppConfig.getInstance();
        return cfg.isOemStore() && !cfg.isOemBuild() && UserSettings.getInstance().isVideoViewDue();
    }

    public abstract int getMenuResId(FragmentActivity activity);

    public abstract void inflateMenu(Menu menu);

    public abstract boolean onMenuItemSelected(int itemId);

    public abstract void onResume(FragmentActivity activity);

    public abstract void onPause(FragmentActivity activity);
}
