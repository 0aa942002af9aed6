/*
 * Lists the promo kinds, each with a key and a label. fromKey and fromLabel map a string back to
 * its constant.
 */
package com.brivirel.am3.model;

public enum PromoType {

  CROSS_PROMO("cross", "cross"),
  RATE("rate", "rate"),
  UP_SELL("up-sell", "up-sell"),
  PAID_ADS("paid-ads", "paid-ads"),
  CUSTOM("custom", "custom"),
  BLOCKING("blocking", "blocking");

  private String label;
  private String key;

  /**
   * Each constant passes the same string as key and label, so fromKey and fromLabel give the same
   * result. Both return null for an unknown or null string.
   */
  PromoType(String key, String label) {
    this.key = key;
    this.label = label;
  }

  public static PromoType fromKey(String key) {
    for (PromoType type : values()) {
      if (type.key.equals(key)) {
        return type;
      }
    }
    return null;
  }

  public String getLabel() {
    return label;
  }

  public static PromoType fromLabel(String label) {
    for (PromoType type : values()) {
      if (type.label.equals(label)) {
        return type;
      }
    }
    return null;
  }
}
