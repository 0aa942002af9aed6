/*
 * Copies the app's R.styleable arrays and attribute indexes for the rating bar and native ad views
 * into constants of this package, so ad code reads them without the app's R class.
 */
package com.brivirel.ads.advertiser.resources;

import com.brivirel.weatherlive.R;

/**
 * Styleable attribute sets of the native ad views.
 */
public final class AdStyleables {
    public static final int[] NativeRatingBar = R.styleable.NativeRatingBar;
    /**
     * Index into the NativeRatingBar array, for reading a TypedArray obtained with that array.
     */
    public static final int NativeRatingBar_ao_rating_color = R.styleable.NativeRatingBar_ao_rating_color;
    public static final int[] OptimizedMoPubNativeAd = R.styleable.OptimizedMoPubNativeAd;
    public static final int OptimizedMoPubNativeAd_ao_native_layout_id = R.styleable.OptimizedMoPubNativeAd_ao_native_layout_id;
    public static final int OptimizedMoPubNativeAd_ao_phone_native_ad_type = R.styleable.OptimizedMoPubNativeAd_ao_phone_native_ad_type;
    public static final int OptimizedMoPubNativeAd_ao_tablet_native_ad_type = R.styleable.OptimizedMoPubNativeAd_ao_tablet_native_ad_type;
}
