/*
 * Routes a click on its view to the other-settings panel's custom background colour picker
 * handler, passing the clicked view along. It extends butterknife's debouncing listener, so a
 * quick burst of taps reaches doClick only once.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CustomBackgroundColorClickListener extends DebouncingOnClickListener {

    final PanelDebugOtherSettingsBase_ViewBinding binding;
    final PanelDebugOtherSettingsBase settingsPanel;


    CustomBackgroundColorClickListener(PanelDebugOtherSettingsBase_ViewBinding binding, PanelDebugOtherSettingsBase settingsPanel) {
        this.binding = binding;
        this.settingsPanel = settingsPanel;
    }


    @Override
    public void doClick(View v) {
        settingsPanel.onCustomBackgroundColorPickerClick(v);
    }
}
