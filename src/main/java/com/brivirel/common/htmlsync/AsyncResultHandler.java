/*
 * Callback that receives the outcome of an HtmlSyncManager update on the UI thread.
 */
package com.brivirel.common.htmlsync;

/**
 * Result handler interface
 */
public interface AsyncResultHandler {

    void onSuccess(Object result);

    void onError(final HtmlSyncManager.UpdateTarget target,Exception e);

}
