/*
 * Base for RecyclerView row holders: a general SectionItem is narrowed by the subclass to its own
 * item type, then drawn into the row.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public abstract class AbstractViewHolder<T extends SectionItem> extends RecyclerView.ViewHolder {

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void bindModel(T model);

    protected abstract T asModel(SectionItem sectionItem);

    /**
     * Whatever asModel returns, even null, goes straight to bindModel.
     */
    public void bind(SectionItem sectionItem) {
        bindModel(asModel(sectionItem));
    }
}
