/*
 * A rain-alert debug form that reuses the alert form's fields, defaults and payload unchanged and
 * differs from it only in the push type it reports.
 */
package com.brivirel.weatherlive.layout.debug;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.notifications.FcmListenerService;

public class PanelDebugNotificationRainAlert extends PanelDebugNotificationAlert {
    public PanelDebugNotificationRainAlert(Context context) {
        super(context);
    }

    public PanelDebugNotificationRainAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelDebugNotificationRainAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The only override, which makes the form report the RAIN push type.
     */
    @Override
    FcmListenerService.PushType getType() {
        return FcmListenerService.PushType.RAIN;
    }
}
