/*
 * Casts c.c.a.e_2.a(activity) to ImageRequestManager; any other result type throws
 * ClassCastException.
 */
package com.brivirel.weatherlive;

import android.support.v4.app.FragmentActivity;

public final class GlideHelper {
    public static ImageRequestManager getRequestManager(FragmentActivity activity) {
        return (ImageRequestManager) c.c.a.e_2.a(activity);
    }
}
