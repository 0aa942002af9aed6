/*
 * Seek bar listener that previews widget opacity live. Each user-driven move stores the progress
 * as alpha on the activity's widget config, reapplies the layout to the preview RemoteViews and
 * pushes them into the host view.
 */
package com.brivirel.weatherlive.widget.weather;

import android.widget.SeekBar;

class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final ActivityWeatherWidgetConfiguration configuration;

    OpacitySeekBarListener( ActivityWeatherWidgetConfiguration configuration )
    {
        this.configuration = configuration;
    }

    @Override
    public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
    {
        // Progress changes made from code (fromUser false) are ignored, so only touches redraw the
        // preview.
        if ( fromUser )
        {
            configuration.widgetConfig.setAlpha( progress );
            configuration.widgetProvider.updateLayout( configuration.widgetConfig, configuration.previewViews );
            // updateLayout runs first so the host view receives views that already carry the new
            // alpha.
            configuration.hostView.updateAppWidget( configuration.previewViews );
        }
    }

    @Override
    public void onStartTrackingTouch( SeekBar seekBar )
    {
    }

    @Override
    public void onStopTrackingTouch( SeekBar seekBar )
    {
    }
}
