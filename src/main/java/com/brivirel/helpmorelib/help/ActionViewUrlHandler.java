package com.brivirel.helpmorelib.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store and phone links (market:, amzn:, samsungapps:, tel:) in the app that handles them.
 */
public class ActionViewUrlHandler implements UrlHandler {
    private static final String[] SCHEMES = {"market:", "amzn:", "samsungapps:", "tel:"};

    @Override
    public boolean canHandle(Context context, String url) {
        // The prefix match is case-sensitive, so MARKET: is not handled; a null url throws.
        for (String scheme : SCHEMES) {
            if (url.startsWith(scheme)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handle(Context context, String url) throws Exception {
        // Without an app for the link, the exception lets the WebView load the URL itself.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
