/*
 * Callback that receives each native ad once it has been loaded and wrapped.
 */
package com.brivirel.helpmorelib.ads;

public interface Observer {

    void notifyAdLoaded(NativeAdWrapper nativeAdWrapper);
}
