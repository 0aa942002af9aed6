/*
 * Declares a single action that runs against a given Context.
 */
package com.brivirel.weatherlive.activity.support.intent;

import android.content.Context;

public interface ContextAction {
    void perform(Context context);
}
