/*
 * ButterKnife binding for PanelDebugBilling: it binds the premium radio group and routes clicks on
 * the consume button to a ConsumePurchaseClickListener holding this binding and the panel. The
 * button is kept in a field so unbind can detach its click listener. unbind clears the group
 * field, the listener and the stored button, and throws on a second call.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelDebugBilling_ViewBinding implements Unbinder {
  private PanelDebugBilling target;

  private View consumePurchaseView;

  public PanelDebugBilling_ViewBinding(PanelDebugBilling target, View source) {
    this.target = target;

    target.premiumStateGroup = Utils.findRequiredViewAsType(source, R.id.premiumStateGroup, "field 'premiumStateGroup'", RadioGroup.class);
    View view;
    // The description names the method because this view is looked up only to carry the click
    // handler; a missing button throws.
    view = Utils.findRequiredView(source, R.id.btnConsumePurchase, "method 'onConsumePurchase'");
    consumePurchaseView = view;
    view.setOnClickListener(new ConsumePurchaseClickListener(this, target));
  }

  @Override
  public void unbind() {
    PanelDebugBilling target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.premiumStateGroup = null;

    // Detaching the listener drops its reference to the panel, so the button no longer reaches
    // onConsumePurchase.
    consumePurchaseView.setOnClickListener(null);
    consumePurchaseView = null;
  }
}
