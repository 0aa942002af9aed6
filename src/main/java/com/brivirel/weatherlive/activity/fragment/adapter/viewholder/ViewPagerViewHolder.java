/*
 * Holds a row whose view is an InfiniteViewPager, exposed as a public field; binding does nothing,
 * so the pager's content is not set from the item here.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;

import com.brivirel.view.InfiniteViewPager;
import com.brivirel.weatherlive.activity.fragment.items.DefaultWeatherItem;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class ViewPagerViewHolder extends AbstractViewHolder<DefaultWeatherItem> {

    public final InfiniteViewPager pager;

    public ViewPagerViewHolder(View itemView) {
        super(itemView);
        pager = (InfiniteViewPager) itemView;
    }

    @Override
    protected void bindModel(DefaultWeatherItem model) {
        // ignore
    }

    @Override
    protected DefaultWeatherItem asModel(SectionItem sectionItem) {
        // Ignores its input and returns null, which bindModel then discards.
        return null;
    }
}
