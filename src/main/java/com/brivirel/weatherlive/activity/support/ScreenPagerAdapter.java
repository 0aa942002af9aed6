/*
 * Pager adapter over a fixed list of screen views. setStyle replaces the list with four screens of
 * one widget type and notifies the pager, and because getItemPosition always answers
 * POSITION_NONE, the pager then discards and re-instantiates every page. Each screen object is
 * itself the page view, so instantiateItem adds it to the container and isViewFromObject compares
 * by equality.
 */
package com.brivirel.weatherlive.activity.support;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.layout.ScreenLayoutCircle;
import com.brivirel.weatherlive.layout.ScreenLayoutDashboard;
import com.brivirel.weatherlive.layout.ScreenLayoutListener;
import com.brivirel.weatherlive.layout.ScreenLayoutText;
import com.brivirel.weatherlive.layout.support.WidgetType;

import java.util.ArrayList;

public class ScreenPagerAdapter extends PagerAdapter {

    protected ArrayList<ScreenLayoutListener> screens;
    protected WidgetType style;

    public ScreenPagerAdapter() {
        this.screens = new ArrayList<>();
    }

    /**
     * A null type falls back to WidgetType.fromCurrent(); any type other than the two named cases
     * gets the circle layout.
     */
    public ScreenLayoutListener createScreen(final Context context, final WidgetType type) {
        WidgetType widget = type == null ? WidgetType.fromCurrent() : type;
        switch (widget) {
            case WIDGET_CURRENT_STATE:
                return new ScreenLayoutDashboard(context);
            case TEXT_ONLY:
                return new ScreenLayoutText(context);
            default:
                return new ScreenLayoutCircle(context);
        }
    }

    public void setStyle(final Context context, final WidgetType type) {
        this.style = type;
        screens.clear();
        for (int i = 0; i < 4; i++) {
            screens.add(createScreen(context, type));
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return screens.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The null check covers a null list entry; a screen built from style there is not stored
        // back in the list.
        ScreenLayoutListener screen = screens.get(position % getCount());
        if (screen == null) {
            screen = createScreen(container.getContext(), style);
        }
        // Inserted at index 0 of the container; destroyItem removes the same view.
        container.addView((View) screen, 0);
        return screen;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view.equals(object);
    }

    public ScreenLayoutListener getScreen(final int position) {
        return screens.get(position);
    }

    @Override
    public int getItemPosition(final Object object) {
        return POSITION_NONE;
    }

}
