/*
 * Callback that receives an asynchronous result and casts it to the config response type, which
 * throws if the result is of another type. It then hands the result, with the task completion
 * source stored at construction, to the handler.
 */
package com.google.firebase.f;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.internal.config.zzk;
import com.google.android.gms.tasks.TaskCompletionSource;

final class h_2 implements ResultCallback {
    private final a_2 b;
    private final TaskCompletionSource a;

    h_2(a_2 handler, TaskCompletionSource taskComplectionSource) {
        this.b = handler;
        this.a = taskComplectionSource;
    }

    @Override
    public final void onResult(Result result) {
        zzk response = (zzk) result;
        this.b.a(this.a, response);
    }
}
