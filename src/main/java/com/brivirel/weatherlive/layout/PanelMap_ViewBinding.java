/*
 * Fills PanelMap's two view fields from source and routes clicks on the advisory line through a
 * listener given both this binding and the target; unbind clears the fields, removes that listener
 * and throws if called a second time.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

/**
 * Binds the location text and the advisory line, whose clicks go to onAdvisoryClicked.
 */
public class PanelMap_ViewBinding implements Unbinder {
  private PanelMap target;

  /**
   * Held separately so unbind can still detach the listener after the target's fields are nulled.
   */
  private View advisoryView;

  public PanelMap_ViewBinding(PanelMap target, View source) {
    this.target = target;

    View view;
    target.mLocationTextView = Utils.findRequiredViewAsType(source, R.id.txtMapLocation, "field 'mLocationTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ltMapAdvisory, "field 'mAdvisoryView' and method 'onAdvisoryClicked'");
    target.mAdvisoryView = view;
    advisoryView = view;
    view.setOnClickListener(new PanelMapAdvisoryClickListener(this, target));
  }

  @Override
  public void unbind() {
    PanelMap target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocationTextView = null;
    target.mAdvisoryView = null;

    advisoryView.setOnClickListener(null);
    advisoryView = null;
  }
}
