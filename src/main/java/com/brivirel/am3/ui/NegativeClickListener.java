/*
 * Routes a click on the text dialog's negative button to MessageActivity.handleAction with the
 * dialog's negativeAction, and ignores the click when that action is null.
 */
package com.brivirel.am3.ui;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final TextMessageDialog dialog;

    NegativeClickListener(TextMessageDialog dialog) {
        this.dialog = dialog;
    }
                            
    @Override
    public void onClick(View v) {
        if (dialog.negativeAction != null) {
            MessageActivity activity = (MessageActivity) dialog.getActivity();
            activity.handleAction(dialog.negativeAction);

        }
    }
}
