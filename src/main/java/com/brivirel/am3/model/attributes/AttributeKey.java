package com.brivirel.am3.model.attributes;

/**
 * Kinds of promo attributes and message actions, each with the key used in the config.
 */
public enum AttributeKey {

  Url("url"),
  Email("email"),
  /**
   * Parsed as a UrlAction, the same as Url.
   */
  Blocking("blocking"),
  Creative("creative");

  private String key;

  AttributeKey(String key) {
    this.key = key;
  }

  /**
   * Lookup ignores case; an unknown key or null returns null.
   */
  public static AttributeKey fromString(String key) {
    for (AttributeKey attributeKey : values()) {
      // Calling on the constant's key makes a null argument simply not match.
      if (attributeKey.key.equalsIgnoreCase(key)) {
        return attributeKey;
      }
    }
    return null;
  }
}
