/*
 * Holder for rows with nothing to draw: it accepts any SectionItem unchanged, and binding leaves
 * the view as it is.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;

import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class EmptyViewHolder extends AbstractViewHolder<SectionItem> {

    public EmptyViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindModel(SectionItem model) {
        // ignore
    }

    @Override
    protected SectionItem asModel(SectionItem sectionItem) {
        return sectionItem;
    }
}
