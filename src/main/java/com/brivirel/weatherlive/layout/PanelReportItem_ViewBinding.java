/*
 * ButterKnife binding for PanelReportItem. The constructor looks up the required icon and
 * description views in the item's own layout and throws if either is missing, and unbind clears
 * both fields and throws if called a second time.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelReportItem_ViewBinding implements Unbinder {
  private PanelReportItem target;

  public PanelReportItem_ViewBinding(PanelReportItem target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'mIcon'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'mDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    PanelReportItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mDescription = null;
  }
}
