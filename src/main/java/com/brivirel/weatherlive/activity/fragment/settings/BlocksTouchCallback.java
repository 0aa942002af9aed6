/*
 * Drag callback for the blocks list: each move swaps two entries in the fragment's block list,
 * tells the adapter, and saves the whole list to UserSettings.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.brivirel.weatherlive.UserSettings;

import java.util.Collections;

class BlocksTouchCallback extends SettingsBlocksFragment.DragTouchCallback {
    final SettingsBlocksFragment fragment;

    BlocksTouchCallback(SettingsBlocksFragment fragment, Context context) {
        // DragTouchCallback is an inner class of SettingsBlocksFragment, so its constructor needs
        // the enclosing fragment as a qualifier.
        fragment.super(context);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        final int fromIndex = viewHolder.getAdapterPosition();
        final int toIndex = target.getAdapterPosition();

        // Example: dragging the row at position 2 onto position 3 swaps those two entries.
        Collections.swap(fragment.blocks, fromIndex, toIndex);
        fragment.adapter.notifyItemMoved(fromIndex, toIndex);
        UserSettings.getInstance().setDataBlocks(fragment.blocks);
        return true;
    }
}
