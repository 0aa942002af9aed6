/*
 * Carries only a click listener, exposed through a getter; ReportSection's screen mode passes one
 * that calls sendReport.
 */
package com.brivirel.weatherlive.activity.fragment.items;

import android.view.View;

public class ShortReportItem implements SectionItem {

    private View.OnClickListener clickListener;

    public ShortReportItem(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
