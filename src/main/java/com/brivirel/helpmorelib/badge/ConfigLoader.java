package com.brivirel.helpmorelib.badge;

import android.text.TextUtils;

import com.brivirel.helpmorelib.util.NetUtil;

import java.net.HttpURLConnection;

/**
 * Downloads the badge show config from its URL; runs the request on the calling thread.
 */
class ConfigLoader {

	private final String mConfigUrl;

	ConfigLoader(String configUrl) {
		mConfigUrl = configUrl;
	}

	/**
	 * Returns null when there is no URL or network, or the download or parsing fails.
	 */
	ShowConfig loadConfig() {
		if (TextUtils.isEmpty(mConfigUrl) || !NetUtil.isNetworkAvailable()) {
			return null;
		}
		HttpURLConnection connection = NetUtil.openGetConnection(mConfigUrl, "");
		if (connection == null) {
			return null;
		}
		try {
			String json = NetUtil.readStringFromConnection(connection);
			// An empty body yields null without reaching the parser.
			return TextUtils.isEmpty(json) ? null : ShowConfig.fromJSON(json);
		} finally {
			// Runs on every path, including when reading or parsing throws.
			connection.disconnect();
		}
	}
}
