/*
 * Banner view that double-buffers ads: the displayed ad lives in slot 0 of the two parallel
 * arrays, and each new ad response is loaded into slot 1 by its own adapter. A successful load
 * promotes slot 1 to slot 0 and invalidates the adapter that was shown before. A failed attempt
 * discards only the pending adapter, so the visible banner stays until a replacement is ready.
 * Destroy, a forced refresh and an external invalidation each wipe both slots.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.brivirel.ads.AdLogger;
import com.brivirel.ads.advertiser.AdNetwork;
import com.mopub.mobileads.factories.CustomEventBannerAdapterFactory;
import com.mopub.network.AdResponse;

public class CachedBannerView extends MoPubViewFork {
  protected AdResponse[] adResponses = new AdResponse[2]; // 0 - position for actual banner, 1 - position for cached banner
  private CustomEventBannerAdapter[] customEventBannerAdapters = new CustomEventBannerAdapter[2]; // 0 - position for actual banner adapter, 1 - position for cached banner adapter

  public CachedBannerView(Context context) {
    super(context);
  }

  public CachedBannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Invalidates each adapter before dropping it and nulls both responses. Afterwards both network
   * lookups resolve from a null class name, and click and impression tracking are skipped.
   */
  private void clearCachedAds() {
    AdLogger.debug("CachedBannerView", "internal invalidate banner adapters");
    for (int i = 0; i < customEventBannerAdapters.length; i++) {
      if (customEventBannerAdapters[i] != null) {
        customEventBannerAdapters[i].invalidate();
        customEventBannerAdapters[i] = null;
      }
    }
    for (int i = 0; i < adResponses.length; i++) {
      adResponses[i] = null;
    }
  }

  @Override
  protected void a(AdResponse response) {
    // Without a controller there is no broadcast identifier or ad report for a new adapter, so the
    // response is ignored and slot 1 keeps what it held.
    if (this.getAdViewController() == null) {
      AdLogger.warning("CachedBannerView", "something went wrong - AdViewController is null");
      return;
    }

    final String adapterClassName = response.getCustomEventClassName();
    // A null or empty class name counts as an adapter lookup failure and goes to loadFailUrl,
    // which also discards any adapter still pending in slot 1.
    if (TextUtils.isEmpty(adapterClassName)) {
      AdLogger.debug("CachedBannerView", "Couldn't invoke custom event because the server did not specify one.");
      loadFailUrl(MoPubErrorCode.ADAPTER_NOT_FOUND);
    } else {
      // The response is stored before the adapter is created, so getAdResponse and
      // getFutureAdNetwork already report it while the load is in flight.
      adResponses[1] = response;
      AdLogger.debug("CachedBannerView", "loadCustomEvent");
      customEventBannerAdapters[1] = CustomEventBannerAdapterFactory.create(
          this,
          response.getCustomEventClassName(),
          response.getServerExtras(),
          this.getAdViewController().getBroadcastIdentifier(),
          this.getAdViewController().getAdReport());
      AdLogger.debug("CachedBannerView", "loadCustomEvent - load new banner [CACHED_BANNER {id = %s}]", customEventBannerAdapters[1].hashCode());
      customEventBannerAdapters[1].loadAd();
    }
  }

  @Override
  protected boolean loadFailUrl(MoPubErrorCode code) {
    AdLogger.debug("CachedBannerView", "ad attempt failed");
    // Only the pending adapter is discarded; the displayed banner in slot 0 is left in place
    // before the base class handles the failure.
    if (customEventBannerAdapters[1] != null) {
      AdLogger.debug("CachedBannerView", "ad attempt failed - invalidate adapter [CACHED_BANNER {id = %s}]", customEventBannerAdapters[1].hashCode());
      customEventBannerAdapters[1].invalidate();
      customEventBannerAdapters[1] = null;
    }
    return super.loadFailUrl(code);
  }

  @Override
  protected void adFailed(MoPubErrorCode code) {
    AdLogger.debug("CachedBannerView", "adFailed");
    // Same cleanup of the pending slot as loadFailUrl, applied when the whole request has failed
    // rather than a single attempt.
    if (customEventBannerAdapters[1] != null) {
      AdLogger.debug("CachedBannerView", "adFailed - invalidate adapter [CACHED_BANNER {id = %s}]", customEventBannerAdapters[1].hashCode());
      customEventBannerAdapters[1].invalidate();
      customEventBannerAdapters[1] = null;
    }
    super.adFailed(code);
  }

  @Override
  protected void adLoaded() {
    AdLogger.debug("CachedBannerView", "adLoaded");
    // The old displayed adapter must be invalidated before slot 0 is overwritten; otherwise its
    // reference would be lost while it is still live.
    if (customEventBannerAdapters[0] != null) {
      AdLogger.debug("CachedBannerView", "adLoaded - invalidate adapter [ACTUAL_BANNER {id = %s}]", customEventBannerAdapters[0].hashCode());
      customEventBannerAdapters[0].invalidate();
      customEventBannerAdapters[0] = null;
    }
    if (customEventBannerAdapters[1] != null) {
      AdLogger.debug("CachedBannerView", "adLoaded - switch adapters - to [ACTUAL_BANNER] value from [CACHED_BANNER {id = %s}]", customEventBannerAdapters[1].hashCode());
      customEventBannerAdapters[0] = customEventBannerAdapters[1];
      customEventBannerAdapters[1] = null;
    }
    AdLogger.debug("CachedBannerView", "adLoaded - switch responses - to [ACTUAL_BANNER] value from [CACHED_BANNER]");
    // The response is copied, not moved, so getAdResponse keeps returning the now-displayed
    // response until the next request replaces slot 1.
    adResponses[0] = adResponses[1];
    a(customEventBannerAdapters[0]);
    super.adLoaded();
  }

  @Override
  public void destroy() {
    AdLogger.debug("CachedBannerView", "destroy");
    clearCachedAds();
    setBannerAdListener(null);
    super.destroy();
  }

  @Override
  public void forceRefresh() {
    AdLogger.debug("CachedBannerView", "force refresh");
    // The base refresh runs first, and the cached adapters are cleared only after it returns.
    super.forceRefresh();
    clearCachedAds();
  }

  @Override
  protected void registerClick() {
    AdLogger.debug("CachedBannerView", "Register click for native banner adapter.");
    // Clicks and impressions are reported only while a displayed response exists in slot 0.
    if (this.getAdViewController() != null && adResponses[0] != null) {
      this.getAdViewController().registerClick();
      this.adClicked();
    }
  }

  @Override
  public void invalidateBannerAdapter() {
    super.invalidateBannerAdapter();
    AdLogger.debug("CachedBannerView", "direct call invalidateBannerAdapter");
    clearCachedAds();
  }

  @Override
  protected void trackNativeImpression() {
    AdLogger.debug("CachedBannerView", "Tracking impression for native banner adapter.");
    if (this.getAdViewController() != null && adResponses[0] != null) {
      this.getAdViewController().trackImpression();
    }
  }

  public AdNetwork getAdNetwork() {
    // An empty slot passes a null class name to the lookup.
    return AdNetwork.getByBannerClassName(adResponses[0] != null ? adResponses[0].getCustomEventClassName() : null);
  }

  public AdNetwork getFutureAdNetwork() {
    return AdNetwork.getByBannerClassName(adResponses[1] != null ? adResponses[1].getCustomEventClassName() : null);
  }

  public AdResponse getActualAdResponse() {
    return adResponses[0];
  }

  /**
   * Returns the pending slot, so any base code that reads getAdResponse sees the most recently
   * requested response, which is not always the displayed one.
   */
  @Override
  public AdResponse getAdResponse() {
    return adResponses[1];
  }
}
