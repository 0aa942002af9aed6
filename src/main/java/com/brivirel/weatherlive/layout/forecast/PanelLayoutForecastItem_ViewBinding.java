/*
 * Connects the icon and time views that every forecast cell shares and clears them on unbind.
 * Cell-specific bindings extend this class: they call its constructor first and its unbind last.
 * Once unbind has run, the target reference is dropped and a repeated unbind throws.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelLayoutForecastItem_ViewBinding implements Unbinder {

    private PanelLayoutForecastItem target;

    public PanelLayoutForecastItem_ViewBinding(PanelLayoutForecastItem target, View source) {
        this.target = target;

        // Throws if the layout lacks an ImageView with this id; the time view must likewise be a
        // TextView.
        target.mWeatherIcon = Utils.findRequiredViewAsType(source, R.id.imgWeatherIcon, "field 'mWeatherIcon'", ImageView.class);
        target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTimeTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PanelLayoutForecastItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWeatherIcon = null;
        target.mTimeTextView = null;
    }
}
