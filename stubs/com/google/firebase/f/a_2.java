// Stand-in for the minified Firebase Remote Config class com.google.firebase.f.a (FirebaseRemoteConfig,
// firebase-config not served): a fetch result completes the task without new values.
package com.google.firebase.f;

import com.google.android.gms.internal.config.zzk;
import com.google.android.gms.tasks.TaskCompletionSource;

class a_2 {
    void a(TaskCompletionSource source, zzk response) {
        source.trySetResult(null);
    }
}
