/*
 * Wraps a window callback and forwards calls to it, but answers the plain onSearchRequested call
 * with false, so that request opens no search.
 */
package com.brivirel.am3.ui;

import android.support.v7.view.WindowCallbackWrapper;
import android.view.Window;

class NoSearchWindowCallback extends WindowCallbackWrapper {

    final MessageDialogFragment dialog;

    NoSearchWindowCallback(MessageDialogFragment dialog, Window.Callback wrapped) {
        super(wrapped);
        this.dialog = dialog;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
