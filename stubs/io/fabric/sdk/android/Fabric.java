// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served by Maven Central): starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
