/*
 * Looks up the panel's forms, radio group, checkbox and send button in the inflated layout, stores
 * them in the panel's fields and attaches the send click listener. unbind reverses all of it.
 * Every lookup throws if its id is missing or the view has the wrong type.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelDebugNotifications_ViewBinding implements Unbinder {
  private PanelDebugNotifications target;

  /**
   * Kept so that unbind can detach the click listener from the send button.
   */
  private View sendButtonView;

  public PanelDebugNotifications_ViewBinding(final PanelDebugNotifications target, View source) {
    this.target = target;

    View view;
    target.mAlertPanel = Utils.findRequiredViewAsType(source, R.id.ltAlertForm, "field 'mAlertPanel'", PanelDebugNotificationBase.class);
    target.mRainAlertPanel = Utils.findRequiredViewAsType(source, R.id.ltRainAlertForm, "field 'mRainAlertPanel'", PanelDebugNotificationBase.class);
    target.mReportPanel = Utils.findRequiredViewAsType(source, R.id.ltReportForm, "field 'mReportPanel'", PanelDebugNotificationBase.class);
    target.mHurricanePanel = Utils.findRequiredViewAsType(source, R.id.ltHurricaneForm, "field 'mHurricanePanel'", PanelDebugNotificationBase.class);
    target.mPushTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.rgPushType, "field 'mPushTypeRadioGroup'", RadioGroup.class);
    target.mDisplayCheckingCheckBox = Utils.findRequiredViewAsType(source, R.id.cbIgnoreDisplayChecking, "field 'mDisplayCheckingCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "method 'onSendClick'");
    sendButtonView = view;
    // The listener receives both this binding and the panel.
    view.setOnClickListener(new SendNotificationClickListener(this, target));
    // The four forms are looked up a second time to build the list, and its order decides which
    // visible form onSendClick takes first.
    target.mForms = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.ltAlertForm, "field 'mForms'", PanelDebugNotificationBase.class), 
        Utils.findRequiredViewAsType(source, R.id.ltRainAlertForm, "field 'mForms'", PanelDebugNotificationBase.class), 
        Utils.findRequiredViewAsType(source, R.id.ltReportForm, "field 'mForms'", PanelDebugNotificationBase.class), 
        Utils.findRequiredViewAsType(source, R.id.ltHurricaneForm, "field 'mForms'", PanelDebugNotificationBase.class));
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeat unbind throw. There is no parent binding, so nothing is
    // delegated.
    PanelDebugNotifications target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlertPanel = null;
    target.mRainAlertPanel = null;
    target.mReportPanel = null;
    target.mHurricanePanel = null;
    target.mPushTypeRadioGroup = null;
    target.mDisplayCheckingCheckBox = null;
    target.mForms = null;

    // The button stays in the layout, so its listener is detached explicitly rather than only
    // forgetting the view.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
