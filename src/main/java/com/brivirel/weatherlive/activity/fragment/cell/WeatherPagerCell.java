/*
 * Maps the item_weather_pager view type to ViewPagerViewHolder, which receives a newly inflated
 * copy of that layout each time a holder is created.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.ViewPagerViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class WeatherPagerCell extends BaseCell {

    public WeatherPagerCell() {
        super(R.layout.item_weather_pager);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        // The inflated view is sized from parent but not added to it.
        return new ViewPagerViewHolder(inflate(context, parent));
    }
}
