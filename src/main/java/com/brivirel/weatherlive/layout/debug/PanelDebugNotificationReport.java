/*
 * A debug form for report pushes that extends the alert form with two button labels and a pdata
 * text. setDefaultValues lets the parent fill its fields, then overwrites the push key and
 * override id and builds a sample pdata string. fillData adds the parent's entries first, then a
 * JSON array of the two labels and the raw pdata text.
 */
package com.brivirel.weatherlive.layout.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import butterknife.BindView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.notifications.FcmListenerService;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

public class PanelDebugNotificationReport extends PanelDebugNotificationAlert {
    @BindView(R.id.edtReport)
    EditText mReportEditText;

    @BindView(R.id.edtConfirm)
    EditText mConfirmEditText;

    @BindView(R.id.edtPData)
    EditText mPdataEditText;

    public PanelDebugNotificationReport(Context context) {
        super(context);
    }

    public PanelDebugNotificationReport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelDebugNotificationReport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void fillData(Map<String, String> data) {
        // The parent's entries go in first, so any key written below replaces one the parent used.
        super.fillData(data);

        // The array holds the labels in order: report text first, then confirm text.
        JSONArray buttons = new JSONArray();
        buttons.put(mReportEditText.getText());
        buttons.put(mConfirmEditText.getText());

        data.put("buttons", buttons.toString());
        data.put("pdata", mPdataEditText.getText().toString());
    }

    @Override
    @SuppressLint("SetTextI18n")
    void setDefaultValues() {
        // The end time is the server-corrected clock plus 600 seconds. With a corrected time of
        // 1000, the e value becomes 1600.
        final long endTime = ServerTimeClock.getCorrectedTimeSeconds() + 10*60;
        final WeatherLocation l = WeatherUtils.locationOf(WeatherDbManager.getInstance().createCurrentWeather(WeatherUtils.ForecastType.BASIC));
        // When there is no current location, the provider id falls back to an empty string.
        final String lid = (l != null) ? l.getProviderId() : "";

        // This is called before the overrides below, so these texts, not the parent's, end up in
        // the push key and override id fields.
        super.setDefaultValues();
        mPushKeyEditText.setText("Report Push Key");
        mOverrideIdEditText.setText("101");

        mReportEditText.setText("Report");
        mConfirmEditText.setText("Confirm");

        mPdataEditText.setText(String.format(Locale.getDefault(), "{\"s\": 3, \"p\":4, \"e\":%d, \"lid\":%s}", endTime, lid));
    }

    @Override
    FcmListenerService.PushType getType() {
        return FcmListenerService.PushType.REPORT;
    }

    @Override
    int getLayoutResId() {
        return R.layout.panel_debug_notifications_report;
    }
}
