/*
 * Copies the app's R.layout values into constants of this package: the message dialog fragment and
 * three sizes of native ad item, each in a phone and a tablet variant.
 */
package com.brivirel.ads.advertiser.resources;

import com.brivirel.weatherlive.R;

/**
 * Layout ids of the message dialog and of the native ad items.
 */
public final class LayoutResources {
    public static final int am3g_fragment_graphic_message = R.layout.am3g_fragment_graphic_message;
    /**
     * Only the big phone item carries an orientation suffix.
     */
    public static final int phone_item_big_ad_port = R.layout.phone_item_big_ad_port;
    public static final int phone_item_small_ad = R.layout.phone_item_small_ad;
    public static final int phone_item_smallest_ad = R.layout.phone_item_smallest_ad;
    public static final int tablet_item_big_ad = R.layout.tablet_item_big_ad;
    public static final int tablet_item_small_ad = R.layout.tablet_item_small_ad;
    public static final int tablet_item_smallest_ad = R.layout.tablet_item_smallest_ad;
}
