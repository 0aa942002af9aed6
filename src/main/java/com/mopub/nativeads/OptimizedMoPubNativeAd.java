/*
 * Hosts one native ad inside a frame layout. When an ad arrives through the network listener
 * callback, it is rendered into a view that the ad's renderer creates under a native theme, and
 * that view replaces any previous ad view. The result is reported to the NativeAdListener. When
 * auto refresh is enabled, each impression and each failure schedules a delayed refresh on a
 * Handler, while visibility changes or turning auto refresh off cancel the pending one. The
 * refresh interval is read from the native config at construction, ad types and layout id come
 * from XML attributes or setters, and destroy releases the native objects and clears state and the
 * listener.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.ads.config.nativ.NativeConfig;
import com.brivirel.ads.AdLogger;
import com.brivirel.ads.AdsConfigProvider;
import com.brivirel.ads.advertiser.AdNetwork;
import com.brivirel.ads.advertiser.resources.AttrResources;
import com.brivirel.ads.advertiser.resources.AdStyleables;
import com.brivirel.ads.advertiser.resources.StyleResources;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A {@link FrameLayout} that shows a single MoPub native ad. The ad view is created by the
 * ad's {@link MoPubAdRenderer}; clicks, impressions and load results are passed on to the
 * {@link NativeAdListener}. The ad can be refreshed automatically after each impression or
 * failure.
 */
