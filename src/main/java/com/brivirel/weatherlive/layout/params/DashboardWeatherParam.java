/*
 * A compact vertical tile that shows one weather parameter as an icon, a short title and a value
 * with its unit. Construction inflates the layout into the tile, binds the three child views and
 * fetches the shared UserSettings. setupWeatherParam then stores the parameter, and
 * setWeatherData, which needs that parameter set first, fills the views from a WeatherUtils
 * snapshot. In the layout editor the tile shows fixed sample values and leaves settings null.
 */
package com.brivirel.weatherlive.layout.params;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.param.PressureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support.WeatherListener;

public class DashboardWeatherParam extends LinearLayout implements WeatherListener {

    /**
     * Bound by ButterKnife in initViews and null until that bind runs.
     */
    @BindView(R.id.imgWeatherParamIcon)
    ImageView mIconImageView;
    @BindView(R.id.txtWeatherParam)
    TextView mTitleTextView;
    @BindView(R.id.txtWeatherValue)
    TextView mValueTextView;

    /**
     * Shared settings instance; stays null in edit mode because initViews returns before fetching
     * it.
     */
    private UserSettings settings;
    private WeatherParam weatherParam;
    /**
     * Unit for the value: set from toValue when the parameter is set, then replaced by
     * resolveValue on each data update.
     */
    private WeatherUnit unit;

    public DashboardWeatherParam(Context context) {
        super(context);
        initViews();
    }

    public DashboardWeatherParam(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DashboardWeatherParam(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(21)
    public DashboardWeatherParam(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    @Override
    public void setupWeatherParam(WeatherParam weatherParam) {
        this.weatherParam = weatherParam;
        unit = weatherParam.toValue(settings);
    }

    /**
     * Requires setupWeatherParam to have run, since every step dereferences weatherParam.
     */
    @Override
    public void setWeatherData(WeatherUtils weatherUtils) {
        mTitleTextView.setText(weatherParam.shortNameRes);
        // The dedicated pressure drawable is used only for a PressureParam that is supported for
        // the current weather; every other case, including an unsupported pressure reading, takes
        // the parameter's fallback icon.
        if (weatherParam.isSupported(settings, weatherUtils.getCurrentWeather())
                && weatherParam instanceof PressureParam) {
            mIconImageView.setImageResource(R.drawable.ic_param_pressure_phone);
        } else {
            mIconImageView.setImageResource(weatherParam.getFallbackValue());
        }

        String value = weatherParam.describe(settings, weatherUtils.getLocation(), weatherUtils.getCurrentWeather());
        // A null unit leaves the value bare; otherwise the symbol follows one space, e.g. "1013"
        // and "hPa" give "1013 hPa".
        unit = weatherParam.resolveValue(settings);
        if (unit != null)
            value += " " + unit.getSymbol(getResources());
        mValueTextView.setText(value);
    }

    @SuppressLint("SetTextI18n")
    private void showPreviewValues() {
        mIconImageView.setImageResource(R.drawable.ic_param_sunrise);
        mTitleTextView.setText("Sunrise");
        mValueTextView.setText("6:30 AM");
    }

    private void initViews() {
        // Inflation must come before ButterKnife.bind so the ids exist; otherwise the
        // required-view lookups throw.
        inflate(getContext(), R.layout.panel_dashboard_weather_param_elem_optimized, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ButterKnife.bind(this);

        // Edit mode stops before UserSettings is read, so the preview does not depend on app
        // state.
        if (isInEditMode()) {
            showPreviewValues();
            return;
        }

        settings = UserSettings.getInstance();
    }

    @Override
    public void refresh() {

    }
}
