/*
 * Connects the wind widget view for the wind pager on top of the parent pager binding, whose
 * constructor runs first. unbind clears the widget field and then lets the parent clear its own
 * fields; a second unbind throws.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.view.View;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.PanelWidgetWindView;

public class PanelLayoutForecastHourWindPager_ViewBinding extends PanelLayoutForecastPager_ViewBinding {

    private PanelLayoutForecastHourWindPager item;

    public PanelLayoutForecastHourWindPager_ViewBinding(PanelLayoutForecastHourWindPager item, View source) {
        super(item, source);
        this.item = item;

        // Throws if windWidget is absent or is not a PanelWidgetWindView, so the wind layout must
        // contain it.
        item.mWidgetWindView = Utils.findRequiredViewAsType(source, R.id.windWidget, "field 'mWidgetWindView'", PanelWidgetWindView.class);
    }

    @Override
    public void unbind() {
        PanelLayoutForecastHourWindPager item = this.item;
        if (item == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.item = null;

        item.mWidgetWindView = null;

        super.unbind();
    }
}
