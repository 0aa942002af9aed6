/*
 * Debug form for composing an alert push message. The base class inflates this form, binds the
 * fields and then calls setDefaultValues, which pre-fills them from the server-corrected time and
 * the location of the stored basic current weather, when one is found. When the base getData
 * builds the payload, fillData adds the message text, the expiry and the location id to the shared
 * keys.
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

import java.util.Map;

public class PanelDebugNotificationAlert extends PanelDebugNotificationBase {
    /**
     * These bound fields are assigned during the base constructor and carry no initializers, which
     * would otherwise reset them to null afterwards.
     */
    @BindView(R.id.edtLocationId)
    EditText mLocationIdEditText;

    @BindView(R.id.edtLat)
    EditText mLatEditText;

    @BindView(R.id.edtLng)
    EditText mLngEditText;

    @BindView(R.id.edtMessage)
    EditText mMessageEditText;

    @BindView(R.id.edtExpire)
    EditText mExpireEditText;

    public PanelDebugNotificationAlert(Context context) {
        super(context);
    }

    @Override
    void fillData(Map<String, String> data) {
        // Adds text, expire and id next to the type, overwriteid and pk keys that getData has
        // already put.
        data.put("text", mMessageEditText.getText().toString());
        // Sent exactly as typed; the pre-filled value is whole epoch seconds from
        // setDefaultValues.
        data.put("expire", mExpireEditText.getText().toString());
        data.put("id", mLocationIdEditText.getText().toString());
    }

    @Override
    @SuppressLint("SetTextI18n")
    void setDefaultValues() {
        // default expiry is ten minutes after the current server time
        final long expire = ServerTimeClock.getCorrectedTimeSeconds() + 600;
        // Runs inside the base constructor, so it reads only shared singletons and bound views,
        // not this class's own state.
        final WeatherLocation location = WeatherUtils.locationOf(
                WeatherDbManager.getInstance().createCurrentWeather(WeatherUtils.ForecastType.BASIC));
        String locationId = "";
        String lat = "";
        String lng = "";
        // When locationOf yields null, the three location fields stay blank and the form still
        // opens.
        if(location != null) {
            locationId = location.getProviderId();
            lat = Double.toString(location.getLatitude());
            lng = Double.toString(location.getLatitude());
        }
        // The base class leaves all defaults to subclasses, so the shared push key and overwrite
        // id fields are filled here too.
        mPushKeyEditText.setText("Alert Push Key");
        mOverrideIdEditText.setText("100");
        mMessageEditText.setText("Push message");
        // With a corrected server time of 1000 seconds, this field shows 1600.
        mExpireEditText.setText(Long.toString(expire));
        mLatEditText.setText(lat);
        mLngEditText.setText(lng);
        mLocationIdEditText.setText(locationId);
    }

    @Override
    int getLayoutResId() {
        return R.layout.panel_debug_notifications_alert;
    }

    @Override
    FcmListenerService.PushType getType() {
        return FcmListenerService.PushType.ALERT;
    }

    public PanelDebugNotificationAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelDebugNotificationAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
