/*
 * Callback interface that receives the SDK config once it has been set.
 */
package com.brivirel.android;

interface ConfigListener {
    void onConfigReady(SdkConfig config);
}
