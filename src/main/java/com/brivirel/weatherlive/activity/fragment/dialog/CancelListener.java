/*
 * Handles the cancel button by calling dismiss, which removes the promo fragment by its tag.
 */
package com.brivirel.weatherlive.activity.fragment.dialog;

import android.view.View;

class CancelListener implements View.OnClickListener {
    final AlarmClockPromoDialog dialog;

    CancelListener(AlarmClockPromoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
