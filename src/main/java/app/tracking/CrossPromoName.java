/*
 * Builds a cross-promotion name of the form Crosspromo__<campaignId>_<action>, with _<source>
 * added when the ad key carries a source. An empty ad key becomes "unknown", and any other key is
 * first normalized.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrossPromoName {

	public static String buildName(String campaignId, String adKey) {
		if(TextUtils.isEmpty(adKey))
			adKey = "unknown";
		else {
			adKey = normalizeName(adKey);
		}
		String source = null;
		String action = adKey;
		String crossPromoTag = "Crosspromo__";
		int startIndex = adKey.indexOf(crossPromoTag);
		// When the key contains the tag, the text after it is split on '_'. For example,
		// "Crosspromo__src_act" with campaign "c" gives source "src" and action "act", so the
		// result is "Crosspromo__c_act_src". With fewer than two parts the action is null and is
		// appended as the text "null".
		if(startIndex >= 0) {
			int index = startIndex + crossPromoTag.length();
			String[] src = adKey.substring(index).split("_");
			if(src != null && src.length >= 2) {
				source = src[0];
				action = src[1];
			} else {
				action = null;
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append(crossPromoTag);
		// A null campaignId is appended as the text "null".
		sb.append(campaignId);
		sb.append('_');
		sb.append(action);
		if(source != null) {
			sb.append('_');
			sb.append(source);
		}

		return sb.toString();
	}

	/**
	 * A name that already contains the full tagged pattern is returned as it is. Otherwise, when
	 * the pattern appears after a bare "__", the name is cut to run from just past the two
	 * underscores to the end of the match. For example, "x__^abc^def^^^" becomes "^abc^def^^^".
	 * Names matching neither pattern, and null, come back unchanged.
	 */
	private static String normalizeName(String name) {
		if(name != null) {
			String pattern = "Crosspromo__\\^\\w{3}\\^\\w+\\^{3}";
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(name);
			if(m.find()) {
				return name;
			}
			pattern = "__\\^\\w{3}\\^\\w+\\^{3}";
			p = Pattern.compile(pattern);
			m = p.matcher(name);
			if(m.find()) {
				return name.substring(m.start() + 2, m.end());
			}
		}
		return name;
	}
}
