/*
 * Turns D-pad and Enter presses on a RecyclerView into selection changes on its SelectableAdapter.
 * Down and up move the selection by one selectable item, and center or Enter activates the
 * currently selected item.
 */
package com.brivirel.weatherlive.activity.support;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

class AdapterKeyListener implements View.OnKeyListener {

    final SelectableAdapter adapter;
    final RecyclerView recyclerView;

    AdapterKeyListener(SelectableAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only key-down events act, so each press moves the selection once; key-up and repeat-free
        // actions fall through and return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    handled = adapter.moveSelection(lm, 1);
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_UP: {
                    handled = adapter.moveSelection(lm, -1);
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER: {
                    // findViewHolderForAdapterPosition can return null, for example when the
                    // selected row is not laid out or nothing is selected, so onItemActivated must
                    // accept a null holder.
                    handled = adapter.onItemActivated(
                            recyclerView.findViewHolderForAdapterPosition(adapter.selectedPosition),
                            adapter.selectedPosition
                    );
                    break;
                }
            }
        }

        // Unhandled keys return false so the view system can still apply its default handling,
        // such as moving focus.
        return handled;
    }
}
