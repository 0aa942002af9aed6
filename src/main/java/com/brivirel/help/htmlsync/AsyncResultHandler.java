/*
 * Callback pair through which a sync run reports failure or success.
 */
package com.brivirel.help.htmlsync;

public interface AsyncResultHandler {
	
	public void onError(HtmlSyncManager.UpdateTarget failed, Exception e);
	
	public void onSuccess(Object result);
}
