/*
 * Help screen that uses one of two layouts depending on whether ads are enabled. Only when ads are
 * enabled does it connect a tabbed ViewPager to a HelpPagerAdapter and open it on the second page.
 * Static helpers start the screen and build a store-specific help URL prefix and app title from
 * AppConfig.
 */
package com.brivirel.weatherlive.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.base.ActivityBase;
import com.brivirel.weatherlive.activity.base.HelpPagerAdapter;

public class ActivityHelpMoreBannerWall extends ActivityBase {

    private boolean adsEnabled;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation; the same flag picks the layout and guards the pager setup below,
        // so the two stay in step.
        adsEnabled = AppConfig.adsEnabled;
        setContentView(adsEnabled ? R.layout.activity_help_more_banner_wall : R.layout.activity_help_more_banner_wall_no_ads);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.help);
        a(toolbar);
        g().a(true);

        if (adsEnabled) {
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            viewPager.setAdapter(new HelpPagerAdapter(e(),  getApplicationContext()));
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            // Page indexes start at 0, so this opens the second tab.
            viewPager.setCurrentItem(1);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityHelpMoreBannerWall.class);
        context.startActivity(intent);
    }

    /**
     * Returns a prefix ending in "help_" for callers to complete. Amazon depends only on the free
     * flag, while Google and Samsung share URLs and, for free builds, the alternate-build flag
     * picks between two. Any other store leaves the result null, since the switch has no default.
     */
    public static String getHelpBaseUrl() {
        String helpBaseUrl = null;
        switch (AppConfig.store) {
			case AMAZON:
				helpBaseUrl = AppConfig.free ? "http://docs.example/weather_live_free_amazon_3_1/help_" :
						"http://docs.example/weather_live_amazon_3_1/help_";
				break;
			case GOOGLE:
			case SAMSUNG:
				helpBaseUrl = AppConfig.free ? (AppConfig.alternateBuild ? "http://docs.example/weather_live_amazon_3_8/help_" : "http://docs.example/weather_live_free_gp_2_2/help_") :
						"http://docs.example/weather_live_gp_full_v_3_2/help_";
				break;
        }
        return helpBaseUrl;
    }

    public static String getAppTitleForStore() {
        StringBuilder builder = new StringBuilder(WeatherApplication.getInstance().getResources().getString(R.string.app_name));
        switch (AppConfig.store) {
            case AMAZON:
                builder.append(" for Amazon");
                break;
            case SAMSUNG:
                builder.append(" for Samsung");
                break;
            // Any store other than Amazon or Samsung, Google included, gets the Google Play
            // suffix.
            default:builder.append(" for Google Play");
        }
        return builder.toString();
    }
}
