/*
 * Per-app-version string store backed by a private preferences file named "sv" plus the version.
 * One shared instance is kept, and it is replaced whenever a different version is asked for. The
 * preferences file is opened on first use.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.AmContext;

import java.util.Iterator;

import org.json.JSONObject;

public class SessionPrefs {

	private static SessionPrefs instance;
	private String appVersion;
	private String prefsName;
	private SharedPreferences prefs;

	private SessionPrefs(String appVersion) {
		this.appVersion = appVersion;
		prefsName = "sv" + this.appVersion;
	}

	/**
	 * Asking for another version swaps the shared instance; the old version's file is left on
	 * disk. The check and replacement are not synchronized.
	 */
	public static SessionPrefs getInstance(String appVersion) {
		if(instance == null || !instance.appVersion.equals(appVersion)) {
			instance = new SessionPrefs(appVersion);
		}
		return instance;
	}

	public String getValue(String key) {
		return getPrefs().getString(key, null);
	}

	/**
	 * Opened on the first read or write and reused afterwards.
	 */
	private SharedPreferences getPrefs() {
		if(prefs == null) {
			Context context = AmContext.getApplication();
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		return prefs;
	}

	/**
	 * Every JSON value is stored as a string through optString, so numbers and booleans are kept
	 * as their text. The editor is created only when there is a key, so an empty object writes
	 * nothing. All keys go out in one apply.
	 */
	public void storeAll(JSONObject json) {
		SharedPreferences.Editor editor = null;
		String key;
		String value;
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			key = it.next();
			value = json.optString(key);
			if(editor == null) {
				editor = getPrefs().edit();
			}
			editor.putString(key, value);
		}
		if(editor != null)
			editor.apply();
	}

}
