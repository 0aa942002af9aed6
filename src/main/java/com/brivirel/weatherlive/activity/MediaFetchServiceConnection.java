/*
 * Links BaseMainActivity's slide renderer to MediaFetchService while the service is bound. On
 * connect, the binder's service becomes the renderer's callback and serviceBound turns true; on
 * disconnect, both are reset.
 */
package com.brivirel.weatherlive.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brivirel.weatherlive.slide.MediaFetchService;

class MediaFetchServiceConnection implements ServiceConnection {

	final BaseMainActivity activity;

	MediaFetchServiceConnection(BaseMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		// Throws ClassCastException if the binder is not a MediaFetchService.LocalBinder.
		MediaFetchService.LocalBinder binder = (MediaFetchService.LocalBinder) iBinder;
		activity.slideRenderer.setCallback(binder.getService());
		activity.serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		activity.slideRenderer.setCallback(null);
		activity.serviceBound = false;
	}
}
