/*
 * Holds a label text id together with a click listener; both are public final and set once in the
 * constructor.
 */
package com.brivirel.weatherlive.activity.fragment.items;

import android.view.View;

public class ClickableLabelItem implements SectionItem {

    public final int labelResId;
    public final View.OnClickListener clickListener;

    public ClickableLabelItem(int labelResId, View.OnClickListener clickListener) {
        this.labelResId = labelResId;
        this.clickListener = clickListener;
    }
}
