/*
 * Declares a handler that acts on an intent for a target.
 */
package com.brivirel.weatherlive.activity.support.intent;

import android.content.Intent;

public interface IntentHandler<T> {
    void handle(Intent intent, T target);
}
