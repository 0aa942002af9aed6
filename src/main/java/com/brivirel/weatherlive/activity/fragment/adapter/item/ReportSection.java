/*
 * Builds the weather-report block, which applies only to the current location and only when the
 * user's weather-report setting is on. SessionState's report type picks the rows. In SCREEN mode
 * the section adds a label, a header with an expand icon and a short report; tapping the header or
 * the short report logs the expand in analytics and posts UIC_REPORT on the default EventBus. In
 * SCROLL mode it adds the label, a plain header and the full report inline, and clicking that
 * report calls the adapter's reset. The analytics field is filled in the constructor, which
 * sendReport depends on.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.BaseMainActivity;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.activity.fragment.items.HeaderItem;
import com.brivirel.weatherlive.activity.fragment.items.HeaderOptionItem;
import com.brivirel.weatherlive.activity.fragment.items.LabelItem;
import com.brivirel.weatherlive.activity.fragment.items.ReportItem;
import com.brivirel.weatherlive.activity.fragment.items.ShortReportItem;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.remoteconfig.SessionState;
import com.brivirel.weatherlive.data.weather.LocationWeather;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class ReportSection extends ItemBuilder {

    @Inject
    AnalyticsImpl analytics;

    ReportSection(WeatherPagerAdapter adapter, Location location) {
        super(adapter, location);

        // Injection runs here, after super, so analytics is set before any listener built later in
        // addItems can call sendReport.
        WeatherApplication.getInstance().getAppComponent().inject(this);
    }

    private void sendReport() {
        analytics.trackReportExpand();
        EventBus.getDefault().post(BaseMainActivity.UicAction.UIC_REPORT);
    }

    @Override
    public void addItems(LocationWeather weather, List<WeatherPagerAdapter.WeatherItem> items) {
        // Only SCREEN and SCROLL add rows; a report type outside these two cases leaves the list
        // unchanged for this section.
        switch (SessionState.getInstance().getReportType()) {
            case SCREEN: {
                addScreenItems(items);
                break;
            }
            case SCROLL: {
                addScrollItems(weather, items);
                break;
            }
        }
    }

    /**
     * Scroll mode: the full report sits inline, and its click resets the adapter rather than
     * sending a report.
     */
    private void addScrollItems(LocationWeather weather, List<WeatherPagerAdapter.WeatherItem> items) {
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_label, new LabelItem(R.string.scroll_label_report_weather)));
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_header, new HeaderItem(R.string.report_weather)));
        ReportItem reportItem = new ReportItem(v -> getAdapter().reset(), weather);
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_report, reportItem));
    }

    private void addScreenItems(List<WeatherPagerAdapter.WeatherItem> items) {
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_label, new LabelItem(R.string.scroll_label_report_weather)));
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_header_option, new HeaderOptionItem(R.string.report_weather, R.drawable.ic_menu_expand, v -> sendReport())));
        ShortReportItem shortReportItem = new ShortReportItem(v -> sendReport());
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_short_report, shortReportItem));
    }

    @Override
    public boolean isApplicable(LocationWeather weather) {
        // The base check runs first, and isCurrentLocation and the user setting are reached only
        // when it passes; any false result excludes the section.
        return super.isApplicable(weather) && weather.isCurrentLocation() && UserSettings.getInstance().isWeatherReport();
    }
}
