/*
 * Controller that adds no menu, claims no menu item and does nothing on resume or pause.
 */
package com.brivirel.weatherlive.forecamap;

import android.support.v4.app.FragmentActivity;
import android.view.Menu;

/**
 * No Op implementation of {@link ForecaMapController}.
 */
public class NoOpForecaMapController extends ForecaMapController {
    @Override
    public int getMenuResId(FragmentActivity activity) {
        // Zero means there is no menu resource to inflate.
        return 0;
    }

    @Override
    public void inflateMenu(Menu menu) {

    }

    @Override
    public boolean onMenuItemSelected(int itemId) {
        // False leaves the selection to other handlers.
        return false;
    }

    @Override
    public void onResume(FragmentActivity activity) {
    }

    @Override
    public void onPause(FragmentActivity activity) {
    }
}
