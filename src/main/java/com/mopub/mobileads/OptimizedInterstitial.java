package com.mopub.mobileads;

import android.content.Context;

import com.brivirel.ads.AdsConfigProvider;
import com.ads.config.inter.AuctionAd;
import com.ads.config.inter.InterstitialConfig;

/**
 * Interstitial whose ad unit is taken from config on every load, ignoring the constructor value
 * once loaded.
 */
public class OptimizedInterstitial extends MoPubInterstitial {
  private e.b.b.a_2 disposables = new e.b.b.a_2();
  private AuctionAd auctionAd;

  public OptimizedInterstitial(Context context, String adUnitId) {
    super(context, adUnitId);
  }

  @Override
  public void load() {
    InterstitialConfig config = AdsConfigProvider.getInstance().getInterstitialConfig();
    String adUnitId = config.getMainAdUnit();
    this.setAdUnitId(adUnitId);
    super.load();
  }

  @Override
  public void destroy() {
    super.destroy();
    disposables.dispose();
  }

  public boolean isShowing() {
    // True only in the SHOWING state.
    return this.a() == MoPubInterstitial.a_2.SHOWING;
  }

  public void setAuctionAd(AuctionAd auctionAd) {
    this.auctionAd = auctionAd;
  }

  public AuctionAd getAuctionAd() {
    return auctionAd;
  }
}
