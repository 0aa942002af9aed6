/*
 * Handles the "assign another clock" button: it removes the promo, then opens the alarm app
 * chooser through the same activity reference.
 */
package com.brivirel.weatherlive.activity.fragment.dialog;

import android.view.View;

class AssignClockListener implements View.OnClickListener {
    final AlarmClockPromoDialog dialog;

    AssignClockListener(AlarmClockPromoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.openAlarmApp();
    }
}
