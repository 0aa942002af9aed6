/*
 * Adjust attribution listener that first records the campaign as a user property, then passes the
 * same attribution on to one optional listener.
 */
package com.brivirel.android.support;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

class AttributionForwarder implements OnAttributionChangedListener {

  /**
   * Null until setListener is called; each call replaces the previous listener.
   */
  private OnAttributionChangedListener listener;

  public void setListener(OnAttributionChangedListener listener) {
    this.listener = listener;
  }

  @Override
  public void onAttributionChanged(AdjustAttribution attribution) {
    AdjustUserProperties.setAttributionCampaign(attribution.campaign);
    if (listener != null) {
      listener.onAttributionChanged(attribution);
    }
  }
}
