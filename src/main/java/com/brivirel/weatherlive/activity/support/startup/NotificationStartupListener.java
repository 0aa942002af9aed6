/*
 * Keeps the live notification setting in step with the system at session start: if the live
 * conditions channel is blocked, the setting is turned off.
 */
package com.brivirel.weatherlive.activity.support.startup;

import android.content.Context;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.support.intent.ContextAction;
import com.brivirel.weatherlive.notifications.NotificationChannels;

public class NotificationStartupListener implements ContextAction {

    @Override
    public void perform(Context context) {
        if (NotificationChannels.isChannelBlocked(context, NotificationChannels.liveConditionsChannel)) {
            UserSettings.getInstance().setLiveNotification(false);
        }
    }
}
