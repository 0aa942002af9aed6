/*
 * Shows a HeaderItem in a row whose view is itself a TextView, setting the text from the item's
 * string resource id.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.brivirel.weatherlive.activity.fragment.items.HeaderItem;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class TextViewHolder extends AbstractViewHolder<HeaderItem> {

    private TextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
        textView = (TextView)itemView;
    }

    @Override
    public void bindModel(HeaderItem model) {
        // titleResId is a resource id, so setText looks up the string instead of printing the
        // number.
        textView.setText(model.titleResId);
    }

    @Override
    protected HeaderItem asModel(SectionItem sectionItem) {
        return (HeaderItem) sectionItem;
    }
}
