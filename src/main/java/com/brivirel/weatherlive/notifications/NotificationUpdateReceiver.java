/*
 * Refreshes the ongoing notification whenever this receiver gets a broadcast carrying any action;
 * a null intent or an intent without an action is ignored.
 */
package com.brivirel.weatherlive.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivirel.weatherlive.notifications.ongoing.OngoingNotificationManager;

public class NotificationUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive( Context context, Intent intent ) {
        if ( ( intent == null ? null : intent.getAction() ) == null ) {
            return;
        }

        OngoingNotificationManager.getInstance().update();
    }
}
