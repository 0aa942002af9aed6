/*
 * Connects the hourly cell's temperature view and disconnects it on unbind. The parent binding
 * assigns the shared icon and time views first, and unbind clears the temperature field before
 * calling the parent, which clears the rest.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelLayoutForecastHourItem_ViewBinding extends PanelLayoutForecastItem_ViewBinding {

    private PanelLayoutForecastHourItem item;

    public PanelLayoutForecastHourItem_ViewBinding(PanelLayoutForecastHourItem item, View source) {
        super(item, source);
        this.item = item;

        // Throws when the inflated source has no TextView with this id.
        item.mTemperatureTextView = Utils.findRequiredViewAsType(source, R.id.txtTemperature, "field 'mTemperatureTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PanelLayoutForecastHourItem item = this.item;
        // Calling unbind twice throws instead of clearing again.
        if (item == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.item = null;

        item.mTemperatureTextView = null;

        super.unbind();
    }
}
