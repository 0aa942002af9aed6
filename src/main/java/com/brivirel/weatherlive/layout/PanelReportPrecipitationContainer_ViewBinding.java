/*
 * Wires a PanelReportPrecipitationContainer to the views inside its layout. The constructor looks
 * up the eight state views and gives each its own click listener object, built from this binding
 * and the target. It then fills the target's reportItems list with the same eight views, typed as
 * PanelReportItem. The binding keeps the clicked views itself so unbind can detach their listeners
 * later. unbind may run only once; it releases the target's list and the held views.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelReportPrecipitationContainer_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, so a null value here marks the binding as already cleared.
   */
  private PanelReportPrecipitationContainer target;

  /**
   * Held only so unbind can remove its listener; the stateN fields line up with the ids state1 to
   * state8.
   */
  private View state1View;

  private View state2View;

  private View state3View;

  private View state4View;

  private View state5View;

  private View state6View;

  private View state7View;

  private View state8View;

  public PanelReportPrecipitationContainer_ViewBinding(PanelReportPrecipitationContainer target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names what the
    // view was needed for in that error message.
    view = Utils.findRequiredView(source, R.id.state1, "method 'onClick'");
    state1View = view;
    view.setOnClickListener(new PanelReportContainerClickListener1(this, target));
    view = Utils.findRequiredView(source, R.id.state2, "method 'onClick'");
    state2View = view;
    view.setOnClickListener(new PanelReportContainerClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.state3, "method 'onClick'");
    state3View = view;
    view.setOnClickListener(new PanelReportContainerClickListener3(this, target));
    view = Utils.findRequiredView(source, R.id.state4, "method 'onClick'");
    state4View = view;
    view.setOnClickListener(new PanelReportContainerClickListener4(this, target));
    view = Utils.findRequiredView(source, R.id.state5, "method 'onClick'");
    state5View = view;
    view.setOnClickListener(new PanelReportContainerClickListener5(this, target));
    view = Utils.findRequiredView(source, R.id.state6, "method 'onClick'");
    state6View = view;
    view.setOnClickListener(new PanelReportContainerClickListener6(this, target));
    view = Utils.findRequiredView(source, R.id.state7, "method 'onClick'");
    state7View = view;
    view.setOnClickListener(new PanelReportContainerClickListener7(this, target));
    view = Utils.findRequiredView(source, R.id.state8, "method 'onClick'");
    state8View = view;
    view.setOnClickListener(new PanelReportContainerClickListener8(this, target));
    // Lists the same eight views again, in id order, so reportItems.get(i) is state i+1;
    // findRequiredViewAsType also fails if a view is not a PanelReportItem.
    target.reportItems = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.state1, "field 'reportItems'", PanelReportItem.class), 
        Utils.findRequiredViewAsType(source, R.id.state2, "field 'reportItems'", PanelReportItem.class), 
        Utils.findRequiredViewAsType(source, R.id.state3, "field 'reportItems'", PanelReportItem.class), 
        Utils.findRequiredViewAsType(source, R.id.state4, "field 'reportItems'", PanelReportItem.class), 
        Utils.findRequiredViewAsType(source, R.id.state5, "field 'reportItems'", PanelReportItem.class), 
        Utils.findRequiredViewAsType(source, R.id.state6, "field 'reportItems'", PanelReportItem.class), 
        Utils.findRequiredViewAsType(source, R.id.state7, "field 'reportItems'", PanelReportItem.class), 
        Utils.findRequiredViewAsType(source, R.id.state8, "field 'reportItems'", PanelReportItem.class));
  }

  @Override
  public void unbind() {
    PanelReportPrecipitationContainer target = this.target;
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportItems = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the target after unbinding.
    state1View.setOnClickListener(null);
    state1View = null;
    state2View.setOnClickListener(null);
    state2View = null;
    state3View.setOnClickListener(null);
    state3View = null;
    state4View.setOnClickListener(null);
    state4View = null;
    state5View.setOnClickListener(null);
    state5View = null;
    state6View.setOnClickListener(null);
    state6View = null;
    state7View.setOnClickListener(null);
    state7View = null;
    state8View.setOnClickListener(null);
    state8View = null;
  }
}
