package com.brivirel.weatherlive.layout;

import android.view.View;

import com.brivirel.weatherlive.activity.BaseMainActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared click handlers of the main screen panels; each posts its UI action to the default
 * EventBus, the clicked view is ignored.
 */
public final class ClickListeners {

    public static final View.OnClickListener ALERTS_CLICK_LISTENER = post(BaseMainActivity.UicAction.UIC_WARNING);
    public static final View.OnClickListener REPORT_CLICK_LISTENER = post(BaseMainActivity.UicAction.UIC_REPORT);
    public static final View.OnClickListener CLOCK_CLICK_LISTENER = post(BaseMainActivity.UicAction.UIC_CLOCK);
    public static final View.OnClickListener alertsPanelListener = ALERTS_CLICK_LISTENER;
    /** Share click of the current temperature panel. */
    public static final View.OnClickListener listener = post(BaseMainActivity.UicAction.UIC_SHARE);

    private ClickListeners() {
    }

    private static View.OnClickListener post(final BaseMainActivity.UicAction action) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(action);
            }
        };
    }
}
