/*
 * ButterKnife binding for PanelReportClouds, which ButterKnife.bind finds by class name and
 * constructs with the view to search. It looks up the title and the four sky-condition views,
 * routes their clicks to onClick and fills reportItems in id order. unbind clears the same fields
 * and listeners and can run only once.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelReportClouds_ViewBinding implements Unbinder {
  private PanelReportClouds target;

  private View cloudState1View;

  private View cloudState2View;

  private View cloudState3View;

  private View cloudState4View;

  public PanelReportClouds_ViewBinding(final PanelReportClouds target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is absent from the layout or
    // has the wrong type, so the layout and the ids must stay in step.
    target.title = Utils.findRequiredViewAsType(source, R.id.txtReportCloudsTitle, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cloudState1, "method 'onClick'");
    cloudState1View = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // re-enables them, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloudState2, "method 'onClick'");
    cloudState2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloudState3, "method 'onClick'");
    cloudState3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloudState4, "method 'onClick'");
    cloudState4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same four views are held twice: here as the list, and in the fields above for removing
    // listeners.
    target.reportItems = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.cloudState1, "field 'reportItems'", PanelReportItem.class), 
        Utils.findRequiredViewAsType(source, R.id.cloudState2, "field 'reportItems'", PanelReportItem.class), 
        Utils.findRequiredViewAsType(source, R.id.cloudState3, "field 'reportItems'", PanelReportItem.class), 
        Utils.findRequiredViewAsType(source, R.id.cloudState4, "field 'reportItems'", PanelReportItem.class));
  }

  @Override
  public void unbind() {
    PanelReportClouds target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.reportItems = null;

    cloudState1View.setOnClickListener(null);
    cloudState1View = null;
    cloudState2View.setOnClickListener(null);
    cloudState2View = null;
    cloudState3View.setOnClickListener(null);
    cloudState3View = null;
    cloudState4View.setOnClickListener(null);
    cloudState4View = null;
  }
}
