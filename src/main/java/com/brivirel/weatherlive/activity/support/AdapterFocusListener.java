/*
 * Gives a key-navigable list its first selection. When the RecyclerView gains focus while nothing
 * is selected, the selection moves one step forward from NO_POSITION, which lands on the first
 * selectable item.
 */
package com.brivirel.weatherlive.activity.support;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AdapterFocusListener implements View.OnFocusChangeListener {

    final SelectableAdapter adapter;
    final RecyclerView recyclerView;

    AdapterFocusListener(SelectableAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes while an item is already selected leave the selection alone, and losing
        // focus never clears it.
        if (adapter.selectedPosition == RecyclerView.NO_POSITION) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (hasFocus) {
                adapter.moveSelection(lm, 1);
            }
        }
    }
}
