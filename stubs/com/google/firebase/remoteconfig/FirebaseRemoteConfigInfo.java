// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo (firebase-config, not served):
// nothing is ever fetched.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    public long getFetchTimeMillis() {
        return -1L;
    }
}
