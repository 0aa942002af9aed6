// Stand-in for the Samsung Gesture SDK class com.samsung.android.sdk.gesture.Sgesture (not served):
// no gesture feature is available on this device.
package com.samsung.android.sdk.gesture;

import android.content.Context;

public class Sgesture {
    /** Speed of the hand movement supported. */
    boolean a;
    /** initialize() succeeded. */
    boolean b;
    /** Context set by initialize(). */
    Context c;

    /**
     * This never fails, unlike the SDK's initialize, which throws SsdkUnsupportedException on
     * devices it does not support.
     */
    public void initialize(Context context) {
        c = context;
    }

    public boolean isFeatureEnabled(int type) {
        return false;
    }
}
