/*
 * Blocks text selection on the caption field. onCreateActionMode returns false, which makes
 * Android abort the action mode, so no selection menu appears.
 */
package com.brivirel.weatherlive.sharing;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Keeps the text selection menu off the caption field of the share screen.
 */
class CaptionSelectionCallback implements ActionMode.Callback {
    final ShareFragment fragment;

    CaptionSelectionCallback(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    /**
     * There is nothing to release, since a mode is never created.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
