/*
 * Banner view built on the caching banner that ties loading, refreshing and teardown to view
 * visibility and to the app-wide ad config. Every load or forced refresh takes its ad unit from
 * the banner config's main ad unit. Visibility changes map to pausing, resuming, enabling or
 * disabling auto-refresh. A pendingResume flag, raised when ad visibility changes, makes the next
 * invalidation or shown forced refresh keep the ad and resume timers instead of discarding or
 * reloading it. An optional filter drops repeated pause or resume requests, and detaching from the
 * window destroys the view.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.ads.AdLogger;
import com.brivirel.ads.AdsConfigProvider;
import com.brivirel.ads.advertiser.AdNetwork;
import com.brivirel.ads.hacker.ApplicationAdContext;
import com.ads.config.banner.BannerConfig;

import java.util.Locale;

public class OptimizedBannerView extends CachedBannerView implements QuickBannerView.QuickBannerListener {
  private BannerConfig bannerConfig;
  private boolean quickBannerFilled;
  private QuickBannerView quickBannerView;

  private BannerVisibilityListener visibilityListener;
  private ApplicationAdContext adOptimizer;

  /**
   * Last refresh state passed through the pause filter. It starts true, so a first resume request
   * counts as no change and is only logged.
   */
  private boolean refreshActive = true;
  /**
   * Raised by setAdVisibility and consumed by whichever comes first: the next
   * invalidateBannerAdapter or a forceRefresh while shown.
   */
  private boolean pendingResume;

  /**
   * When true, pauseRefreshing ignores requests that would not change the state, and loadFailUrl
   * suppresses failure handling while refreshing is paused.
   */
  private boolean pauseStateFilterEnabled = false;

  private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  public OptimizedBannerView(Context context) {
    this(context, null);
  }

  public OptimizedBannerView(Context context, AttributeSet attrs) {
    this(new ApplicationAdContext(context), attrs);
  }

  /**
   * The ApplicationAdContext serves both as the view's Context and as the optimizer that init
   * registers this banner with.
   */
  public OptimizedBannerView(ApplicationAdContext adOptimizer, AttributeSet attrs) {
    super(adOptimizer, attrs);
    this.init(adOptimizer);
  }

  private void init(ApplicationAdContext adOptimizer) {
    AdLogger.debug("OptimizedBannerView", "Create new instance and register for optimizer config updates");
    this.adOptimizer = adOptimizer;
    // Undone in destroy, which passes null.
    this.adOptimizer.showBanner(this);
    // The config is read once; every later load reads the main ad unit from this same instance.
    bannerConfig = AdsConfigProvider.getInstance().getBannerConfig();
  }

  @Override
  public void setAutorefreshEnabled(boolean enabled) {
    AdLogger.debug("OptimizedBannerView", String.format(Locale.ENGLISH, "set Auto-refresh enabled [%s]", enabled));
    super.setAutorefreshEnabled(enabled);
  }

  private void setBannerAdUnit(String adUnitId) {
    // Goes straight to the base setter because this class's own setAdUnitId does nothing.
    super.setAdUnitId(adUnitId);
  }

  private void updateBannerAdUnit() {
    bannerConfig.isEnabled();
    AdsConfigProvider.getInstance().getInterstitialConfig();
    setBannerAdUnit(bannerConfig.getMainAdUnit());
  }

  /**
   * Callers cannot change the ad unit from outside; each load picks it from the banner config.
   */
  @Override
  @Deprecated
  public void setAdUnitId(String adUnitId) {
    // intentionally empty, the ad unit is applied through setBannerAdUnit
  }

  @Override
  public void invalidateBannerAdapter() {
    AdLogger.debug("OptimizedBannerView", "invalidate banner adapter");
    // A visibility change since the last call suppresses exactly one invalidation, keeping the
    // current adapters and any quick banner alive, and clears the flag.
    if (pendingResume) {
      pendingResume = false;
    } else {
      super.invalidateBannerAdapter();
      if (quickBannerView != null) {
        AdLogger.debug("OptimizedBannerView", "invalidate QuickBanner");
        quickBannerView.invalidateBannerAdapter();
      }
    }
  }

  @Override
  public void forceRefresh() {
    AdLogger.debug("OptimizedBannerView", "Force refresh");
    if (!this.isShown()) {
      // banner is not shown, just refresh banner
      super.forceRefresh();
      // In every branch of this method the ad unit is set after the base refresh, while loadAd
      // sets it before loading.
      updateBannerAdUnit();
      return;
    }

    // Shown after a visibility change: the ad is kept and only the refresh timer is rescheduled,
    // if enabled.
    if (pendingResume) {
      AdLogger.debug("OptimizedBannerView", "resumed - let's schedule timers");
      pendingResume = false;
      if (this.getAdViewController() == null) {
        AdLogger.warning("OptimizedBannerView", "[forceRefresh] something went wrong - AdViewController is null");
      } else {
        this.getAdViewController().scheduleRefreshTimerIfEnabled();
      }
      updateBannerAdUnit();
    } else {
      AdLogger.debug("OptimizedBannerView", "force refresh");
      // The banner is hidden through the base setter, bypassing this class's setVisibility so
      // auto-refresh is not disabled, and then refreshed.
      super.setVisibility(View.GONE);
      super.forceRefresh();
      updateBannerAdUnit();
    }
  }

  public void filterPauseStateChanges(boolean flag) {
    pauseStateFilterEnabled = flag;
  }

  /**
   * Requires an AdViewController; without one the request is dropped and refreshActive is left
   * unchanged.
   */
  public void pauseRefreshing(boolean pause) {
    if (this.getAdViewController() == null) {
      AdLogger.warning("OptimizedBannerView", "[pauseRefreshing] something went wrong - AdViewController is null");
      return;
    }

    // Example with the filter on: refreshActive is true, pauseRefreshing(true) flips it to false
    // and pauses; a second pauseRefreshing(true) finds no change and only logs.
    if (pauseStateFilterEnabled) {
      boolean refreshActiveNewValue = !pause;
      boolean refreshStatusChanged = refreshActive != refreshActiveNewValue;
      refreshActive = refreshActiveNewValue;
      if (refreshStatusChanged) {
        applyRefreshState(pause);
      } else {
        AdLogger.debug("OptimizedBannerView", String.format(Locale.ENGLISH, "[refreshing state didn't change = %s]", pause ? "paused" : "resumed"));
      }
    } else {
      applyRefreshState(pause);
    }
  }

  private void applyRefreshState(boolean pause) {
    AdLogger.debug("OptimizedBannerView", String.format(Locale.ENGLISH, "[refreshing = %s]", pause ? "pause" : "resume"));
    if (pause) {
      this.getAdViewController().pauseRefresh();
    } else {
      // Resuming with no ad response yet starts a fresh load instead of resuming the timer.
      if (getAdResponse() != null) {
        this.getAdViewController().resumeRefresh();
      } else {
        loadAd();
      }
    }
  }

  @Override
  protected void setAdVisibility(int adVisibility) {
    AdLogger.debug("OptimizedBannerView", "Ad Visibility Changed: " + adVisibility);
    // The flag is set before the base call, so any of this class's overrides reached during that
    // call already see it.
    pendingResume = true;
    super.setAdVisibility(adVisibility);
  }

  @Override
  public void loadAd() {
    // The ad unit is applied before the base load, so the request uses the configured main ad
    // unit.
    AdsConfigProvider.getInstance().getInterstitialConfig();
    setBannerAdUnit(bannerConfig.getMainAdUnit());
    super.loadAd();
  }

  @Override
  protected boolean loadFailUrl(MoPubErrorCode code) {
    if (pauseStateFilterEnabled) {
      // With the filter on and refreshing paused, the failure is swallowed: false is returned, and
      // neither the logging nor the caching banner's removal of the pending adapter runs.
      return refreshActive ? handleBannerAttemptFailed(code) : false;
    } else {
      return handleBannerAttemptFailed(code);
    }
  }

  private boolean handleBannerAttemptFailed(MoPubErrorCode code) {
    String country = Locale.getDefault().getCountry();
    AdLogger.debug("OptimizedBannerView", String.format(Locale.ENGLISH,
        "Banner attempt failed - [errorCode = %s], [adNetwork = %s], [country = %s]", code, getFutureAdNetwork(), country));
    return super.loadFailUrl(code);
  }

  @Override
  protected void adFailed(MoPubErrorCode code) {
    super.adFailed(code);
    String country = Locale.getDefault().getCountry();
    AdLogger.debug("OptimizedBannerView", String.format(Locale.ENGLISH,
        "Banner totally failed - [errorCode = %s], [adNetwork = %s], [country = %s]", code, getFutureAdNetwork(), country));
  }

  /**
   * Treats this base callback as a full ad load and runs the same path as adLoaded.
   */
  @Override
  protected void f() {
    AdLogger.debug("OptimizedBannerView", "called overridden [nativeAdLoaded]");
    adLoaded();
  }

  @Override
  protected void adLoadingStarted() {
    super.adLoadingStarted();
    AdLogger.debug("OptimizedBannerView", "Start loading banner");
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    AdLogger.debug("OptimizedBannerView", "onAttachedToWindow");
  }

  @Override
  protected void onDetachedFromWindow() {
    AdLogger.debug("OptimizedBannerView", "onDetachedFromWindow");
    // Detaching ends this instance: destroy unregisters from the optimizer and clears both cached
    // slots before the base detach runs.
    destroy();
    super.onDetachedFromWindow();
  }

  @Override
  protected void adLoaded() {
    AdLogger.debug("OptimizedBannerView", String.format(Locale.ENGLISH,
        "Banner ad loaded - [adNetwork = %s], [country = %s]", getFutureAdNetwork(), Locale.getDefault().getCountry()));
    // Any quick banner is torn down before the caching banner promotes its new adapter.
    destroyQuickBanner();
    super.adLoaded();
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Fires only for changes reported for an OptimizedBannerView, not for ancestors whose
    // visibility changed.
    if (changedView instanceof OptimizedBannerView && visibilityListener != null) {
      AdLogger.debug("OptimizedBannerView", String.format(Locale.ENGLISH, "Banner visibility changed - [%s]", visibility == VISIBLE ? "VISIBLE" : visibility == INVISIBLE ? "INVISIBLE" : "GONE"));
      visibilityListener.onBannerVisibilityChanged(this, visibility);
    }
  }

  @Override
  public void destroy() {
    AdLogger.debug("OptimizedBannerView", "destroy and unregister from config updates");
    // Unregisters from the optimizer before the quick banner and the cached adapters are torn
    // down.
    disposables.dispose();
    adOptimizer.showBanner(null);
    destroyQuickBanner();
    super.destroy();
  }
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Every touch passing through this view group is reported to the optimizer, then interception
    // proceeds unchanged.
    adOptimizer.onBannerTouched();
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public void setVisibility(int visibility) {
    AdLogger.debug("OptimizedBannerView", String.format(Locale.ENGLISH, "view visibility changed to [%s]", visibility == VISIBLE ? "VISIBLE" : visibility == GONE ? "GONE" : "INVISIBLE"));

    // Read before the base setter so the old and new values can be compared.
    int previousVisibility = getVisibility();
    super.setVisibility(visibility);

    if (previousVisibility != visibility) {
      // A change from INVISIBLE to VISIBLE resumes paused refreshing, and a change to VISIBLE from
      // GONE re-enables auto-refresh. INVISIBLE pauses refreshing and GONE disables auto-refresh;
      // setting the same value again does nothing.
      switch (visibility) {
        case VISIBLE:
          if (previousVisibility == INVISIBLE) {
            pauseRefreshing(false);
          } else {
            setAutorefreshEnabled(true);
          }
          break;
        case INVISIBLE:
          pauseRefreshing(true);
          break;
        case GONE:
          setAutorefreshEnabled(false);
          break;
      }
    }
  }

  @Keep
  public void setShouldSkipScreenLock(boolean flag) {
    // Forwards to the base keyguard setting; @Keep stops code shrinking from removing or renaming
    // this method.
    super.setShouldSkipKeyguardProtection(flag);
  }

  public void setBannerVisibilityListener(BannerVisibilityListener visibilityListener) {
    this.visibilityListener = visibilityListener;
  }

  // -------------------- QuickBanner -----------------------
  @Override
  public void onQuickBannerFailed(AdNetwork adNetwork, MoPubErrorCode code) {
    AdLogger.debug("OptimizedBannerView", "QuickBanner Failed");

    // A failed quick banner is torn down and its error is only logged.
    quickBannerFilled = true;
    destroyQuickBanner();
    String country = Locale.getDefault().getCountry();
    AdLogger.debug("OptimizedBannerView", String.format(Locale.ENGLISH,
        "Quick Banner totally failed - [errorCode = %s], [adNetwork = %s], [country = %s]", code, adNetwork, country));
  }

  @Override
  public void onQuickBannerReady(Integer refreshTimeInMillis) {
    AdLogger.debug("OptimizedBannerView", "QuickBanner Ready");

    AdViewController adViewController = this.getAdViewController();
    if (adViewController == null) {
      AdLogger.warning("OptimizedBannerView", "[onQuickBannerReady] something went wrong - AdViewController is null");
    } else {
      // The quick banner's refresh interval is applied, then refreshing is paused and resumed so
      // the cycle restarts after the new interval is set.
      adViewController.setRefreshTimeMillis(refreshTimeInMillis);
      adViewController.pauseRefresh();
      adViewController.resumeRefresh();
    }
  }

  @Override
  public void quickAdViewReady(View view, ViewGroup.LayoutParams layoutParams) {
    AdLogger.debug("OptimizedBannerView", "QuickBanner adView Ready");

    quickBannerFilled = true;
    // The quick banner's view replaces all current children, and the listener is told a banner
    // loaded, as if this view had loaded it.
    this.removeAllViews();
    this.addView(view, layoutParams);
    if (this.getBannerAdListener() != null) {
      this.getBannerAdListener().onBannerLoaded(this);
    }
  }

  protected void destroyQuickBanner() {
    // Guarded by the null check, so calls after the first do nothing.
    if (quickBannerView != null) {
      AdLogger.debug("OptimizedBannerView", "destroy QuickBanner");
      quickBannerView.destroy();
      quickBannerView = null;
    }
  }

  /**
   * Called with this banner as the view, only for changes that pass the check in
   * onVisibilityChanged.
   */
  public interface BannerVisibilityListener {
    void onBannerVisibilityChanged(View banner, int visibility);
  }
}
