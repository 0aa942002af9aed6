/*
 * Adjust configuration with fixed defaults: no event buffering, sending in the background, verbose
 * logging in sandbox, and the Adjust id stored as a user property after each session attempt.
 * Attribution changes always pass through one AttributionForwarder. The forwarder records the
 * campaign before calling whatever listener was attached via attachOnAttributionChangedListener.
 */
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

import app.tracking.Logger2;

public class BrivirelAdjustConfig extends AdjustConfig {

  private final AttributionForwarder attributionForwarder;
  private String secretId;
  private String appSecret;

  public BrivirelAdjustConfig(Context context, String appToken, String environment, String trackId) {
    super(context, appToken, environment);
    setEventBufferingEnabled(false);
    setSendInBackground(true);
    setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
      @Override
      public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess response) {
        AdjustUserProperties.setAdjustId(Adjust.getAdid());
      }
    });
    // Runs on failure too, so the id is recorded after any session attempt once Adjust.getAdid()
    // returns a non-empty value.
    setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
      @Override
      public void onFinishedSessionTrackingFailed(AdjustSessionFailure response) {
        AdjustUserProperties.setAdjustId(Adjust.getAdid());
      }
    });
    if ("sandbox".equals(environment)) {
      setLogLevel(LogLevel.VERBOSE);
    }
    if (!TextUtils.isEmpty(trackId)) {
      // Static call on Adjust, made as soon as this config is constructed; a null or empty trackId
      // adds nothing.
      Adjust.addSessionCallbackParameter("ldtrackid", trackId);
    }
    attributionForwarder = new AttributionForwarder();
    setOnAttributionChangedListener(attributionForwarder);
  }

  /**
   * Adjust 4.12+ has this setter; the served 4.11.4 does not, so the secret is kept here. 4.11.4
   * does not sign its requests with it.
   */
  public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
    this.secretId = String.valueOf(secretId);
    // String concatenation, not addition: info values 12, 3, 45 and 6 give "123456".
    this.appSecret = String.valueOf(info1) + info2 + info3 + info4;
  }

  @Keep
  public void attachOnAttributionChangedListener(OnAttributionChangedListener listener) {
    attributionForwarder.setListener(listener);
  }

  @Override
  public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    // Reference check: only the forwarder reaches the base class. Any other listener, including
    // null, is just logged and dropped, which is why the constructor creates the forwarder before
    // registering it.
    if (listener == attributionForwarder) {
      super.setOnAttributionChangedListener(listener);
    } else {
      Logger2.verbose("Please set up AttributionChangedListener via attachOnAttributionChangedListener()");
    }
  }
}