public class OptimizedMoPubNativeAd extends FrameLayout implements MoPubNative
        .MoPubNativeNetworkListener, NativeAd.MoPubNativeEventListener {
    /**
     * Delay in milliseconds, also used whenever setRefreshInterval receives a non-positive value.
     */
    public static final long DEFAULT_REFRESH_INTERVAL = 15000L;

    /**
     * Every callback has an empty body, so a subclass overrides only what it needs. The click,
     * impression and load callbacks also receive the ad network read from the ad view's tag.
     */
    public static abstract class NativeAdListener {
        public void onClick(View view, AdNetwork adNetwork) {
        }

        public void onImpression(View view, AdNetwork adNetwork) {

        }

        public void onNativeLoad(OptimizedMoPubNativeAd ad, AdNetwork adNetwork) {

        }

        public void onNativeFail(NativeErrorCode errorCode) {
        }
    }

    private NativeAd nativeAd;
    private MoPubNative moPubNative;
    private View adView;

    /**
     * Set by onNativeLoad and cleared by destroy.
     */
    private boolean loading;
    private boolean loaded;

    private int layoutId;
    /**
     * Same defaults that readAttributes uses when the attributes are absent: 0 for phones, 3 for
     * tablets.
     */
    private int phoneAdType = 0;
    private int tabletAdType = 3;

    private boolean autoRefreshEnabled;
    private boolean autoRefreshOnVisibilityChanges = true;
    private long refreshInterval = DEFAULT_REFRESH_INTERVAL;

    /**
     * Set when a visibility change cancels the refresh, cleared once the view is visible again.
     */
    private boolean pausedByVisibility;

    private Handler handler;
    private Runnable refreshRunnable;

    private NativeAdListener listener;
    private CompositeDisposable disposables = new CompositeDisposable();

    public OptimizedMoPubNativeAd(Context context) {
        super(context);
        init();
    }

    public OptimizedMoPubNativeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes set the ad types and layout id. init then reads the refresh interval from
        // the config and creates the Handler.
        readAttributes(context, attrs);
        init();
    }

    public OptimizedMoPubNativeAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (!autoRefreshOnVisibilityChanges) {
            return;
        }

        // A missing MoPubNative, or any visibility other than VISIBLE, counts as hidden and
        // cancels the pending refresh.
        if (moPubNative == null || visibility != VISIBLE) {
            pausedByVisibility = true;
            cancelRefresh();
            AdLogger.debug("OptimizedMoPubNativeAd", "onVisibilityChanged. Cancel refresh.");
        } else if (pausedByVisibility) {
            pausedByVisibility = false;
            if (!AdsConfigProvider.getInstance().isEnabled()) {
                return;
            }
        }
    }

    /**
     * Sets the custom layout resource id.
     *
     * @param layoutId - layout resource id.
     */
    public void setCustomLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Sets the native ad type used on phones.
     *
     * @param adType - native ad type.
     */
    public void setPhoneNativeAdType(int adType) {
        phoneAdType = adType;
    }

    /**
     * Sets the native ad type used on tablets.
     *
     * @param adType - native ad type.
     */
    public void setTabletNativeAdType(int adType) {
        tabletAdType = adType;
    }

    /**
     * Loads an ad without custom {@link RequestParameters}.
     * <p>
     * To pass custom {@link RequestParameters}, use
     * {@link OptimizedMoPubNativeAd#loadAd(RequestParameters)}.
     */
    public void loadAd() {
        loadAd(null);
    }

    /**
     * Loads an ad if ads are enabled.
     *
     * @param requestParameters targeting information that can improve the relevancy of the ad(s)
     *                          supplied to this view.
     */
    public void loadAd(final RequestParameters requestParameters) {
        if (!AdsConfigProvider.getInstance().isEnabled()) {
            return;
        }
    }


    /**
     * Cancels the pending refresh before releasing anything. The ad's event listener is detached
     * before the ad is destroyed, and clearing the flags leaves both isLoaded and isLoading false.
     */
    public void destroy() {
        cancelRefresh();
        disposables.dispose();

        if (moPubNative != null) {
            moPubNative.destroy();
        }

        if (nativeAd != null) {
            nativeAd.setMoPubNativeEventListener(null);
            nativeAd.destroy();
        }


        if (adView != null) {
            adView = null;
        }

        loaded = false;
        loading = false;
        listener = null;
    }

    @Override
    public void onClick(View view) {
        AdLogger.info("OptimizedMoPubNativeAd", "onClick");

        if (listener != null) {
            listener.onClick(view, getAdNetwork());
        }
    }

    @Override
    public void onImpression(View view) {
        AdLogger.info("OptimizedMoPubNativeAd", "onImpression");
        if (listener != null) {
            listener.onImpression(view, getAdNetwork());
        }

        scheduleNextRefresh();
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        AdLogger.info("OptimizedMoPubNativeAd", "onNativeFail %s", errorCode);

        // Reading the field once means the same listener is both checked for null and called.
        NativeAdListener localListener = listener;
        if (localListener != null) {
            localListener.onNativeFail(errorCode);
        }

        // A failure is followed by the same delayed refresh as an impression.
        scheduleNextRefresh();
    }

    @Override
    public void onNativeLoad(final NativeAd ad) {
        AdLogger.debug("OptimizedMoPubNativeAd", "onNativeLoad");

        TypedValue action = new TypedValue();
        // The ao_native_theme attribute of the current theme chooses the ad view's theme. A
        // resourceId of 0 means the attribute is unset, so the default native theme is used.
        getContext().getTheme().resolveAttribute(AttrResources.ao_native_theme, action, true);
        ContextThemeWrapper wrapper;
        if (action.resourceId == 0) {
            wrapper = new ContextThemeWrapper(getContext(), StyleResources.AONativeAdDefaultTheme);
        } else {
            wrapper = new ContextThemeWrapper(getContext(), action.resourceId);
        }

        this.nativeAd = ad;

        // Only one ad view is kept: the previous one is removed before the new one is created.
        if (adView != null) {
            removeView(adView);
        }

        MoPubAdRenderer adRenderer = ad.getMoPubAdRenderer();
        adView = adRenderer.createAdView(wrapper, this);
        ad.prepare(adView);
        // A rendering exception is only printed. Loading continues, so the view is still added and
        // reported as loaded.
        try {
            ad.renderAdView(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registering this view routes the ad's click and impression events to onClick and
        // onImpression here.
        ad.setMoPubNativeEventListener(this);

        AdViewBinder.bind(ad.getMoPubAdRenderer(), adView);
        addView(adView);
        loaded = true;
        loading = false;

        if (listener != null) {
            listener.onNativeLoad(this, getAdNetwork());
        }
    }

    public void forceRefresh() {
        // Drops any scheduled refresh so that a pending run does not follow this call.
        handler.removeCallbacks(refreshRunnable);

        if (moPubNative != null) {
            if (!AdsConfigProvider.getInstance().isEnabled()) {
                return;
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setNativeAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setRefreshInterval(long interval) {
        // Example: 0 or -5000 becomes 15000 ms, while 30000 stays 30000 ms.
        this.refreshInterval = interval > 0 ? interval : DEFAULT_REFRESH_INTERVAL;
    }

    public void setAutoRefreshEnabled(boolean autoRefreshEnabled) {
        this.autoRefreshEnabled = autoRefreshEnabled;
        if (autoRefreshEnabled) {
            // Schedules only while the view is shown. refreshRunnable checks isShown again when it
            // fires.
            if (isShown()) {
                scheduleNextRefresh();
            }
        } else {
            cancelRefresh();
        }
    }

    public void setAutoRefreshOnVisibilityChanges(boolean autoRefreshOnVisibilityChanges) {
        this.autoRefreshOnVisibilityChanges = autoRefreshOnVisibilityChanges;
    }

    public AdNetwork getAdNetwork() {
        // A view with no AdNetwork tag is reported as MOPUB.
        AdNetwork network = (AdNetwork) adView.getTag();
        if (network == null) {
            network = AdNetwork.MOPUB;
        }
        return network;
    }

    public NativeAd getNAtiveAd() {
        return nativeAd;
    }

    public MoPubNative getMoPubNative() {
        return moPubNative;
    }

    private void init() {
        AdsConfigProvider config = AdsConfigProvider.getInstance();
        NativeConfig nativeConfig = (NativeConfig) config.getNativeConfig();
        // Goes through setRefreshInterval, so a non-positive configured value falls back to the
        // default.
        setRefreshInterval(nativeConfig.getRefreshInterval());

        // Created without a Looper argument, so it posts to the looper of the constructing thread.
        handler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Checks again at run time, because auto refresh may have been turned off or the
                // view hidden after the run was scheduled.
                if (autoRefreshEnabled && isShown()) {
                    forceRefresh();
                }
            }
        };
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, AdStyleables.OptimizedMoPubNativeAd);
        phoneAdType = a.getInt(AdStyleables.OptimizedMoPubNativeAd_ao_phone_native_ad_type,
                0);
        tabletAdType = a.getInt(AdStyleables.OptimizedMoPubNativeAd_ao_tablet_native_ad_type,
                3);
        // Resource id 0 when the attribute is absent.
        layoutId = a.getResourceId(AdStyleables.OptimizedMoPubNativeAd_ao_native_layout_id, 0);
        a.recycle();
    }

    private void cancelRefresh() {
        AdLogger.debug("OptimizedMoPubNativeAd", "cancelRefresh");
        // The null check lets this run before init has created the handler.
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    private void scheduleNextRefresh() {
        AdLogger.debug("OptimizedMoPubNativeAd", "scheduleNextRefresh");
        // Removing first keeps at most one refresh pending. Back-to-back impressions or failures
        // restart the delay instead of stacking runs.
        handler.removeCallbacks(refreshRunnable);
        if (autoRefreshEnabled) {
            handler.postDelayed(refreshRunnable, refreshInterval);
        }
    }
}
