/*
 * Builds an Adjust campaign URL from a base id, a network and a raw campaign string, then sends a
 * GET to it and reports the HTTP status. buildCampaignTag turns the campaign into a Crosspromo__
 * tag, using extractCampaign to isolate a caret-marked segment. buildCampaignUrl URL-encodes that
 * tag into the query. sendRequest executes the call with a device-built User-Agent, and
 * sendCampaign is the entry point that supplies a fresh OkHttpClient.
 */
package app.adjust;

import android.os.Build;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdjustCampaign {

    public static String buildCampaignUrl(String baseId, String network, String campaign) {
        String urlFromCampaign = buildCampaignTag(network, campaign);
        try {
            // If the UTF8 charset lookup fails, the tag stays unencoded and goes into the query as
            // is.
            urlFromCampaign = URLEncoder.encode(urlFromCampaign, "UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The first argument becomes the URL path segment and the tag becomes the campaign query
        // value.
        return String.format("https://app.adjust.io/%s?campaign=%s&tracker_limit=100000", baseId, urlFromCampaign);
    }

    public static int sendCampaign(String baseUrl, String network, String campaign) {
        // Each call gets a new client, so sends share no connection pool.
        OkHttpClient client = new OkHttpClient.Builder().build();
        return sendRequest(client, baseUrl, network, campaign);
    }

    public static String buildCampaignTag(String network, String campaign) {
        String campaignId;

        // A null or empty campaign becomes the id unknown, so network fb gives
        // Crosspromo__fb_unknown.
        if (campaign == null || campaign.length() == 0) {
            campaignId = "unknown";
        } else {
            campaignId = extractCampaign(campaign);
        }

        String ads = null;

        final String split = "Crosspromo__";
        int index = campaignId.indexOf(split);
        // When the id already carries Crosspromo__, the part after it is split on underscores.
        // Crosspromo__A_B gives ads A and id B, so network fb yields Crosspromo__fb_B_A, and a
        // third piece such as _C is dropped.
        if (index >= 0) {
            index += split.length();
            String[] items = campaignId.substring(index).split("_");
            if (items != null && items.length >= 2) {
                campaignId = items[1];
                ads = items[0];
            } else {
                // With fewer than two pieces the id is cleared and no ads part is set.
                campaignId = null;
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append("Crosspromo__").append(network).append("_").append(campaignId);
        if (ads != null) {
            builder.append("_").append(ads);
        }

        return builder.toString();
    }

    public static int sendRequest(OkHttpClient okHttpClient, String baseUrl, String network, String campaign) {
        String url = AdjustCampaign.buildCampaignUrl(baseUrl, network, campaign);
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", buildUserAgent())
                .header("Content-Type", "application/x-www-form-urlencoded")
                .build();

        Response response = null;
        int code = 0;
        try {
            // This blocks the calling thread, and the Firebase Performance wrapper records the
            // call's network metrics.
            response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request));
            code = response.code();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Any response that was obtained is closed, which releases its connection.
            if (response != null) {
                response.close();
            }
        }
        return code;
    }

    private static String extractCampaign(String source) {
        if (source == null) {
            return null;
        }

        // A full Crosspromo__^xxx^word^^^ marker keeps the source unchanged. Otherwise a bare
        // __^xxx^word^^^ marker is cut out without its leading underscores, so x__^abc^def^^^
        // yields ^abc^def^^^.
        Pattern pattern = Pattern.compile("Crosspromo__\\^\\w{3}\\^\\w+\\^{3}");
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            return source;
        } else {
            pattern = Pattern.compile("__\\^\\w{3}\\^\\w+\\^{3}");
            matcher = pattern.matcher(source);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                return source.substring(start + 2, end);
            }
        }
        // A string with neither marker passes through unchanged.
        return source;
    }

    private static String buildUserAgent() {
        // The agent is assembled from the Android release, the manufacturer, the model and the
        // os.version system property.
        String userAgent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE
                + android.os.Build.MANUFACTURER
                + "; " + Build.MODEL + "; " + "Build/" + System.getProperty("os.version");
        return userAgent;
    }

}
