/*
 * Shows a LabelItem in a row whose view is a TextView, with the text taken from the item's
 * titleResId.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.brivirel.weatherlive.activity.fragment.items.LabelItem;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class TitleTextViewHolder extends AbstractViewHolder<LabelItem> {

    private TextView textView;

    public TitleTextViewHolder(View itemView) {
        super(itemView);
        // The row view must be a TextView itself, not a layout that contains one.
        textView = (TextView) itemView;
    }

    @Override
    public void bindModel(LabelItem model) {
        textView.setText(model.titleResId);
    }

    @Override
    protected LabelItem asModel(SectionItem sectionItem) {
        return (LabelItem)sectionItem;
    }
}
