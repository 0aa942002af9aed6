/*
 * Forwards a debounced click on its view to the notifications panel's onSendClick method, without
 * the clicked view. The butterknife base class stops rapid repeat taps from reaching doClick.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SendNotificationClickListener extends DebouncingOnClickListener {

    final PanelDebugNotifications_ViewBinding binding;
    final PanelDebugNotifications notificationsPanel;

    SendNotificationClickListener(PanelDebugNotifications_ViewBinding binding, PanelDebugNotifications notificationsPanel) {
        this.binding = binding;
        this.notificationsPanel = notificationsPanel;
    }

    @Override public void doClick(View v) {
        notificationsPanel.onSendClick();
    }
}
