/*
 * Sends events and user properties to Firebase Analytics, replacing spaces with underscores in
 * names and property values. On creation it also copies three prediction values from Firebase
 * Remote Config into user properties. It does this once with the values active now, and again
 * after a fresh fetch succeeds and is activated.
 */
package com.brivirel.android.analytics.sinks;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivirel.android.event.AppEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

class FirebaseSink implements EventSink {

    /**
     * Each of these Remote Config keys is copied to a user property with the same name.
     */
    private static final String[] PREDICTION_KEYS = {"Prediction_Churn", "Prediction_Spend", "Prediction_Custom"};

    private final FirebaseAnalytics firebaseAnalytics;
    private final FirebaseRemoteConfig predictions;

    FirebaseSink(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        predictions = FirebaseRemoteConfig.getInstance();
        syncPredictions();
        // re-sync the prediction user properties once fresh values have been fetched
        predictions.fetch().addOnSuccessListener(taskResult -> {
            predictions.activateFetched();
            syncPredictions();
        });
    }

    private void syncPredictions() {
        for (String key : PREDICTION_KEYS) {
            String value = predictions.getString(key);
            // An empty or missing prediction is stored as Not_Predicted, so each of these
            // properties gets a value on every sync.
            if (TextUtils.isEmpty(value)) {
                value = "Not_Predicted";
            }
            setUserProperty(key, value);
        }
    }

    @Override
    public void setUserProperty(String name, String value) {
        firebaseAnalytics.setUserProperty(sanitizeName(name), sanitizeName(value));
    }

    @Override
    public void send(AppEvent event) {
        // Events without data are logged with a null bundle. Otherwise keys are sanitized but
        // values are copied unchanged, so Setting Name becomes Setting_Name.
        if (!event.hasData()) {
            firebaseAnalytics.logEvent(sanitizeName(event.getName()), (Bundle) null);
        } else {
            Bundle bundle = new Bundle();
            for (String dataKey : event.getData().keySet()) {
                bundle.putString(sanitizeName(dataKey), event.getData().getString(dataKey));
            }
            firebaseAnalytics.logEvent(sanitizeName(event.getName()), bundle);
        }
    }

    private static String sanitizeName(String str) {
        if (str == null) {
            return null;
        }
        return str.replace(" ", "_");
    }
}
