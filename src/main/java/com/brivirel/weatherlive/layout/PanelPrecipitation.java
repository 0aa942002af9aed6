/*
 * Shows blocks for precipitation, chance of precipitation, humidity, dew point and PERCEPTION,
 * plus a precipitation chart when there are samples. setWeather chooses between a layout with the
 * chart and one without it, and inflates again only when that choice changes. It then passes the
 * weather to every block, and to the chart when the chart is present. On an orientation change
 * reported by ConfigurationTracker, the current layout is inflated again and the stored weather is
 * applied again.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.view.PrecipitationChartView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.weather.PrecipitationSample;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;
import com.brivirel.weatherlive.layout.params.PanelBlockWeatherParamElem;

import java.util.List;
import java.util.Locale;

public class PanelPrecipitation extends FrameLayout implements ConfigurationTracker.ChangeListener {

    @BindView(R.id.ltPrecipitation)
    PanelBlockWeatherParamElem mPrecipitationPanel;
    @BindView(R.id.ltPerception)
    PanelBlockWeatherParamElem mPerceptionPanel;
    @BindView(R.id.ltChanceOfPrecipitation)
    PanelBlockWeatherParamElem mChanceOfPrecipitationPanel;
    @BindView(R.id.ltHumidity)
    PanelBlockWeatherParamElem mHumidityPanel;
    @BindView(R.id.ltDewPoint)
    PanelBlockWeatherParamElem mDewPointPanel;
    @BindView(R.id.ltPrecipitationChart)
    PrecipitationChartView mPrecipitationChartPanel;

    private WeatherUtils weather;
    /**
     * Tells which layout is inflated now: true means the one with the chart.
     */
    private boolean hasChart;
    private ConfigurationTracker configHelper;

    public PanelPrecipitation(Context context) {
        super(context);
        // Every constructor starts with the chart layout until setWeather decides otherwise.
        inflateLayout(true);
    }

    public PanelPrecipitation(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(true);
    }

    public PanelPrecipitation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelPrecipitation(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(true);
    }

    private void inflateLayout(boolean hasChart){
        // Each call inflates a new layout and rebinds all fields; callers other than the
        // constructors remove the old children first.
        inflate(getContext(), getLayoutId(hasChart), this);
        ButterKnife.bind(this);
        mPrecipitationPanel.setupWeatherParam(WeatherParam.PRECIPITATION);
        mChanceOfPrecipitationPanel.setupWeatherParam(WeatherParam.PREC_CHANCE);
        mHumidityPanel.setupWeatherParam(WeatherParam.HUMIDITY);
        mDewPointPanel.setupWeatherParam(WeatherParam.DEWPOINT);
        mPerceptionPanel.setupWeatherParam(WeatherParam.PERCEPTION);

        // A new tracker is made on every inflation, starting from the current configuration.
        configHelper = new ConfigurationTracker(getResources().getConfiguration(), this);

        this.hasChart = hasChart;
    }

    public void setWeather(WeatherUtils weather){
        this.weather = weather;

        // The weather is stored even when it is null or not loaded, so a later orientation change
        // applies it again; in that case the blocks are left unchanged.
        if (this.weather == null || !WeatherUtils.isLoaded(weather)) {
            return;
        }

        List<PrecipitationSample> samples = this.weather.getTemperatureSegments();
        // The chart layout is needed only when getTemperatureSegments returns samples. Example:
        // with the chart layout inflated and zero samples, the choice flips to false, the views
        // are removed and the layout without the chart is inflated.
        boolean hasChart = !samples.isEmpty();
        if(this.hasChart != hasChart) {
            removeAllViews();
            inflateLayout(hasChart);
        }

        mPrecipitationPanel.setWeatherData(this.weather);
        mChanceOfPrecipitationPanel.setWeatherData(this.weather);
        mHumidityPanel.setWeatherData(this.weather);
        mDewPointPanel.setWeatherData(this.weather);
        mPerceptionPanel.setWeatherData(this.weather);
        // The layout without the chart has no chart view, so the field is null there and the
        // samples are not set.
        if (mPrecipitationChartPanel != null){
            mPrecipitationChartPanel.setItems(samples);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        configHelper.applyConfiguration(getResources().getConfiguration());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        configHelper.applyConfiguration(newConfig);
    }

    @Override
    public void onLocaleChanged(Locale prevLocale, Locale newLocale) {

    }

    @Override
    public void onOrientationChanged(int prev, int current) {
        // Inflates the current layout again and applies the stored weather again, which inflates
        // once more if the samples have gone from empty to non-empty or back.
        removeAllViews();
        inflateLayout(hasChart);
        setWeather(weather);
    }

    private int getLayoutId(boolean hasChart){
        return hasChart ? R.layout.panel_precipitation : R.layout.panel_precipitation_empty_chart;
    }
}
