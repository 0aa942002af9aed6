package com.brivirel.am3.model.segment;

/**
 * How a creative is shown: as a text dialog, as an image dialog, or as an action run at once.
 */
public enum SegmentType {

  Text("text"),
  Graphic("graphic"),
  Action("action");

  private String key;

  SegmentType(String key) {
    this.key = key;
  }

  /**
   * Lookup ignores case; an unknown key or null returns null.
   */
  public static SegmentType fromKey(String key) {
    for (SegmentType type : values()) {
      // Calling on the constant's key lets a null argument fall through to null instead of
      // throwing.
      if (type.key.equalsIgnoreCase(key)) {
        return type;
      }
    }
    return null;
  }
}
