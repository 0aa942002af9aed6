package com.brivirel.ads.advertiser.resources;

import com.brivirel.weatherlive.R;

/**
 * Style ids of the message dialog and of the native ads.
 */
public final class StyleResources {
    /**
     * Like all R values, these ids differ between builds.
     */
    public static final int AONativeAdDefaultTheme = R.style.AONativeAdDefaultTheme;
    public static final int Theme_AM3G_GraphicDialog = R.style.Theme_AM3G_GraphicDialog;
}
