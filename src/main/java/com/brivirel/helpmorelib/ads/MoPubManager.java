/*
 * Wraps the MoPub native ad SDK. The single instance builds a renderer and request parameters
 * once, then loadAds starts one MoPubNative request per config entry, all reporting to the same
 * AdListener. AdListener is both the SDK callback and the Observable returned to callers. When an
 * ad arrives, it matches the ad unit id back to its config, wraps both in a NativeAdWrapper and
 * passes it to the one registered observer. Ads that load before an observer registers are
 * dropped, and failures are only logged.
 */
package com.brivirel.helpmorelib.ads;

import android.content.Context;

import com.brivirel.helpmorelib.R;
import com.brivirel.helpmorelib.util.HouseAdItemConfig;
import com.brivirel.helpmorelib.util.Logger;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;
import java.util.List;

public class MoPubManager {

    /**
     * Static but assigned in the private constructor, so both exist once getInstance has run.
     */
    private static MoPubStaticNativeAdRenderer mRenderer;
    private static RequestParameters mRequestParameters;
    private static volatile MoPubManager sInstance;
    private AdListener mAdListener = new AdListener();
    /**
     * Replaced by each loadAds call; onNativeLoad searches this list, so an ad whose unit is not
     * in the latest list gets a null config.
     */
    List<HouseAdItemConfig> mHouseAdItemConfigs;


    private MoPubManager() {

        // Maps the regular row layout's views to the ad's image, text and call-to-action assets.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.item_app_ad_recommended)
                .mainImageId(R.id.iv_ad_banner)
                .textId(R.id.tv_description)
                .callToActionId(R.id.btn_install)
                .build();

        mRenderer = new MoPubStaticNativeAdRenderer(viewBinder);

        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE
        );

        mRequestParameters = new RequestParameters.Builder().desiredAssets(desiredAssets)
                .build();


    }

    public static MoPubManager getInstance() {
        if (sInstance == null) {
            synchronized (MoPubManager.class) {
                if (sInstance == null) {
                    sInstance = new MoPubManager();
                }
            }
        }
        return sInstance;
    }

    public Observable loadAds(Context context, List<HouseAdItemConfig> houseAdItemConfigs) {
        mHouseAdItemConfigs = houseAdItemConfigs;
        for (HouseAdItemConfig config : mHouseAdItemConfigs) {
            // Configs that share an ad unit key each start a request, but onNativeLoad matches all
            // their ads to the first such config.
            MoPubNative moPubNative = new MoPubNative(context, config.mAdNetworkKey, mAdListener);
            moPubNative.registerAdRenderer(mRenderer);
            moPubNative.makeRequest(mRequestParameters);
            Logger.d("# loading ad: " + config.mPackageName);
        }
        return mAdListener;
    }

    class AdListener implements Observable, MoPubNative.MoPubNativeNetworkListener {

        /**
         * Holds at most one observer; registerObserver overwrites any earlier one.
         */
        Observer observer;

        AdListener() {
            observer = null;
        }

        @Override
        public void onNativeLoad(NativeAd nativeAd) {
            Logger.d("onNativeLoad");
            // find the config whose ad unit produced this ad
            HouseAdItemConfig houseAdItemConfig = null;
            for (HouseAdItemConfig config : mHouseAdItemConfigs) {
                // Matched by ad unit id with the first match winning; with no match the config
                // stays null, and BannerWallAdapter then files the ad under key 0.
                if (config.mAdNetworkKey.equals(nativeAd.getAdUnitId())) {
                    houseAdItemConfig = config;
                    break;
                }
            }
            NativeAdWrapper nativeAdWrapper = new NativeAdWrapper(nativeAd, houseAdItemConfig);

            if (observer != null) {
                Logger.d("observer.notifyAdLoaded");
                observer.notifyAdLoaded(nativeAdWrapper);
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            Logger.d("onNativeFail"+nativeErrorCode);
        }

        @Override
        public void registerObserver(Observer observer) {
            Logger.d("Observable.registerObserver");
            this.observer = observer;
        }

        @Override
        public void removeObserver() {
            Logger.d("Observable.removeObserver");
            observer = null;
        }
    }


}
