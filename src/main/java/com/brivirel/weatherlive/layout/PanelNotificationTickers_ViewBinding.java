/*
 * Connects PanelNotificationTickers to its inflated views. It finds the alert and report views by
 * id, stores them in the target's fields and list, and attaches click listeners that lead to
 * onAlertClick and onReportClick; unbind undoes all of this.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.ticker.PanelLayoutTicker;

public class PanelNotificationTickers_ViewBinding implements Unbinder {
  private PanelNotificationTickers target;

  private View alertView;
  private View reportView;

  public PanelNotificationTickers_ViewBinding(PanelNotificationTickers target, View source) {
    this.target = target;

    View view;
    // The description names the field and method that need this view, and it appears in the error
    // raised when source has no view with this id.
    view = Utils.findRequiredView(source, R.id.widgetAlerts, "field 'mAlertTicker' and method 'onAlertClick'");
    target.mAlertTicker = Utils.castView(view, R.id.widgetAlerts, "field 'mAlertTicker'", PanelLayoutTicker.class);
    alertView = view;
    view.setOnClickListener(new PanelNotificationTickersAlertClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.widgetReport, "field 'mReportTicker' and method 'onReportClick'");
    target.mReportTicker = Utils.castView(view, R.id.widgetReport, "field 'mReportTicker'", PanelLayoutTicker.class);
    reportView = view;
    view.setOnClickListener(new PanelNotificationTickersReportClickListener(this, target));
    // A second lookup of the same two ids fills mTickers, so the list holds the same views as the
    // single fields, alert first.
    target.mTickers = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.widgetAlerts, "field 'mTickers'", PanelLayoutTicker.class), 
        Utils.findRequiredViewAsType(source, R.id.widgetReport, "field 'mTickers'", PanelLayoutTicker.class));
  }

  @Override
  public void unbind() {
    PanelNotificationTickers target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlertTicker = null;
    target.mReportTicker = null;
    target.mTickers = null;

    // Removing the listeners stops taps on these views from reaching the old target.
    alertView.setOnClickListener(null);
    alertView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
