/*
 * Pairs a loaded native ad with the house ad config entry whose ad unit produced it, which is null
 * when no entry matched.
 */
package com.brivirel.helpmorelib.ads;

import com.brivirel.helpmorelib.util.HouseAdItemConfig;
import com.mopub.nativeads.NativeAd;

public class NativeAdWrapper {

    private NativeAd mNativeAd;

    public HouseAdItemConfig getHouseAdItemConfig() {
        return mHouseAdItemConfig;
    }

    public void setHouseAdItemConfig(HouseAdItemConfig houseAdItemConfig) {
        mHouseAdItemConfig = houseAdItemConfig;
    }

    private HouseAdItemConfig mHouseAdItemConfig;

    public NativeAd getNativeAd() {
        return mNativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        mNativeAd = nativeAd;
    }

    public NativeAdWrapper(NativeAd nativeAd, HouseAdItemConfig houseAdItemConfig) {
        mNativeAd = nativeAd;
        mHouseAdItemConfig = houseAdItemConfig;
    }


}
