/*
 * Builds a location label from the city, optionally followed by area and country, and picks how
 * much of it fits a given width. chooseLabelLength measures candidate strings with a paint, and
 * formatLabelBold assembles the text for the chosen length.
 */
package com.brivirel.weatherlive.layout.support;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.brivirel.weatherlive.data.weather.WeatherLocation;

public class LabelFormatter {

  public enum LabelLength {
    FULL, MEDIUM, SHORT
  }

  /**
   * Tries the longest form first and returns the first one whose measured bounds width is at most
   * availableLength; if neither the three-part nor the two-part string fits, SHORT is returned.
   */
  public static LabelLength chooseLabelLength(int availableLength, TextPaint paint, WeatherLocation location) {
    Rect r = new Rect();
    // Check FULL
    String fullFormatted = location.getCity() + ",W" + location.getArea() + ",MW" + location.getCountry();

    paint.getTextBounds(fullFormatted, 0, fullFormatted.length(), r);
    if (r.width() <= availableLength) {
      return LabelLength.FULL;
    }
    // Check MEDIUM
    String midFormatted = location.getCity() + ",W" + location.getCountry();

    paint.getTextBounds(midFormatted, 0, midFormatted.length(), r);
    if (r.width() <= availableLength) {
      return LabelLength.MEDIUM;
    }

    return LabelLength.SHORT;
  }

  public static String formatLabel(LabelLength labelLength, WeatherLocation location) {
    return formatLabelBold(labelLength, location, false);
  }

  private static StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

  public static String formatLabelBold(LabelLength labelLength, WeatherLocation location, boolean isBold) {
    if (location == null) {
      return "";
    }

    SpannableStringBuilder buf = new SpannableStringBuilder(location.getCity() != null ? location.getCity() : "");
    if (isBold) {
      buf.setSpan(boldSpan, 0, buf.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // An empty or null area sends FULL to the next branch, so FULL with no area yields "City,
    // Country". SHORT never appends anything.
    if (labelLength == LabelLength.FULL && !TextUtils.isEmpty(location.getArea())) {
      buf.append(", ").append(location.getArea());
      if (location.getCountry() != null) {
        buf.append(", ").append(location.getCountry());
      }
    } else if ((labelLength == LabelLength.FULL || labelLength == LabelLength.MEDIUM) && location.getCountry() != null) {
      buf.append(", ").append(location.getCountry());
    }

    return buf.toString();
  }

}
