/*
 * Handles the promo's main button. It logs the click to Flurry and Adjust and removes the dialog,
 * then opens the alarm clock promo through AppServices if the activity is still held.
 */
package com.brivirel.weatherlive.activity.fragment.dialog;

import android.view.View;

import com.brivirel.weatherlive.activity.support.DialogActivity;
import com.brivirel.weatherlive.analytics.AdjustAnalytics;
import com.brivirel.weatherlive.analytics.FlurryAnalytics;
import com.brivirel.weatherlive.scale.AppServices;

class AlarmPrimaryListener implements View.OnClickListener {
    final AlarmClockPromoDialog dialog;

    AlarmPrimaryListener(AlarmClockPromoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        FlurryAnalytics.logPromoClockClick();
        AdjustAnalytics.getInstance().trackInstallCampaign();
        dialog.dismiss();
        // Read after dismiss, which only removes the fragment and leaves activityRef as it is.
        DialogActivity activity = dialog.activityRef.get();
        if (activity != null) {
            AppServices.getInstance().getAlarmClockPromo().open(activity);
        }
    }
}
