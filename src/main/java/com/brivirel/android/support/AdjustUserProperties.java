/*
 * Writes Adjust data as SDK user properties: a null or empty campaign is stored as "Organic", and
 * a null or empty advertising id is skipped rather than written.
 */
package com.brivirel.android.support;

import android.text.TextUtils;

import app.session.AmFacade;

import com.brivirel.android.BrivirelSdk;

public final class AdjustUserProperties {

  public static void setAttributionCampaign(String campaign) {
    AmFacade.log(campaign);
    BrivirelSdk.setUserProperty("Adjust_Attribution", TextUtils.isEmpty(campaign) ? "Organic" : campaign);
  }

  public static void setAdjustId(String adid) {
    if (!TextUtils.isEmpty(adid)) {
      BrivirelSdk.setUserProperty("Adjust_ID", adid);
    }
  }
}
