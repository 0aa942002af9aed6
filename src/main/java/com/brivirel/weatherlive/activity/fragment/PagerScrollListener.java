package com.brivirel.weatherlive.activity.fragment;

import android.support.v7.widget.RecyclerView;

class PagerScrollListener extends RecyclerView.OnScrollListener
{

    final WeatherPagerFragment fragment;

    PagerScrollListener(final WeatherPagerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        // Marks that the user started dragging, so a refresh can run once the gesture ends.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
        {
            fragment.refreshPending = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        // Foreground alpha grows with the scroll offset up to a tenth of the list height
        float offset = recyclerView.computeVerticalScrollOffset();
        // Example: with a 1000 px list, an offset of 50 px gives alpha 0.5, and 100 px or more
        // gives 1.
        fragment.foregroundAlpha = Math.min(offset / (recyclerView.getHeight() / 10f), 1);
        fragment.animateForeground(fragment.animDuration);

        // The list can not scroll further down
        if (fragment.loadingEnabled &&
            recyclerView.getChildCount() > 1 && !recyclerView.canScrollVertically(1) && dy != 0)
        {
            fragment.selectNext();
        }
    }
}
