/*
 * Shows a weather report form with clouds, precipitation and temperature panels, backed by
 * ReportViewModel, and sends the report when the action button is tapped. The view model loads and
 * keeps the report data. The fragment observes that data to fill the panels, and observes the send
 * flag to switch the button between its send and thank-you states. Panel choices arrive as
 * EventBus events, registered from onCreate to onDestroy, and are written back into the view
 * model. Orientation changes reported by ConfigurationTracker resize the precipitation panel's
 * page and redraw the report.
 */
package com.brivirel.weatherlive.report;

import android.arch.lifecycle.ViewModelProviders;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.BaseWeatherFragment.LoadPolicy;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.data.SkyCondition;
import com.brivirel.weatherlive.data.Precipitation;
import com.brivirel.weatherlive.data.TemperatureLevel;
import com.brivirel.weatherlive.layout.PanelReportClouds;
import com.brivirel.weatherlive.layout.PanelReportPrecipitation;
import com.brivirel.weatherlive.layout.PanelReportTemperature;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;

import dagger.android.support.DaggerFragment;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportFragment extends DaggerFragment implements ConfigurationTracker.ChangeListener {

    @BindView(R.id.ltReportClouds)
    PanelReportClouds mCloudsPanel;
    @BindView(R.id.ltReportPrecipitation)
    PanelReportPrecipitation mPrecipitationPanel;
    @BindView(R.id.ltReportTemperature)
    PanelReportTemperature mTemperaturePanel;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.action_btn)
    Button mActionButton;

    @Inject
    AnalyticsImpl analytics;

    private Unbinder unbinder;
    private ConfigurationTracker configHelper;

    private ReportViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tracker is fed each new configuration from onConfigurationChanged and reports
        // changes back to this fragment through the ChangeListener callbacks.
        configHelper = new ConfigurationTracker(getResources().getConfiguration(), this);
        return inflater.inflate(R.layout.fragment_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Scoped to this fragment, so the same view model and its loaded data outlive view
        // recreation such as rotation.
        viewModel = ViewModelProviders.of(this).get(ReportViewModel.class);

        final Bundle args = getArguments();
        final LoadPolicy source;
        // The argument holds a LoadPolicy constant name, and a missing bundle or key falls back to
        // CURRENT_WEATHER. A name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        if (args != null && args.containsKey("sourceReportData")) {
            source = LoadPolicy.valueOf(args.getString("sourceReportData"));
        } else {
            source = LoadPolicy.CURRENT_WEATHER;
        }

        // Data kept from an earlier view is shown at once. Otherwise the precipitation panel gets
        // the levels for 0 degrees, with the first one selected, until a load delivers data.
        final ReportViewModel.ReportData reportData = viewModel.getReportData().getValue();
        if (reportData != null) {
            showReport(reportData);
        } else {
            Precipitation[] levels = Precipitation.typesForTemperature(0f);
            mPrecipitationPanel.setOptions(levels, levels[0]);
        }

        // This only starts a new load when no report data exists yet, so data already loaded keeps
        // the policy it was built with.
        viewModel.setSource(source);
        // Null values are skipped, so the panels keep what they already show.
        viewModel.getReportData().observe(this, (data) -> {
            if (data == null) return;
            showReport(data);
        });
        // LiveData calls this only once a value has been set. True shows the send label and
        // enables the button; false or null shows the thank-you label and disables it.
        viewModel.getSendEnabled().observe(this, (sendEnabled) -> {
            if (sendEnabled != null && sendEnabled) {
                mActionButton.setText(R.string.send);
                mActionButton.setEnabled(true);
            } else {
                mActionButton.setText(R.string.thank_you);
                mActionButton.setEnabled(false);
            }
        });

        setupToolbar();
    }

    /**
     * In landscape, the precipitation page size equals the number of visible levels; for example,
     * 4 levels give a page size of 4. In portrait the page size is left as it was.
     */
    private void showReport(ReportViewModel.ReportData reportData) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPrecipitationPanel.setPageSize(reportData.getPrecipitationLevels().length);
        }
        mCloudsPanel.setCloudState(reportData.getClouds());
        mPrecipitationPanel.setOptions(reportData.getPrecipitationLevels(), reportData.getPrecipitation());
        mTemperaturePanel.setSelectedUnit(reportData.getTemperature());
    }

    private void setupToolbar() {
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Returns without setting a toolbar when the fragment has no activity; the cast expects an
        // AppCompatActivity.
        if (activity == null) return;

        activity.setSupportActionBar(mToolbar);
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configHelper.applyConfiguration(newConfig);
    }

    @Override
    public void onOrientationChanged(int oldOrientation, int newOrientation) {
        // Landscape uses the level count of the loaded data, or the count of every Precipitation
        // value before data exists. Other orientations take the page size from an integer
        // resource.
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            final ReportViewModel.ReportData reportData = viewModel.getReportData().getValue();
            if (reportData != null) {
                mPrecipitationPanel.setPageSize(reportData.getPrecipitationLevels().length);
            } else {
                mPrecipitationPanel.setPageSize(Precipitation.values().length);
            }
        } else {
            mPrecipitationPanel.setPageSize(
                    getResources().getInteger(R.integer.report_panel_precipitation_page_size));
        }
        // Redraws the panel with its new page size before the data is applied again below.
        mPrecipitationPanel.refresh();

        final ReportViewModel.ReportData reportData = viewModel.getReportData().getValue();
        if (reportData != null) {
            showReport(reportData);
        }
    }

    @Override
    public void onLocaleChanged(Locale newLocale, Locale oldLocale) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard stops a second registration of the same instance, which EventBus rejects by
        // throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in onViewCreated; a second unbind on the same binder
        // throws.
        unbinder.unbind();
    }

    @OnClick(R.id.action_btn)
    void onSubmitClick(View view) {
        // Tracked on every tap, even though the view model ignores the send when no data is loaded
        // or sending is disabled.
        analytics.trackSendReportFrom3Elements();
        viewModel.sendReport();
    }

    /**
     * Panel selections arrive here on the main thread. They change the view model's report only
     * after data has loaded; before that they are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkyCondition skyCondition) {
        analytics.trackReportSkyClouds();
        viewModel.setClouds(skyCondition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Precipitation precipitation) {
        analytics.trackReportPrecipitation();
        viewModel.setPrecipitation(precipitation);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TemperatureLevel level) {
        analytics.trackReportTemperature();
        viewModel.setTemperature(level);
    }
}
