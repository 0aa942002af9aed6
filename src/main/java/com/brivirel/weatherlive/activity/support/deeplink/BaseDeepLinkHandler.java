/*
 * Filters incoming intents down to deep links and hands the rest of the work to a subclass. handle
 * drops anything that is not a VIEW action with non-empty data, a weatherlive or weatherlivefree
 * scheme and a non-empty host, then calls handleUri with the parsed URI.
 */
package com.brivirel.weatherlive.activity.support.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brivirel.weatherlive.activity.BrokenAppActivityCallbacks;
import com.brivirel.weatherlive.activity.support.intent.IntentHandler;

/**
 * Provides handling for deep linking.
 * Accepts VIEW intents with the weatherlive or weatherlivefree scheme and a non-empty host.
 */
public abstract class BaseDeepLinkHandler implements IntentHandler<BrokenAppActivityCallbacks> {
    @Override
    public final void handle(Intent intent, BrokenAppActivityCallbacks activity) {
        String action = intent.getAction();
        if (!Intent.ACTION_VIEW.equals(action)) {
            return;
        }
        String dataStr = intent.getDataString();
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        // The whole string is lowercased before parsing, so the scheme, host, path and query
        // values that reach handleUri are all lowercase.
        Uri data = Uri.parse(dataStr.toLowerCase());
        String scheme = data.getScheme();
        if (!"weatherlive".equals(scheme)
                && !"weatherlivefree".equals(scheme)) {
            return;
        }
        String host = data.getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        handleUri(activity, data, intent);
    }

    protected abstract void handleUri(BrokenAppActivityCallbacks activity, Uri uri, Intent intent);
}
