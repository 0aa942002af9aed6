/*
 * Handles tracking deep links. trackDeepLink hands the URL to a DeepLinkTask on the worker
 * executor. That task uses the helpers here to build a campaign name, report an Adjust event
 * carrying it, and fetch the tracking URL with its campaign parameter rewritten. The campaign key
 * kept in AppPrefs feeds into the name.
 */
package app.tracking;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import bolts.Task;

import app.analytics.AmContext;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.concurrent.Callable;

import okhttp3.Request;

public class AdjustTracker {

	/**
	 * Built once, when the class is loaded, from the device's build properties.
	 */
	private static final String userAgent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + Build.MANUFACTURER +
			"; " + Build.MODEL + "; Build/" + System.getProperty("os.version");

	public static void trackDeepLink(String url) {
		// A null URL is ignored. Otherwise the work runs on the worker executor and the returned
		// Task is not kept.
		if(url == null) return;
		Callable<Object> task = new DeepLinkTask(url);
		Task.call(task, AmContext.getWorkerExecutor());
	}

	/**
	 * Combines the URL's campaign query parameter with the stored campaign key through
	 * CrossPromoName.buildName. Any exception, such as a null or unparsable URL, is printed and
	 * gives null.
	 */
	static String extractCampaign(String url) {
		try {
			Uri uri = Uri.parse(url);
			String key = uri.getQueryParameter("campaign");
			String campaign = CrossPromoName.buildName(key, AppPrefs.getCampaignKey());
			return campaign;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void saveCampaign(String campaignKey) {
		// Null and empty keys are both stored as "organic".
		if(TextUtils.isEmpty(campaignKey))
			campaignKey = "organic";
		AppPrefs.setCampaignKey(campaignKey);
	}

	/**
	 * Rebuilds the query in the order of its parameter names. The campaign value is replaced with
	 * campaignKey and every other name keeps its first value, so a repeated name ends up appearing
	 * once. tracker_limit is then added from the stored session timeout, or 100000 if none is
	 * stored. Any failure is logged and not rethrown.
	 */
	static void trackAdjustLink(String url, String campaignKey) {
		try {
			Uri uri = Uri.parse(url);
			Uri.Builder builder = Uri.parse(url).buildUpon().clearQuery();

			for (String key : uri.getQueryParameterNames()) {
				if(key.equals("campaign")) {
					builder.appendQueryParameter(key, campaignKey);
				} else {
					builder.appendQueryParameter(key, uri.getQueryParameter(key));
				}
			}

			builder.appendQueryParameter("tracker_limit", String.valueOf(AppPrefs.getSessionTimeout(100000)));

			String finalUrl = builder.build().toString();

			Request request = new Request.Builder()
					.url(finalUrl)
					.header("User-Agent", userAgent)
					.header("Content-Type", "application/x-www-form-urlencoded")
					.build();

			// The request is sent only for its side effect; the response is closed at once,
			// unread.
			AmContext.getCache().fetch(request).close();
			Logger2.debug("Adjust link is tracked");
		} catch (Exception e) {
			Logger2.logException(e);
		}
	}

	static void trackAdjustEvent(String eventToken, String campaignKey) {
		// campaignKey can be null here when extractCampaign failed.
		AdjustEvent event = new AdjustEvent(eventToken);
		event.addCallbackParameter("campaign_name", campaignKey);
		Adjust.trackEvent(event);
		Logger2.debug("Adjust click is tracked");
	}
}
