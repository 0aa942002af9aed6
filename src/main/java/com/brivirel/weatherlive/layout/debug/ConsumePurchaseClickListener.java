/*
 * Forwards clicks on its view to the billing panel's onConsumePurchase handler, passing the
 * clicked view. The butterknife debouncing base class drops rapid repeat clicks before they reach
 * doClick.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConsumePurchaseClickListener extends DebouncingOnClickListener {

    final PanelDebugBilling_ViewBinding binding;
    final PanelDebugBilling billingPanel;

    ConsumePurchaseClickListener(PanelDebugBilling_ViewBinding binding, PanelDebugBilling billingPanel) {
        this.binding = binding;
        this.billingPanel = billingPanel;
    }

    @Override public void doClick(View v) {
        billingPanel.onConsumePurchase(v);
    }
}
