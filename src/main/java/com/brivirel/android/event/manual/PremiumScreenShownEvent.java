/*
 * Builds the "Premium Screen Shown" event with screen ID and source in mData, tagged as premium,
 * screen-ID-aware and source-aware.
 */
package com.brivirel.android.event.manual;

import android.support.annotation.Keep;

import com.brivirel.android.event.AppEvent;

@Keep
public class PremiumScreenShownEvent extends AppEvent implements PremiumEvent, ScreenIdAware, SourceAware {

    /**
     * Screen ID falls back to "Default".
     */
    public PremiumScreenShownEvent(String source) {
        this("Default", source);
    }

    public PremiumScreenShownEvent(String screenId, String source) {
        super("Premium Screen Shown", "Source");
        mData.putString("Screen ID", screenId);
        mData.putString("Source", source);
    }
}
