/*
 * Lists the app stores the build can target, each pairing a short store code with the URI prefix
 * that opens a listing in that store. Both open methods append an app id to the prefix, start an
 * ACTION_VIEW intent in a new task and ignore any exception from startActivity, for example when
 * no installed app handles the scheme. openPromoApp reads AppConfig to pick the promoted app id,
 * adds a referrer query only for GOOGLE, and records the promo click before opening.
 */
package com.brivirel.weatherlive.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.analytics.AdjustAnalytics;

public enum AppStore {
    GOOGLE("gp", "market://details?id="),
    SAMSUNG("smg", "samsungapps://ProductDetail/");

    public final String urlPrefix;
    public final String storeCode;

    AppStore(String code, String prefix) {
        storeCode = code;
        urlPrefix = prefix;
    }

    public void openApp(Context context, String appId) {
        // Records the promo click for appId every time, then opens the listing.
        openAppWithAnalytics(context, appId, true);
    }

    public void openAppWithAnalytics(Context context, String appId, boolean trackAnalytics) {

        if (trackAnalytics)
            AdjustAnalytics.getInstance().trackPromoClick(this, appId);

        Uri uri = Uri.parse(urlPrefix + appId);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context, such as the
        // application context.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(it);
        } catch (Exception e) {
        }
    }

    public void openPromoApp(Context context) {
        AppConfig settings = AppConfig.getInstance();
        String appId;
        // On Google the id carries a referrer, e.g.
        // "com.brivirel.myclock&referrer=utm_source%3Dcom.brivirel.weatherlive%26utm_medium%3Dcrosspromo".
        if (settings.getStoreType() == AppStore.GOOGLE) {
            String referrer = "=REF=&referrer=utm_source%3D=RECIP=%26utm_medium%3Dcrosspromo";
            String reciprocalValue = "com.brivirel.weatherlive";
            String refValue = settings.isOemStore() && !settings.isOemBuild() ? "com.brivirel.myclockfree" : "com.brivirel.myclock";
            referrer = referrer.replace("=REF=", refValue).replace("=RECIP=", reciprocalValue);
            appId = referrer;
        } else {
            appId = "com.brivirel.myclock";
        }
        AdjustAnalytics.getInstance().trackPromoClick(this, settings.isOemStore() && !settings.isOemBuild() ? "com.brivirel.myclockfree" : "com.brivirel.myclock");

        Uri uri = Uri.parse(urlPrefix + appId);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(it);
        } catch (Exception e) {
        }
    }
}
