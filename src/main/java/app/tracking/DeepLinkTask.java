/*
 * Reads a Base64-encoded JSON payload from a deep link's datatag query parameter. The payload's
 * tracking URL and event token are passed to AdjustTracker: first to work out the campaign, then
 * to report the event, then to fetch the link.
 */
package app.tracking;

import android.net.Uri;
import android.util.Base64;

import java.util.concurrent.Callable;

import org.json.JSONObject;

final class DeepLinkTask implements Callable<Object> {

	final String url;

	DeepLinkTask(String url) {
		this.url = url;
	}

	@Override
	public Object call() throws Exception {
		Uri uri = Uri.parse(url);
		String datatag = uri.getQueryParameter("datatag");
		// A link without datatag does nothing.
		if(datatag == null) return null;

		// Malformed Base64, text or JSON throws out of call, so the Task fails before anything is
		// reported.
		byte[] bytes = Base64.decode(datatag.getBytes("UTF-8"), Base64.DEFAULT);
		String data = new String(bytes, "UTF-8");
		JSONObject json = new JSONObject(data);

		// optString gives an empty string for a missing key, so empty values go on to the tracker
		// calls rather than null.
		String trackingUrl = json.optString("adjust_url");
		String adjustEventToken = json.optString("adjust_click_event_token");

		String campaignKey = AdjustTracker.extractCampaign(trackingUrl);
		AdjustTracker.trackAdjustEvent(adjustEventToken, campaignKey);
		AdjustTracker.trackAdjustLink(trackingUrl, campaignKey);
		return null;
	}
}
