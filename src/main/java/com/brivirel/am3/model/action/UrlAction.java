package com.brivirel.am3.model.action;

import com.brivirel.am3.model.attributes.MetricValue;

import org.json.JSONObject;

/**
 * Action that opens a url; an empty url falls back to the promo attribute of the same key.
 */
public class UrlAction extends MetricValue {

  private String url;

  public UrlAction(JSONObject json) {
    // Unlike EmailAction, a missing url stays null, not empty.
    url = json.optString("_965a992a35ca6e409f4094562bc61fb6", null);
  }

  public String getUrl() {
    return url;
  }
}
