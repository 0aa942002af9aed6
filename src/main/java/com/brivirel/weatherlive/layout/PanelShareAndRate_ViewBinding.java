/*
 * Binds a PanelShareAndRate to its layout. It stores the two label TextViews and gives the share
 * and rate views their own click listener objects, built from this binding and the target. unbind
 * may run once; it clears the labels and detaches both listeners.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelShareAndRate_ViewBinding implements Unbinder {
  private PanelShareAndRate target;

  /**
   * The clickable views are kept apart from the labels because unbind needs them to remove the
   * listeners.
   */
  private View shareView;

  private View rateView;

  public PanelShareAndRate_ViewBinding(PanelShareAndRate target, View source) {
    this.target = target;

    View view;
    target.mShareTextView = Utils.findRequiredViewAsType(source, R.id.txtShare, "field 'mShareTextView'", TextView.class);
    target.mRateTextView = Utils.findRequiredViewAsType(source, R.id.txtRate, "field 'mRateTextView'", TextView.class);
    // Clicks are bound to the ltShare and ltRate ids, which are separate from the two label ids
    // txtShare and txtRate.
    view = Utils.findRequiredView(source, R.id.ltShare, "method 'onShareClick'");
    shareView = view;
    view.setOnClickListener(new PanelShareAndRateShareClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ltRate, "method 'onRateClick'");
    rateView = view;
    view.setOnClickListener(new PanelShareAndRateRateClickListener(this, target));
  }

  @Override
  public void unbind() {
    PanelShareAndRate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareTextView = null;
    target.mRateTextView = null;

    shareView.setOnClickListener(null);
    shareView = null;
    rateView.setOnClickListener(null);
    rateView = null;
  }
}
