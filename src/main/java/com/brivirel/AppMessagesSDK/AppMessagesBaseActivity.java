/*
 * Base activity that forwards resume, pause and destroy to AppMessagesSession, calling super first
 * on resume and last on pause and destroy.
 */
package com.brivirel.AppMessagesSDK;

import android.app.Activity;

public class AppMessagesBaseActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		AppMessagesSession.onResume(this);
	}

	@Override
	protected void onPause() {
		AppMessagesSession.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		AppMessagesSession.onDestroy(this);
		super.onDestroy();
	}
	
}
