/*
 * Interstitial that takes its ad unit from the main ad unit in the interstitial config on every
 * load, replacing the one given at construction. It also carries an auction ad set by callers.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.brivirel.ads.AdsConfigProvider;
import com.ads.config.inter.AuctionAd;
import com.ads.config.inter.InterConfig;

import io.reactivex.disposables.CompositeDisposable;

public class OptimizedInterstitial extends MoPubInterstitial {
  private CompositeDisposable disposables = new CompositeDisposable();
  private AuctionAd auctionAd;

  public OptimizedInterstitial(Context context, String adUnitId) {
    // The context must be an Activity; any other Context makes this cast throw ClassCastException.
    super((Activity) context, adUnitId);
  }

  @Override
  public void load() {
    InterConfig config = AdsConfigProvider.getInstance().getInterstitialConfig();
    String adUnitId = config.getMainAdUnit();
    this.getMoPubInterstitialView().setAdUnitId(adUnitId);
    super.load();
  }

  @Override
  public void destroy() {
    super.destroy();
    disposables.dispose();
  }

  /**
   * True only while the base state reports SHOWING.
   */
  public boolean isShowing() {
    return this.getCurrentInterstitialState() == MoPubInterstitial.InterstitialState.SHOWING;
  }

  public void setAuctionAd(AuctionAd auctionAd) {
    this.auctionAd = auctionAd;
  }

  public AuctionAd getAuctionAd() {
    return auctionAd;
  }
}
