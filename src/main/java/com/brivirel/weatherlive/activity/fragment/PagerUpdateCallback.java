/*
 * Gets list updates from the fragment's list changes. Each insert, removal or move runs the
 * fragment's refreshRunnable on its RecyclerView after 100 ms, and content changes are ignored.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.support.v7.util.ListUpdateCallback;

/**
 * {@link ListUpdateCallback} that schedules a delayed refresh of the fragment
 * when items are inserted, removed or moved.
 */
class PagerUpdateCallback implements ListUpdateCallback
{

    final WeatherPagerFragment fragment;

    PagerUpdateCallback(final WeatherPagerFragment fragment)
    {
        this.fragment = fragment;
    }

    private void scheduleUpdate()
    {
        // Removing the pending run first means a burst of updates within 100 ms leads to a single
        // refresh, counted from the last update.
        fragment.recyclerView.removeCallbacks(fragment.refreshRunnable);
        fragment.recyclerView.postDelayed(fragment.refreshRunnable, 100L);
    }

    @Override
    public void onInserted(int position, int count)
    {
        scheduleUpdate();
    }

    @Override
    public void onRemoved(int position, int count)
    {
        scheduleUpdate();
    }

    @Override
    public void onMoved(int fromPosition, int toPosition)
    {
        scheduleUpdate();
    }

    @Override
    public void onChanged(int position, int count, Object payload)
    {
        // Do nothing
    }
}
