/*
 * Lets a tester override the moon phases and forecast URLs. initView inflates the layout, binds
 * the widgets and loads both URLs and both use-flags from DebugPreferences. Flag toggles are saved
 * immediately. Edited URL text is saved only when Save is pressed, and Restore Defaults writes a
 * fixed pair of URLs to both the fields and the preferences.
 */
package com.brivirel.weatherlive.layout.debug;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.brivirel.weatherlive.DebugPreferences;
import com.brivirel.weatherlive.R;

public class PanelDebugTestUrls extends LinearLayout {

    @BindView(R.id.edtTestMoonPhasesUrl)
    EditText mTestMoonPhasesUrlEditText;
    @BindView(R.id.cbUseTestMoonPhasesUrl)
    CheckBox mUseTestMoonPhasesUrlCheckBox;
    @BindView(R.id.edtTestForecastUrl)
    EditText mTestForecastUrlEditText;
    @BindView(R.id.cbUseTestForecastUrl)
    CheckBox mUseTestForecastUrlCheckBox;
    /**
     * Fetched in initView before loadUrls, which reads it.
     */
    private DebugPreferences settings;

    /**
     * Every constructor calls initView, so the panel is always inflated and filled.
     */
    public PanelDebugTestUrls(Context context) {
        super(context);
        initView();
    }

    public PanelDebugTestUrls(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PanelDebugTestUrls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelDebugTestUrls(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void loadUrls() {
        mTestMoonPhasesUrlEditText.setText(settings.getMoonPhasesUrl());
        // Because the check listeners are already bound, a setChecked that changes state runs the
        // handler, which only saves the same flag again.
        mUseTestMoonPhasesUrlCheckBox.setChecked(settings.isUseTestMoonPhasesUrl());

        mTestForecastUrlEditText.setText(settings.getForecastUrl());
        mUseTestForecastUrlCheckBox.setChecked(settings.isUseTestForecastUrl());
    }

    protected void initView() {
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.grid_2);
        setPadding(padding, padding, padding, padding);

        LayoutInflater.from(getContext()).inflate(R.layout.panel_debug_test_urls, this);
        // Binding must happen before loadUrls, because that method writes into the bound fields.
        ButterKnife.bind(this, this);

        settings = DebugPreferences.getInstance();

        loadUrls();
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnClick(R.id.btnRestoreDefaults)
    public void onRestoreDefaultsClick() {
        mTestMoonPhasesUrlEditText.setText("http://qa-host.example/test_moon_phases.csv");
        settings.setMoonPhasesUrl("http://qa-host.example/test_moon_phases.csv");

        mTestForecastUrlEditText.setText("http://qa-host.example/test_WL_Android_feed.json");
        settings.setForecastUrl("http://qa-host.example/test_WL_Android_feed.json");
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnClick(R.id.btnSave)
    public void onSaveClick() {
        // Text is trimmed before saving, so stray spaces around a pasted URL are not stored. An
        // empty field is stored as an empty string.
        settings.setMoonPhasesUrl(mTestMoonPhasesUrlEditText.getText().toString().trim());
        settings.setForecastUrl(mTestForecastUrlEditText.getText().toString().trim());
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnCheckedChanged(R.id.cbUseTestForecastUrl)
    public void onUseTestForecastUrlCheckedChange(boolean isChecked) {
        // The flag is saved as soon as the box changes, independent of the Save button.
        settings.setUseTestForecastUrl(isChecked);
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnCheckedChanged(R.id.cbUseTestMoonPhasesUrl)
    public void onUseTestMoonPhasesUrlCheckedChange(boolean isChecked) {
        settings.setUseTestMoonPhasesUrl(isChecked);
    }
}
