/*
 * Connects a PanelLayoutTopbar to the views inside source: each view is found by id, cast where
 * its field has a narrower type, and stored on the target. Five views also get a click listener
 * built from both this binding and the target. Those five are kept in this object's own fields,
 * because unbind must remove their listeners and two of them have no field on the target at all.
 * The constructor binds once; unbind undoes it and can run only once, since it clears target
 * before anything else.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.ui.progress.HorizontalSwipeProgressBarView;
import com.brivirel.weatherlive.R;

/**
 * Binds the top bar views by id and wires the five clickable views to onClick.
 */
public class PanelLayoutTopbar_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which reads it as the sign that the bindings are
   * still in place.
   */
  private PanelLayoutTopbar target;

  /**
   * The only references unbind has for detaching listeners; darkRadarView and lightRadarView are
   * stored nowhere else.
   */
  private View settingsView;
  private View infoView;
  private View locationView;
  private View darkRadarView;
  private View lightRadarView;

  public PanelLayoutTopbar_ViewBinding(PanelLayoutTopbar target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no view with this id; the quoted text names the
    // member in that error.
    target.mPremiumBadgeIcon = Utils.findRequiredView(source, R.id.premiumBadgeIcon, "field 'mPremiumBadgeIcon'");
    // Found untyped first so that one object serves both the typed target field and the listener;
    // castView throws if the view is not a PanelLayoutTopbarLocation.
    view = Utils.findRequiredView(source, R.id.topbar_location, "field 'mLocationInfo' and method 'onClick'");
    target.mLocationInfo = Utils.castView(view, R.id.topbar_location, "field 'mLocationInfo'", PanelLayoutTopbarLocation.class);
    locationView = view;
    view.setOnClickListener(new PanelLayoutTopbarClickListener3(this, target));
    target.mRadar = Utils.findRequiredViewAsType(source, R.id.topbar_radar, "field 'mRadar'", ViewSwitcher.class);
    target.mForeground = Utils.findRequiredView(source, R.id.topbar_foreground, "field 'mForeground'");
    target.mDataFlipper = Utils.findRequiredViewAsType(source, R.id.vfFlipper, "field 'mDataFlipper'", ViewFlipper.class);
    target.mDataView = Utils.findRequiredViewAsType(source, R.id.ltData, "field 'mDataView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.topbar_settings, "field 'mSettings' and method 'onClick'");
    target.mSettings = Utils.castView(view, R.id.topbar_settings, "field 'mSettings'", ImageButton.class);
    settingsView = view;
    view.setOnClickListener(new PanelLayoutTopbarClickListener1(this, target));
    view = Utils.findRequiredView(source, R.id.topbar_info, "field 'mInfo' and method 'onClick'");
    target.mInfo = Utils.castView(view, R.id.topbar_info, "field 'mInfo'", ImageButton.class);
    infoView = view;
    view.setOnClickListener(new PanelLayoutTopbarClickListener2(this, target));
    target.mProgressView = Utils.findRequiredView(source, R.id.ltProgress, "field 'mProgressView'");
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'mMessageTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'mProgressBar'", HorizontalSwipeProgressBarView.class);
    // Only the click is bound for this id; no target field receives the view.
    view = Utils.findRequiredView(source, R.id.imgDarkRadar, "method 'onClick'");
    darkRadarView = view;
    view.setOnClickListener(new PanelLayoutTopbarClickListener4(this, target));
    view = Utils.findRequiredView(source, R.id.imgLightRadar, "method 'onClick'");
    lightRadarView = view;
    view.setOnClickListener(new PanelLayoutTopbarClickListener5(this, target));
  }

  @Override
  public void unbind() {
    PanelLayoutTopbar target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPremiumBadgeIcon = null;
    target.mLocationInfo = null;
    target.mRadar = null;
    target.mForeground = null;
    target.mDataFlipper = null;
    target.mDataView = null;
    target.mSettings = null;
    target.mInfo = null;
    target.mProgressView = null;
    target.mMessageTextView = null;
    target.mProgressBar = null;

    // Removing each listener drops the view's link to a listener that was built holding the
    // target.
    settingsView.setOnClickListener(null);
    settingsView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    darkRadarView.setOnClickListener(null);
    darkRadarView = null;
    lightRadarView.setOnClickListener(null);
    lightRadarView = null;
  }
}
