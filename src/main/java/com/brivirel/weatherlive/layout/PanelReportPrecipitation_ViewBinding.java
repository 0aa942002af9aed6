/*
 * Looks up the title text, the ViewPager and the CirclePageIndicator of a PanelReportPrecipitation
 * by id and stores them in the target's fields. A lookup fails if the view is missing or of the
 * wrong type. unbind clears those three fields and throws if it is called a second time.
 */
package com.brivirel.weatherlive.layout;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.viewpagerindicator.CirclePageIndicator;

public class PanelReportPrecipitation_ViewBinding implements Unbinder {
  private PanelReportPrecipitation target;

  public PanelReportPrecipitation_ViewBinding(PanelReportPrecipitation target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.report_precip_title, "field 'title'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    PanelReportPrecipitation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.pager = null;
    target.indicator = null;
  }
}
