/*
 * Settings screen that shows four settings fragments as tabs of a view pager. The fragments are
 * created once per activity instance in a fixed order, and that order sets both the tab positions
 * and the titles. A tab reports a change by calling onSettingsChanged, which marks the screen's
 * result as OK.
 */
package com.brivirel.weatherlive.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.fragment.settings.BaseSettingsFragment;
import com.brivirel.weatherlive.activity.fragment.settings.DisplaySettingsFragment;
import com.brivirel.weatherlive.activity.fragment.settings.LayoutSettingsScreen;
import com.brivirel.weatherlive.activity.fragment.settings.ParamsSettingsFragment;
import com.brivirel.weatherlive.activity.fragment.settings.SettingsBlocksFragment;

/**
 * Settings screen: one tab for each settings fragment.
 */
public class ActivitySettings extends ActivitySettingsBase {

    /**
     * These instances are handed out by getItem. FragmentPagerAdapter calls getItem only for
     * fragments the manager lacks, so after a recreation the restored fragments may be shown
     * instead of these.
     */
    private final BaseSettingsFragment[] tabs = {
            new DisplaySettingsFragment(), new LayoutSettingsScreen(),
            new ParamsSettingsFragment(), new SettingsBlocksFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the injected fields this screen inherits from its base.
        WeatherApplication.getInstance().getAppComponent().inject(this);
        setContentView(R.layout.activity_settings);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position runs from 0 to 3, bounded by getCount below.
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Each tab's title comes from the string resource its fragment names.
                return getString(tabs[position].getTitleResId());
            }
        });
    }

    /**
     * Called by the tabs when a setting changed; the main screen learns it from the result.
     */
    public void onSettingsChanged() {
        // The result stays OK until the screen finishes, so repeated calls have no further effect.
        setResult(Activity.RESULT_OK);
    }
}
