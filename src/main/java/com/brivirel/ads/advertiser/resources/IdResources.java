/*
 * Copies the app's R.id values for the parts of a native ad item into constants of this package,
 * so ad code can find each view without the app's R class.
 */
package com.brivirel.ads.advertiser.resources;

import com.brivirel.weatherlive.R;

/**
 * View ids shared by every native ad item layout.
 */
public final class IdResources {
    /**
     * A findViewById with one of these ids in a layout that lacks it returns null, so code filling
     * an item has to check each view.
     */
    public static final int ao_native_ad_choices = R.id.ao_native_ad_choices;
    public static final int ao_native_ad_daa_icon_image = R.id.ao_native_ad_daa_icon_image;
    public static final int ao_native_cta = R.id.ao_native_cta;
    public static final int ao_native_icon_image = R.id.ao_native_icon_image;
    public static final int ao_native_main_image = R.id.ao_native_main_image;
    public static final int ao_native_promo = R.id.ao_native_promo;
    public static final int ao_native_rating = R.id.ao_native_rating;
    public static final int ao_native_text = R.id.ao_native_text;
    public static final int ao_native_title = R.id.ao_native_title;
    public static final int ao_native_video = R.id.ao_native_video;
}
