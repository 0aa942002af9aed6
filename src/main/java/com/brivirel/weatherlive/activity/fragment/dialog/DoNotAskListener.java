/*
 * Handles the "do not ask again" button: it sets the tap-on-clock user setting to false, then
 * removes the promo dialog.
 */
package com.brivirel.weatherlive.activity.fragment.dialog;

import android.view.View;

import com.brivirel.weatherlive.UserSettings;

class DoNotAskListener implements View.OnClickListener {
    final AlarmClockPromoDialog dialog;

    DoNotAskListener(AlarmClockPromoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UserSettings.getInstance().setTapOnClock(false);
        dialog.dismiss();
    }
}
