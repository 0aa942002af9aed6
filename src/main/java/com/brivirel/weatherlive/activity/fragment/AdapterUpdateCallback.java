/*
 * Relays list change events to a pager adapter. Each event first becomes the matching RecyclerView
 * notify call on the adapter, then goes unchanged to the adapter's optional updateCallback.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.support.v7.util.ListUpdateCallback;

class AdapterUpdateCallback implements ListUpdateCallback {

    final WeatherPagerAdapter adapter;

    AdapterUpdateCallback(WeatherPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        // The adapter is notified before the extra listener, so that listener sees an adapter that
        // already knows of the change; the null check lets that listener be absent.
        adapter.notifyItemRangeChanged(position, count, payload);
        if (adapter.updateCallback != null) {
            adapter.updateCallback.onChanged(position, count, payload);
        }
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
        if (adapter.updateCallback != null) {
            adapter.updateCallback.onInserted(position, count);
        }
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
        if (adapter.updateCallback != null) {
            adapter.updateCallback.onMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
        if (adapter.updateCallback != null) {
            adapter.updateCallback.onRemoved(position, count);
        }
    }
}
