/*
 * Widget kinds, each with a numeric code, a title and a limit identifier, which can be looked up
 * from a code or from the stored default layout.
 */
package com.brivirel.weatherlive.layout.support;

import com.brivirel.weatherlive.AppPreferences;

public enum WidgetType {
  WIDGET_CURRENT_STATE(0, "Widget", "LIM00003"),
  @Deprecated
  WIDGET_FULL_INFO(3, "Widget All", "LIM00004"),
  TEXT_ONLY(4, "Text", "LIM00002"),
  CIRCLE(5, "Circle View", "LIM00001"),
  NATIVE_ADS(6, "", "");

  public static WidgetType fromCode(int code) {
    // Codes 1 to 3 all map to WIDGET_FULL_INFO. Any other code not listed, including 6, is
    // resolved through the stored default layout.
    switch (code) {
      case 0:
        return WIDGET_CURRENT_STATE;
      case 1:
      case 2:
      case 3:
        return WIDGET_FULL_INFO;
      case 4:
        return TEXT_ONLY;
      case 5:
        return CIRCLE;
      default:
        return fromCurrent();
    }
  }

  public boolean isCompact() {
    // Only codes 1 to 3 count as non-compact, so among the constants only WIDGET_FULL_INFO returns
    // false.
    switch (code) {
      case 0:
        return true;
      case 1:
      case 2:
      case 3:
        return false;
      default:
        return true;
    }
  }

  public final int code;
  public final String title;
  public final String limitId;

  private WidgetType(int code, String title, String limitId) {
    this.code = code;
    this.title = title;
    this.limitId = limitId;
  }

  public static WidgetType fromCurrent() {
    return WidgetType.fromCode(AppPreferences.getInstance().getDefaultLayout());
  }

}
