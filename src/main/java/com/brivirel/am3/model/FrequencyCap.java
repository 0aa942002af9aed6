/*
 * Parses a frequency cap entry from JSON: a key, a limit, a window in seconds and a long value,
 * plus the position the caller passes in. fromJson uses opt lookups, so absent fields become an
 * empty string or zero rather than errors. Any exception is logged and yields null.
 */
package com.brivirel.am3.model;

import app.tracking.Logger2;

import org.json.JSONObject;

public class FrequencyCap {
  private String key;
  private int limit;
  private int windowSeconds;
  private long expiresAt;
  private int position;

  public static FrequencyCap fromJson(JSONObject json, int position) {
    try {
      FrequencyCap frequencyCap = new FrequencyCap();
      frequencyCap.key = json.optString("_0977fe9e2592ea2fa952774ee47695e1");
      frequencyCap.limit = json.optInt("_129dec13776a9a18292b4f8e2135f976");
      frequencyCap.windowSeconds = json.optInt("_b375a87abd1d457d18fc2acbcfae53d4");
      frequencyCap.expiresAt = json.optLong("_dbe7c2a384bbb1a3cb82743728a4cfc2");
      // Position is not read from the JSON; it records the index the caller supplied.
      frequencyCap.position = position;
      return frequencyCap;
    } catch (Exception e) {
      Logger2.logException(e);
      return null;
    }
  }

  public int getLimit() {
    return limit;
  }

  public int getWindowSeconds() {
    return windowSeconds;
  }

  public String getKey() {
    return key;
  }

  /**
   * Screen width the image is made for; images are picked by the closest one.
   */
  public int getScreenWidth() {
    return (int) expiresAt;
  }

  public int getPosition() {
    return position;
  }


}
