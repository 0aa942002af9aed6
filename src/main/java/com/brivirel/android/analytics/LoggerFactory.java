/*
 * Lets code outside this package build the default event sink from an SDK config.
 */
package com.brivirel.android.analytics;

import com.brivirel.android.SdkConfig;
import com.brivirel.android.event.AppEventSink;

public class LoggerFactory {
    public static AppEventSink create(SdkConfig config) {
        return new DefaultAppEventSink(config);
    }
}
