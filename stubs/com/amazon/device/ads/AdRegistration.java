// Stand-in for com.amazon.device.ads.AdRegistration of Amazon Mobile Ads (not served): registration
// is ignored.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {

    public static void setAppUniqueId(Context context, String appKey) {
    }

    public static void enableLogging(Context context, boolean enable) {
    }

    public static void enableTesting(Context context, boolean enable) {
    }
}
