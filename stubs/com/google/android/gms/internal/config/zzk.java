// Stand-in for the Play services internal fetch-response type com.google.android.gms.internal.config.zzk
// (firebase-config, not served).
package com.google.android.gms.internal.config;

import com.google.android.gms.common.api.Result;

public abstract class zzk implements Result {
}
