/*
 * Writes every seek bar progress value straight into the panel's battery value setting. It does
 * this whether the change came from the user or from code, and the touch start and stop callbacks
 * do nothing.
 */
package com.brivirel.weatherlive.layout.debug;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    final PanelDebugOtherSettingsBase settingsPanel;

    SeekBarProgressListener(PanelDebugOtherSettingsBase settingsPanel) {
        this.settingsPanel = settingsPanel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        settingsPanel.settings.setBatteryValue(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
