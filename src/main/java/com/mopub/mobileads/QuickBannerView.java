/*
 * One-shot banner loaded alongside a main banner; it reports to a QuickBannerListener instead of
 * showing its own ad. initAndLoad disables auto-refresh, arms a timer slightly longer than the
 * configured load timeout, and starts the load. Success, failure or the timer firing each cancel
 * or consume that timer and notify the listener. Views the ad would add are handed to the
 * listener, and the base loaded handling is suppressed.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.ads.AdLogger;
import com.brivirel.ads.AdsConfigProvider;
import com.brivirel.ads.advertiser.AdNetwork;
import com.ads.config.banner.BannerConfig;

import java.util.Locale;

public class QuickBannerView extends MoPubViewFork {
  /**
   * True after a successful load until a failure or destroy.
   */
  boolean ready;

  QuickBannerListener listener;

  /**
   * True from initAndLoad until success or failure.
   */
  private boolean loading;
  private long loadStartMillis;
  private Handler handler = new Handler();
  /**
   * Fires only if neither success nor failure cancelled it first. It calls the base destroy rather
   * than this class's destroy, so the listener is still set when adFailed reports the timeout.
   */
  private Runnable timeoutRunnable = new Runnable() {
    @Override
    public void run() {
      QuickBannerView.super.destroy();
      adFailed(MoPubErrorCode.NETWORK_TIMEOUT);
    }
  };

  public QuickBannerView(Context context) {
    super(context);
  }

  public QuickBannerView(Context context, QuickBannerListener listener) {
    this(context, null, listener);
  }

  public QuickBannerView(Context context, AttributeSet attrs, QuickBannerListener listener) {
    super(context, attrs);
    this.listener = listener;
  }

  private void releaseHandler() {
    AdLogger.debug("QuickBanner", "release handler");
    handler.removeCallbacks(timeoutRunnable);
  }

  @Override
  public void destroy() {
    AdLogger.debug("QuickBanner", "destroy");
    releaseHandler();
    // Clearing the listener stops later callbacks from reaching the host.
    listener = null;
    ready = false;
    super.destroy();
  }

  @Override
  protected void adLoadingStarted() {
    super.adLoadingStarted();
    // Start time used for the delay logged on success.
    loadStartMillis = System.currentTimeMillis();
    AdLogger.debug("QuickBanner", "adLoadingStarted");
  }

  @Override
  protected void a(String endpointName) {
    super.a(endpointName);
    AdLogger.debug("QuickBanner", "adReady");
    loading = false;
    ready = true;
    if (listener != null) {
      AdViewController adViewController = this.getAdViewController();
      // The listener receives this banner's refresh interval, which the main banner applies to its
      // own controller.
      listener.onQuickBannerReady(adViewController.getRefreshTimeMillis());
    }
    releaseHandler();

    AdNetwork adNetwork = AdNetwork.MOPUB;
    // A null endpoint name is reported as MOPUB.
    if (endpointName != null) {
      adNetwork = AdNetwork.getByBannerClassName(endpointName);
    }
    String delay = formatDelaySeconds(System.currentTimeMillis() - loadStartMillis);
    String country = Locale.getDefault().getCountry();
    AdLogger.debug("QuickBanner", String.format(Locale.ENGLISH,
        "attempt success [adNetwork = %s], [delay = %s], [country = %s]", adNetwork.getValue(), delay, country));
  }

  private String formatDelaySeconds(long millis) {
    // Rounds down to quarter seconds: 1380 ms gives 1380 / 250 = 5 in integer division, and 5 / 4f
    // = 1.25, so the result is "1.25".
    int precision = 4;
    return String.valueOf(Math.round(millis / (1000 / precision)) / (float) precision);
  }

  @Override
  protected void adFailed(MoPubErrorCode errorCode) {
    super.adFailed(errorCode);
    AdLogger.debug("QuickBanner", "adFailed");
    loading = false;
    ready = false;
    releaseHandler();
    if (listener != null) {
      listener.onQuickBannerFailed(getAdNetwork(), errorCode);
    }
  }

  @Override
  public void addView(View child, ViewGroup.LayoutParams params) {
    AdLogger.debug("QuickBanner", "addView");
    // The child is never attached to this view; it goes to the listener, which hosts it, and an
    // impression is tracked whether or not a listener is set.
    if (listener != null) {
      listener.quickAdViewReady(child, params);
    }
    trackNativeImpression();
  }

  public AdNetwork getAdNetwork() {
    String className = null;
    if (getAdResponse() != null && getAdResponse().getCustomEventClassName() != null) {
      className = getAdResponse().getCustomEventClassName();
    }
    return AdNetwork.getByBannerClassName(className);
  }

  /**
   * Left empty so the base loaded handling does not run; readiness is signalled through a(String)
   * instead.
   */
  @Override
  protected void adLoaded() {

  }

  public boolean isLoading() {
    return loading;
  }

  public void initAndLoad() {
    setAutorefreshEnabled(false);
    BannerConfig bannerConfig = AdsConfigProvider.getInstance().getBannerConfig();
    // The config timeout is in seconds: 5 gives 5000 ms for the load and 5500 ms for the fallback
    // timer.
    int timeoutMillis = bannerConfig.getTimeout() * 1000;
    setTimeout(timeoutMillis);


    // Cancelling first keeps repeated calls from stacking timers.
    handler.removeCallbacks(timeoutRunnable);
    handler.postDelayed(timeoutRunnable, timeoutMillis + 500); // small extra delay on top of the load timeout
    loading = true;
    super.loadAd();
  }

  public interface QuickBannerListener {
    void onQuickBannerFailed(AdNetwork adNetwork, final MoPubErrorCode code);

    void onQuickBannerReady(Integer refreshTimeInMillis);

    void quickAdViewReady(View view, ViewGroup.LayoutParams layoutParams);
  }
}
