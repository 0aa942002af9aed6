/*
 * Builds the "Start From Deeplink" event, passing its name and "Source" to AppEvent; a null or
 * empty source is recorded as "Other".
 */
package com.brivirel.android.event.manual;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.brivirel.android.event.AppEvent;

@Keep
public class StartFromDeeplinkEvent extends AppEvent implements SourceAware {

    public StartFromDeeplinkEvent(String source) {
        super("Start From Deeplink", "Source");
        mData.putString("Source", TextUtils.isEmpty(source) ? "Other" : source);
    }
}
