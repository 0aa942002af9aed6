// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics SDK, not served by Maven Central):
// only the members the app calls; reports go nowhere.
package com.crashlytics.android;

public class Crashlytics extends io.fabric.sdk.android.Kit {
    public static void logException(Throwable throwable) {
    }
}
