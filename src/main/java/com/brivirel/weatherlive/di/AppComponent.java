/*
 * Declares the application-wide singleton injection component. Each inject method fills the
 * injectable members of one kind of object, from the application, activities and fragments to
 * layout panels, a presenter and the widget configuration activity. The nested Builder collects
 * three inputs and build() then creates the component.
 */
package com.brivirel.weatherlive.di;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.ActivityAlerts;
import com.brivirel.weatherlive.activity.ActivitySettingsBase;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerFragment;
import com.brivirel.weatherlive.activity.fragment.adapter.item.ReportSection;
import com.brivirel.weatherlive.activity.fragment.permission.PermissionPreLaunchFragment;
import com.brivirel.weatherlive.activity.fragment.settings.DisplaySettingsFragment;
import com.brivirel.weatherlive.activity.fragment.settings.LayoutSettingsFragment;
import com.brivirel.weatherlive.activity.fragment.settings.ParamsSettingsFragment;
import com.brivirel.weatherlive.activity.support.BaseActivity;
import com.brivirel.weatherlive.remoteconfig.SessionState;
import com.brivirel.weatherlive.layout.PanelNotificationTickers;
import com.brivirel.weatherlive.layout.PanelReport;
import com.brivirel.weatherlive.layout.PanelShareAndRate;
import com.brivirel.weatherlive.layout.forecast.PanelLayoutForecastRecyclerView;
import com.brivirel.weatherlive.mvp.forecamap.ForecaGoogleMapFragment;
import com.brivirel.weatherlive.mvp.profile.ProfilePresenter;
import com.brivirel.weatherlive.support.billing.BillingHelperImpl;
import com.brivirel.weatherlive.widget.weather.ActivityWeatherWidgetConfiguration;

import app.util.profile.aware.ProfileAware;

import javax.inject.Singleton;

@Singleton
public interface AppComponent {
    void inject(WeatherApplication application);


    void inject(ProfileAware injectable);

    void inject(ActivityAlerts injectable);

    void inject(ActivitySettingsBase injectable);

    void inject(WeatherPagerFragment injectable);

    void inject(ReportSection injectable);

    void inject(PermissionPreLaunchFragment injectable);

    void inject(DisplaySettingsFragment injectable);

    void inject(LayoutSettingsFragment injectable);

    void inject(ParamsSettingsFragment injectable);

    void inject(BaseActivity injectable);

    void inject(PanelNotificationTickers panelNotificationTickers);
    void inject(PanelReport panelReport);
    void inject(PanelShareAndRate panelShareAndRate);

    void inject(PanelLayoutForecastRecyclerView panelLayoutForecastRecyclerView);

    void inject(ForecaGoogleMapFragment forecaGoogleMapFragment);

    void inject(ProfilePresenter profilePresenter);

    void inject(ActivityWeatherWidgetConfiguration activityWeatherWidgetConfiguration);

    /**
     * Each setter returns the Builder so the inputs can be chained before build(); supportModule
     * takes a BillingHelperImpl, application the WeatherApplication, and appModule a SessionState.
     */
    interface Builder {
        AppComponent.Builder supportModule(BillingHelperImpl supportModule);
        AppComponent.Builder application(WeatherApplication application);
        AppComponent.Builder appModule(SessionState appModule);

        AppComponent build();
    }
}
