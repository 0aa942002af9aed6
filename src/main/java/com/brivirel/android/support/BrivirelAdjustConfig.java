package com.brivirel.android.support;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;

import app.logging.Logger2;

/**
 * Adjust config that records the Adjust ID and attribution campaign as user properties and routes
 * every attribution callback through a single forwarder.
 */
public class BrivirelAdjustConfig extends AdjustConfig {

  private final AttributionForwarder attributionForwarder;

  public BrivirelAdjustConfig(Context context, String appToken, String environment, String trackId) {
    super(context, appToken, environment);
    setEventBufferingEnabled(false);
    setSendInBackground(true);
    // Success and failure listeners both copy the ADID, because an ID may be available after
    // either outcome. Empty IDs are dropped by setAdjustId.
    setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
      @Override
      public void onSessionTrackingSucceeded(AdjustSessionSuccess response) {
        AdjustUserProperties.setAdjustId(Adjust.getAdid());
      }
    });
    setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
      @Override
      public void onSessionTrackingFailed(AdjustSessionFailure response) {
        AdjustUserProperties.setAdjustId(Adjust.getAdid());
      }
    });
    // Verbose logging is turned on only for the "sandbox" environment.
    if ("sandbox".equals(environment)) {
      setLogLevel(LogLevel.VERBOSE);
    }
    if (!TextUtils.isEmpty(trackId)) {
      Adjust.addSessionCallbackParameter("ldtrackid", trackId);
    }
    // The forwarder is registered through the overridden setter below, which accepts only this
    // instance.
    attributionForwarder = new AttributionForwarder();
    setOnAttributionChangedListener(attributionForwarder);
  }

  @Keep
  public void attachOnAttributionChangedListener(OnAttributionChangedListener listener) {
    attributionForwarder.setListener(listener);
  }

  @Override
  public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    // Any other listener is refused and only logged, so the campaign property keeps being
    // recorded. Callers attach theirs with attachOnAttributionChangedListener.
    if (listener == attributionForwarder) {
      super.setOnAttributionChangedListener(listener);
    } else {
      Logger2.v("Please set up AttributionChangedListener via attachOnAttributionChangedListener()");
    }
  }
}
