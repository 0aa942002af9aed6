/*
 * Sends events to Adjust as tracked events. The event token is the config's default subscription
 * value, and the event name and data go along as JSON callback parameters. Nothing is sent when
 * that value is empty, and user properties are ignored.
 */
package com.brivirel.android.analytics.sinks;

import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.brivirel.android.SdkConfig;
import com.brivirel.android.event.AppEvent;

import org.json.JSONException;
import org.json.JSONObject;

class AdjustSink implements EventSink {

    private SdkConfig config;
    private boolean enabled;

    AdjustSink(SdkConfig config) {
        this.config = config;
        // This is decided once, here, so a config value that changes later neither enables nor
        // disables the sink.
        enabled = !TextUtils.isEmpty(config.getDefaultSubscription());
    }

    @Override
    public void send(AppEvent event) {
        if (!enabled) {
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(config.getDefaultSubscription());
        // Spaces become underscores, so Tutorial Shown is sent as Tutorial_Shown; data keys are
        // not renamed.
        adjustEvent.addCallbackParameter("eventname", sanitizeName(event.getName()));

        String eventParams = bundleToJson(event.getData());
        if (eventParams != null) {
            adjustEvent.addCallbackParameter("eventparams", eventParams);
        }

        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void setUserProperty(String name, String value) {
        // noop
    }

    private String sanitizeName(String str) {
        if (str == null) {
            return null;
        }
        return str.replace(" ", "_");
    }

    private String bundleToJson(Bundle bundle) {
        // An empty bundle returns null, so no eventparams parameter is added.
        if (bundle.size() == 0) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                jsonObject.put(key, bundle.getString(key));
            }
        } catch (JSONException e) {
            // noop
        }
        return jsonObject.toString();
    }
}
