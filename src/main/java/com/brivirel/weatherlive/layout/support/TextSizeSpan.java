/*
 * An absolute size span that keeps its own size and dip flag and applies them to the paint for
 * both drawing and measuring.
 */
package com.brivirel.weatherlive.layout.support;

import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

public class TextSizeSpan extends AbsoluteSizeSpan {
  public TextSizeSpan(int size) {
    super(size);
    this.size = size;
  }

  public TextSizeSpan(int size, boolean dip) {
    super(size, dip);
    this.size = size;
    this.dip = dip;
  }

  @Override
  public boolean getDip() {
    return dip;
  }

  @Override
  public int getSize() {
    return size;
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // In dip mode the size is scaled by the paint's density, so 12 at density 2 gives 24 pixels;
    // the one-argument constructor leaves dip false, so its sizes are raw pixels.
    if (dip) {
      ds.setTextSize(this.size * ds.density);
    } else {
      ds.setTextSize(this.size);
    }
  }

  @Override
  public void updateMeasureState(TextPaint ds) {
    if (dip) {
      ds.setTextSize(this.size * ds.density);
    } else {
      ds.setTextSize(this.size);
    }
  }

  private int size;
  private boolean dip;
}
