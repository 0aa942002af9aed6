/*
 * Connects PanelDebugOtherSettingsBase to its inflated layout. The constructor looks up each
 * required view by id in the source view, stores it in the panel's fields, and attaches listeners
 * that forward check changes and clicks to the panel's handler methods. It also keeps its own
 * reference to every view that has a listener so that unbind can detach them later. unbind clears
 * the panel fields and these references and removes the listeners. A second call throws.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelDebugOtherSettingsBase_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Its null state is what makes a repeated unbind
   * fail.
   */
  private PanelDebugOtherSettingsBase target;

  private View useServerTimeCorrectionView;

  private View useManualUpdateIntervalView;

  private View useStubStormDataView;

  private View useStubBatteryStatusView;

  private View useStubBackgroundColorView;

  private View customBackgroundView;

  private View useCustomDisplacementDistanceView;

  private View useCustomTimeIntervalView;

  private View forceCrashView;

  private View displayRemoveAdsView;

  private View showTrackLocationHistoryView;

  public PanelDebugOtherSettingsBase_ViewBinding(PanelDebugOtherSettingsBase target, View source) {
    this.target = target;

    // The same local is reused for every view that needs both a field and a listener.
    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method it was needed for, for use in that error.
    view = Utils.findRequiredView(source, R.id.cbUseServerTimeCorrection, "field 'mUseServerTimeCorrection' and method 'onUseServerTimeCorrectionChecked'");
    target.mUseServerTimeCorrection = Utils.castView(view, R.id.cbUseServerTimeCorrection, "field 'mUseServerTimeCorrection'", CheckBox.class);
    // This reference is kept so unbind can remove the listener even after the panel's own field
    // has been nulled.
    useServerTimeCorrectionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is passed on. The CompoundButton argument is dropped.
        target.onUseServerTimeCorrectionChecked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbUseManualUpdateInterval, "field 'mUseManualUpdateInterval' and method 'onUseManualUpdateIntervalChecked'");
    target.mUseManualUpdateInterval = Utils.castView(view, R.id.cbUseManualUpdateInterval, "field 'mUseManualUpdateInterval'", CheckBox.class);
    useManualUpdateIntervalView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onUseManualUpdateIntervalChecked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbUseStubStormData, "field 'mUseStubStormData' and method 'onUseStubStormDataChecked'");
    target.mUseStubStormData = Utils.castView(view, R.id.cbUseStubStormData, "field 'mUseStubStormData'", CheckBox.class);
    useStubStormDataView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onUseStubStormDataChecked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbUseStubBatteryStatus, "field 'mUseStubBatteryData' and method 'onStubBatteryDataChecked'");
    target.mUseStubBatteryData = Utils.castView(view, R.id.cbUseStubBatteryStatus, "field 'mUseStubBatteryData'", CheckBox.class);
    useStubBatteryStatusView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onStubBatteryDataChecked(p1);
      }
    });
    // The seek bar gets only a field here. Its listener is attached by the panel's initView.
    target.mBatteryStatusSeekBar = Utils.findRequiredViewAsType(source, R.id.sbBatteryStatusSeekBar, "field 'mBatteryStatusSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.cbUseStubBackgroundColor, "field 'mUseStubBackgroundColor' and method 'onSubBackgroundColorChecked'");
    target.mUseStubBackgroundColor = Utils.castView(view, R.id.cbUseStubBackgroundColor, "field 'mUseStubBackgroundColor'", CheckBox.class);
    useStubBackgroundColorView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSubBackgroundColorChecked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.customBackground, "field 'mStubBackgroundColorView' and method 'onCustomBackgroundColorPickerClick'");
    // A plain View needs no cast, so it is stored directly and also kept for listener removal.
    target.mStubBackgroundColorView = view;
    customBackgroundView = view;
    // Clicks go through ButterKnife's debouncing listener, which drops a repeat click arriving in
    // quick succession, so the colour dialog is not opened twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomBackgroundColorPickerClick(p0);
      }
    });
    // The spinner is bound to a field only, with no listener.
    target.mLockedBlockSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerLockedBlock, "field 'mLockedBlockSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.cbUseCustomDisplacementDistance, "field 'mUseCustomDisplacementDistance' and method 'onUseCustomDisplacementDistance'");
    target.mUseCustomDisplacementDistance = Utils.castView(view, R.id.cbUseCustomDisplacementDistance, "field 'mUseCustomDisplacementDistance'", CheckBox.class);
    useCustomDisplacementDistanceView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onUseCustomDisplacementDistance(p1);
      }
    });
    target.mCustomDisplacementDistance = Utils.findRequiredViewAsType(source, R.id.txtCustomDisplacementDistance, "field 'mCustomDisplacementDistance'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cbUseCustomTimeInterval, "field 'mUseCustomTimeInterval' and method 'onUseCustomTimeInterval'");
    target.mUseCustomTimeInterval = Utils.castView(view, R.id.cbUseCustomTimeInterval, "field 'mUseCustomTimeInterval'", CheckBox.class);
    useCustomTimeIntervalView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onUseCustomTimeInterval(p1);
      }
    });
    target.mCustomTimeInterval = Utils.findRequiredViewAsType(source, R.id.txtCustomTimeInterval, "field 'mCustomTimeInterval'", EditText.class);
    // The crash, remove-ads and history buttons bind only methods, so the panel has no field for
    // them and only this class holds their views.
    view = Utils.findRequiredView(source, R.id.forceCrash, "method 'forceCrash'");
    forceCrashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forceCrash(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDisplayRemoveAds, "method 'removeAdsBanner'");
    displayRemoveAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // These handlers take no view argument, so the clicked view is not passed on.
        target.removeAdsBanner();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShowTrackLocationHistory, "method 'displayTrackLocationHistory'");
    showTrackLocationHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayTrackLocationHistory();
      }
    });
  }

  @Override
  public void unbind() {
    PanelDebugOtherSettingsBase target = this.target;
    // Checking for null first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the null check fails for any call
    // made after this point.
    this.target = null;

    // Nulling the panel's fields releases the views from the panel. Any handler that still runs
    // afterwards would find these fields null.
    target.mUseServerTimeCorrection = null;
    target.mUseManualUpdateInterval = null;
    target.mUseStubStormData = null;
    target.mUseStubBatteryData = null;
    target.mBatteryStatusSeekBar = null;
    target.mUseStubBackgroundColor = null;
    target.mStubBackgroundColorView = null;
    target.mLockedBlockSpinner = null;
    target.mUseCustomDisplacementDistance = null;
    target.mCustomDisplacementDistance = null;
    target.mUseCustomTimeInterval = null;
    target.mCustomTimeInterval = null;

    ((CompoundButton) useServerTimeCorrectionView).setOnCheckedChangeListener(null);
    useServerTimeCorrectionView = null;
    ((CompoundButton) useManualUpdateIntervalView).setOnCheckedChangeListener(null);
    useManualUpdateIntervalView = null;
    ((CompoundButton) useStubStormDataView).setOnCheckedChangeListener(null);
    useStubStormDataView = null;
    ((CompoundButton) useStubBatteryStatusView).setOnCheckedChangeListener(null);
    useStubBatteryStatusView = null;
    ((CompoundButton) useStubBackgroundColorView).setOnCheckedChangeListener(null);
    useStubBackgroundColorView = null;
    customBackgroundView.setOnClickListener(null);
    customBackgroundView = null;
    ((CompoundButton) useCustomDisplacementDistanceView).setOnCheckedChangeListener(null);
    useCustomDisplacementDistanceView = null;
    ((CompoundButton) useCustomTimeIntervalView).setOnCheckedChangeListener(null);
    useCustomTimeIntervalView = null;
    forceCrashView.setOnClickListener(null);
    forceCrashView = null;
    displayRemoveAdsView.setOnClickListener(null);
    displayRemoveAdsView = null;
    showTrackLocationHistoryView.setOnClickListener(null);
    showTrackLocationHistoryView = null;
  }
}
