/*
 * Connects PanelDebugTestUrls to its inflated layout. The constructor finds the two URL fields and
 * the two checkboxes by id and stores them in the panel. It forwards check changes on the
 * checkboxes and clicks on the Save and Restore Defaults buttons to the panel's handler methods.
 * Every view that has a listener is also kept here, so unbind can remove all four listeners, null
 * the panel's fields and refuse a second call.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelDebugTestUrls_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the binding as released.
   */
  private PanelDebugTestUrls target;

  private View useTestMoonPhasesUrlView;

  private View useTestForecastUrlView;

  private View saveView;

  private View restoreDefaultsView;

  public PanelDebugTestUrls_ViewBinding(PanelDebugTestUrls target, View source) {
    this.target = target;

    View view;
    // The edit texts are bound as fields only. Text changes are read by the Save handler, not by a
    // listener.
    target.mTestMoonPhasesUrlEditText = Utils.findRequiredViewAsType(source, R.id.edtTestMoonPhasesUrl, "field 'mTestMoonPhasesUrlEditText'", EditText.class);
    // findRequiredView throws if the id is absent. The string names the field and method, for the
    // error message.
    view = Utils.findRequiredView(source, R.id.cbUseTestMoonPhasesUrl, "field 'mUseTestMoonPhasesUrlCheckBox' and method 'onUseTestMoonPhasesUrlCheckedChange'");
    target.mUseTestMoonPhasesUrlCheckBox = Utils.castView(view, R.id.cbUseTestMoonPhasesUrl, "field 'mUseTestMoonPhasesUrlCheckBox'", CheckBox.class);
    useTestMoonPhasesUrlView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the boolean is forwarded to the panel.
        target.onUseTestMoonPhasesUrlCheckedChange(p1);
      }
    });
    target.mTestForecastUrlEditText = Utils.findRequiredViewAsType(source, R.id.edtTestForecastUrl, "field 'mTestForecastUrlEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cbUseTestForecastUrl, "field 'mUseTestForecastUrlCheckBox' and method 'onUseTestForecastUrlCheckedChange'");
    target.mUseTestForecastUrlCheckBox = Utils.castView(view, R.id.cbUseTestForecastUrl, "field 'mUseTestForecastUrlCheckBox'", CheckBox.class);
    useTestForecastUrlView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onUseTestForecastUrlCheckedChange(p1);
      }
    });
    // The Save and Restore Defaults buttons bind only methods, so their views are held here and
    // not on the panel.
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onSaveClick'");
    saveView = view;
    // The debouncing listener drops a quick repeat click, so a double tap saves once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRestoreDefaults, "method 'onRestoreDefaultsClick'");
    restoreDefaultsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreDefaultsClick();
      }
    });
  }

  @Override
  public void unbind() {
    PanelDebugTestUrls target = this.target;
    // A second unbind fails here instead of acting on released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the panel's fields releases the views from the panel.
    target.mTestMoonPhasesUrlEditText = null;
    target.mUseTestMoonPhasesUrlCheckBox = null;
    target.mTestForecastUrlEditText = null;
    target.mUseTestForecastUrlCheckBox = null;

    ((CompoundButton) useTestMoonPhasesUrlView).setOnCheckedChangeListener(null);
    useTestMoonPhasesUrlView = null;
    ((CompoundButton) useTestForecastUrlView).setOnCheckedChangeListener(null);
    useTestForecastUrlView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    restoreDefaultsView.setOnClickListener(null);
    restoreDefaultsView = null;
  }
}
