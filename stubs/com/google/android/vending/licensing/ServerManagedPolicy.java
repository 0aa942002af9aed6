// Stand-in for com.google.android.vending.licensing.ServerManagedPolicy (Play Licensing library,
// not served).
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
