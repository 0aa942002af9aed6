/*
 * Callback pair that receives an untyped result or a failure cause.
 */
package com.brivirel.weatherlive.async;

public interface AsyncResultHandler {
    void onSuccess(Object result);
    void onFailure(Throwable e);
}
