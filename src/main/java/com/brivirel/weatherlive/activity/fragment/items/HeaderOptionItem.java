/*
 * Header row data with a title id, an icon id and a click listener; ReportSection builds one with
 * an expand icon whose listener calls sendReport.
 */
package com.brivirel.weatherlive.activity.fragment.items;

import android.view.View;

public class HeaderOptionItem implements SectionItem {

    public final int titleResId;
    public final int iconResId;
    public final View.OnClickListener clickListener;

    public HeaderOptionItem(int titleResId,
                            int iconResId,
                            View.OnClickListener clickListener) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.clickListener = clickListener;
    }
}
