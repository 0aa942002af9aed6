package com.brivirel.ads.advertiser.resources;

import com.brivirel.weatherlive.R;

/**
 * Attribute ids read by the ad and message views.
 */
public final class AttrResources {
    /**
     * Attribute ids, to be resolved against a theme rather than used as values.
     */
    public static final int alertDialogTheme = R.attr.alertDialogTheme;
    public static final int ao_native_theme = R.attr.ao_native_theme;
    public static final int colorAccent = R.attr.colorAccent;
}
