/*
 * Turns the selected radio button into a premium state kept in debug preferences and restarts the
 * app whenever that state actually changes. Each event reads the current state from the
 * DebugPreferences singleton and writes it back there.
 */
package com.brivirel.weatherlive.layout.debug;

import android.widget.RadioGroup;

import com.brivirel.weatherlive.DebugPreferences;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.BaseMainActivity;

class PremiumModeListener implements RadioGroup.OnCheckedChangeListener{

    final PanelDebugBilling billingPanel;

    PremiumModeListener(PanelDebugBilling billingPanel) {
        this.billingPanel = billingPanel;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        DebugPreferences.PremiumState premiumState;
        switch (checkedId) {
            case R.id.premiumAlwaysFree:
                premiumState = DebugPreferences.PremiumState.ALWAYS_FREE;
                break;
            case R.id.premiumAlwaysPaid:
                premiumState = DebugPreferences.PremiumState.ALWAYS_PAID;
                break;
            // Any id other than the two fixed choices maps to USER_ACCOUNT. This includes -1,
            // which RadioGroup reports when the selection is cleared.
            default:
                premiumState = DebugPreferences.PremiumState.USER_ACCOUNT;
                break;
        }
        // Selecting the state that is already stored returns early, so the app restarts only on a
        // real change.
        if (DebugPreferences.getInstance().getPremiumState() == premiumState) {
            return;
        }
        // The new state is saved before restartApp is called, so it is already stored when the
        // restart begins.
        DebugPreferences.getInstance().setPremiumState(premiumState);
        BaseMainActivity.restartApp(billingPanel.getContext(), "");
    }
}
