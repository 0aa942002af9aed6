/*
 * Connects a PanelReportTemperature to its layout. It stores the title TextView and gives each of
 * the five temperature-state views a separate click listener object, built from this binding and
 * the target. It also fills reportItems with those same five views, typed as PanelReportItem and
 * in id order. The views that got listeners are kept here so unbind can detach them. unbind also
 * clears the target's title and list, and may run only once.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelReportTemperature_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind, after which a second call throws.
   */
  private PanelReportTemperature target;

  /**
   * Kept only so unbind can remove this view's listener; the other four state fields serve the
   * same purpose.
   */
  private View temperatureState1View;

  private View temperatureState2View;

  private View temperatureState3View;

  private View temperatureState4View;

  private View temperatureState5View;

  public PanelReportTemperature_ViewBinding(PanelReportTemperature target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is absent from source or the view has the wrong type,
    // and the quoted text names the field or method in the error.
    target.title = Utils.findRequiredViewAsType(source, R.id.txtTemperatureTitle, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.temperatureState1, "method 'onClick'");
    temperatureState1View = view;
    view.setOnClickListener(new PanelReportTemperatureClickListener1(this, target));
    view = Utils.findRequiredView(source, R.id.temperatureState2, "method 'onClick'");
    temperatureState2View = view;
    view.setOnClickListener(new PanelReportTemperatureClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.temperatureState3, "method 'onClick'");
    temperatureState3View = view;
    view.setOnClickListener(new PanelReportTemperatureClickListener3(this, target));
    view = Utils.findRequiredView(source, R.id.temperatureState4, "method 'onClick'");
    temperatureState4View = view;
    view.setOnClickListener(new PanelReportTemperatureClickListener4(this, target));
    view = Utils.findRequiredView(source, R.id.temperatureState5, "method 'onClick'");
    temperatureState5View = view;
    view.setOnClickListener(new TemperatureStateClick5(this, target));
    // This order fixes the indices that the target's onClick and setSelectedUnit work with:
    // temperatureState1 is index 0 and temperatureState5 is index 4.
    target.reportItems = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.temperatureState1, "field 'reportItems'", PanelReportItem.class),
        Utils.findRequiredViewAsType(source, R.id.temperatureState2, "field 'reportItems'", PanelReportItem.class),
        Utils.findRequiredViewAsType(source, R.id.temperatureState3, "field 'reportItems'", PanelReportItem.class),
        Utils.findRequiredViewAsType(source, R.id.temperatureState4, "field 'reportItems'", PanelReportItem.class),
        Utils.findRequiredViewAsType(source, R.id.temperatureState5, "field 'reportItems'", PanelReportItem.class));
  }

  @Override
  public void unbind() {
    PanelReportTemperature target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.reportItems = null;

    // Each listener is removed before its reference is dropped, so no view keeps calling into the
    // released target.
    temperatureState1View.setOnClickListener(null);
    temperatureState1View = null;
    temperatureState2View.setOnClickListener(null);
    temperatureState2View = null;
    temperatureState3View.setOnClickListener(null);
    temperatureState3View = null;
    temperatureState4View.setOnClickListener(null);
    temperatureState4View = null;
    temperatureState5View.setOnClickListener(null);
    temperatureState5View = null;
  }
}
