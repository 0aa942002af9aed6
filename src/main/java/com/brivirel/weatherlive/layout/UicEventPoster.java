/*
 * Posts share or clock actions on the default EventBus; the View parameter lets each method serve
 * as a View.OnClickListener through a method reference.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import com.brivirel.weatherlive.activity.BaseMainActivity;

import org.greenrobot.eventbus.EventBus;

public final class UicEventPoster {

    public static void postShareEvent(final View v) {
        EventBus.getDefault().post(BaseMainActivity.UicAction.UIC_SHARE);
    }

    public static void postClockEvent(final View v) {
        EventBus.getDefault().post(BaseMainActivity.UicAction.UIC_CLOCK);
    }
}
