/*
 * Routes a click on the text dialog's positive button to MessageActivity.handleAction with
 * positiveAction, and ignores the click when that action is null.
 */
package com.brivirel.am3.ui;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final TextMessageDialog dialog;

    PositiveClickListener(TextMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.positiveAction != null) {
            MessageActivity activity = (MessageActivity) dialog.getActivity();
            activity.handleAction(dialog.positiveAction);

        }
    }
}
