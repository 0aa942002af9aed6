/*
 * Connects a daily forecast cell's three extra text views to the views with matching ids in the
 * inflated hierarchy, and disconnects them again. The parent binding runs first in the
 * constructor, so the shared icon and time views are assigned before these. unbind clears these
 * fields before handing over to the parent.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelLayoutForecastDayItem_ViewBinding extends PanelLayoutForecastItem_ViewBinding {

    /**
     * Held until unbind; null afterwards marks the binding as used up.
     */
    private PanelLayoutForecastDayItem item;

    public PanelLayoutForecastDayItem_ViewBinding(PanelLayoutForecastDayItem item, View source) {
        super(item, source);
        this.item = item;

        // Throws if no view with this id exists or if it is not a TextView, and puts the quoted
        // field name in the message.
        item.mDayTextView = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'mDayTextView'", TextView.class);
        item.mLowHeightTemp1TextView = Utils.findRequiredViewAsType(source, R.id.txtLowHeightTemp1, "field 'mLowHeightTemp1TextView'", TextView.class);
        item.mLowHeightTemp2TextView = Utils.findRequiredViewAsType(source, R.id.txtLowHeightTemp2, "field 'mLowHeightTemp2TextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PanelLayoutForecastDayItem item = this.item;
        // A second unbind call fails here instead of clearing the fields twice.
        if (item == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.item = null;

        item.mDayTextView = null;
        item.mLowHeightTemp1TextView = null;
        item.mLowHeightTemp2TextView = null;

        super.unbind();
    }
}
