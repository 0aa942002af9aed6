/*
 * Configures the help library and forwards a campaign name to it. init gathers the base URL from
 * the app config, the support mail text from the feature config and a JavaScript bridge from the
 * help activity. It then hands the built configuration to a new HelpMoreManger.
 */
package com.brivirel.weatherlive.analytics;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.brivirel.helpmorelib.HelpConfig;
import com.brivirel.helpmorelib.HelpMoreManger;
import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.ConfigProperties;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.ActivityHelp;
import com.brivirel.weatherlive.config.FeatureConfig;

public class HelpCenter {

    public static void init(Context context) {
        final ConfigProperties config = AppConfig.getInstance().getConfig();

        // Debug stays off, and pages load from the help_more asset directory. The web view
        // background is the black colour resolved through the given context. The mail subject
        // comes from ActivityHelp.refreshPremium().
        final HelpConfig.Builder builder = new HelpConfig.Builder()
                .setDebug(false)
                .setAssetInnerDir("help_more")
                .setWebViewBackGroundColor(
                        ContextCompat.getColor(
                                context,
                                R.color.black))
                .setMailSubject(ActivityHelp.refreshPremium())
                .setMailText(FeatureConfig.getInstance().getSupportMailText())
                .setJavaScriptInterface(new ActivityHelp.HelpJavaScriptInterface(context))
                .setHelpBaseUrl(config.getHelpMoreBaseUrl());

        new HelpMoreManger().init(context, builder.build());
    }

    /**
     * Passes the name straight to the help library, a static setter independent of init.
     */
    public static void setCampaignName(String name) {
        HelpMoreManger.setAdjustCampaignName(name);
    }
}
