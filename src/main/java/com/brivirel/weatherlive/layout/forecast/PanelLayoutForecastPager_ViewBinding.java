/*
 * Connects a PanelLayoutForecastPager to its header text, forecast pager and page indicator by
 * looking each one up by id in the source view and writing it to the panel's fields; unbind clears
 * those fields again.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.viewpagerindicator.CirclePageIndicator;

public class PanelLayoutForecastPager_ViewBinding implements Unbinder {
  private PanelLayoutForecastPager target;

  public PanelLayoutForecastPager_ViewBinding(PanelLayoutForecastPager target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.txtHeader, "field 'mTitleTextView'", TextView.class);
    target.mForecastPager = Utils.findRequiredViewAsType(source, R.id.vpForecastPager, "field 'mForecastPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.ltForecastIndicator, "field 'mPageIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    PanelLayoutForecastPager target = this.target;
    // unbind can run only once, because a second call finds the target reference already cleared
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mForecastPager = null;
    target.mPageIndicator = null;
  }
}
