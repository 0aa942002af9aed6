/*
 * Shows a vertical debug panel whose widgets mirror values kept in the DebugPreferences singleton,
 * and writes user changes back to it. initView inflates the layout, binds the widgets, fetches the
 * preferences and only then calls loadSettings, because loadSettings reads both the bound views
 * and the settings field. Each checkbox handler first stores its flag and then, where needed,
 * tells a dependent component to act on it: the weather updater, the storm track manager, the
 * location tracker or the default EventBus. Subclasses supply refreshExtraViews, which runs at the
 * end of loadSettings. The location history dialog lists stored locations and can open them as a
 * GeoJSON line.
 */
package com.brivirel.weatherlive.layout.debug;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.brivirel.weatherlive.DebugPreferences;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.e.Defaults;
import com.brivirel.weatherlive.e.FloatValue;
import com.brivirel.weatherlive.forecamap.advisory.StormTrackManager;
import com.brivirel.weatherlive.location.TrackLocationManager;
import com.brivirel.weatherlive.net.WeatherDataUpdater;
import com.crashlytics.android.Crashlytics;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses must implement refreshExtraViews, which loadSettings calls once the shared widgets
 * have been filled in.
 */
public abstract class PanelDebugOtherSettingsBase extends LinearLayout {

    @BindView(R.id.cbUseServerTimeCorrection)
    CheckBox mUseServerTimeCorrection;
    @BindView(R.id.cbUseManualUpdateInterval)
    CheckBox mUseManualUpdateInterval;
    @BindView(R.id.cbUseStubStormData)
    CheckBox mUseStubStormData;
    @BindView(R.id.cbUseStubBatteryStatus)
    CheckBox mUseStubBatteryData;
    @BindView(R.id.sbBatteryStatusSeekBar)
    SeekBar mBatteryStatusSeekBar;
    @BindView(R.id.cbUseStubBackgroundColor)
    CheckBox mUseStubBackgroundColor;
    @BindView(R.id.customBackground)
    View mStubBackgroundColorView;
    @BindView(R.id.spinnerLockedBlock)
    Spinner mLockedBlockSpinner;
    @BindView(R.id.cbUseCustomDisplacementDistance)
    CheckBox mUseCustomDisplacementDistance;
    @BindView(R.id.txtCustomDisplacementDistance)
    EditText mCustomDisplacementDistance;
    @BindView(R.id.cbUseCustomTimeInterval)
    CheckBox mUseCustomTimeInterval;
    @BindView(R.id.txtCustomTimeInterval)
    EditText mCustomTimeInterval;

    /**
     * Set in initView before loadSettings runs, and protected so that subclasses can read and
     * write the same preferences.
     */
    protected DebugPreferences settings;

    /**
     * Every constructor ends in initView, so the panel is inflated and filled however the
     * framework creates it.
     */
    public PanelDebugOtherSettingsBase(Context context) {
        super(context);
        initView();
    }

    public PanelDebugOtherSettingsBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PanelDebugOtherSettingsBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelDebugOtherSettingsBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void setupDisplacementWatcher() {
        mCustomDisplacementDistance.addTextChangedListener(new LocationRefreshWatcher(this));
    }

    private void setupTimeIntervalWatcher() {
        mCustomTimeInterval.addTextChangedListener(new IntervalMinutesWatcher(this));
    }

    private void updateManualIntervalText() {
        // Builds the label from the stored interval, e.g. a stored value of 15 gives "<label>: 15
        // min". It is called again after the dialog saves a new value.
        mUseManualUpdateInterval.setText(getResources().getString(R.string.use_manual_update_interval) + ": " + settings.getManualUpdateInterval() + " min");
    }

    protected void initView() {
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.grid_2);
        // The same grid dimension is used on all four sides.
        setPadding(padding, padding, padding, padding);

        LayoutInflater.from(getContext()).inflate(R.layout.panel_debug_other_settings, this);
        // Binding attaches the check and click listeners, so they are already active when
        // loadSettings calls setChecked below.
        ButterKnife.bind(this, this);

        settings = DebugPreferences.getInstance();

        loadSettings();

        // The seek bar listener is attached after loadSettings, so setting the initial progress
        // does not reach it.
        mBatteryStatusSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
    }

    protected abstract void refreshExtraViews();

    protected void loadSettings() {
        // Each setChecked that changes a box's state runs its bound handler. A stored true value
        // is therefore saved again, and for the manual interval box the handler also opens its
        // dialog.
        mUseServerTimeCorrection.setChecked(settings.isUseServerTimeCorrection());
        mUseManualUpdateInterval.setChecked(settings.isUseManualUpdateInterval());
        mUseStubStormData.setChecked(settings.isUseStubStormData());
        mUseStubBatteryData.setChecked(settings.isUseStubBatteryData());
        mBatteryStatusSeekBar.setProgress(settings.getBatteryValue());
        mUseStubBackgroundColor.setChecked(settings.isUseStubBackgroundColor());
        mStubBackgroundColorView.setBackgroundColor(settings.getStubBackgroundColor());

        mUseCustomDisplacementDistance.setChecked(settings.isUseCustomDisplacement());
        // Locale.US keeps the digits in ASCII, so the text is plain digits in any device locale.
        mCustomDisplacementDistance.setText(String.format(Locale.US, "%d", settings.getCustomDisplacement()));
        mUseCustomTimeInterval.setChecked(settings.isUseCustomTimeInterval());
        // The interval is stored in milliseconds but shown in whole minutes, and toMinutes
        // truncates. For example, 300000 ms shows "5" and 90000 ms shows "1".
        mCustomTimeInterval.setText(String.format(Locale.US, "%d", TimeUnit.MILLISECONDS.toMinutes(settings.getCustomTimeInterval())));
        updateManualIntervalText();
        refreshExtraViews();

        // The text watchers are attached only after the fields have been given their initial text,
        // so filling the fields does not trigger them.
        setupDisplacementWatcher();
        setupTimeIntervalWatcher();

    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnCheckedChanged(R.id.cbUseManualUpdateInterval)
    public void onUseManualUpdateIntervalChecked(boolean checked) {
        // The flag is saved before anything else, so unchecking the box takes effect without a
        // dialog.
        settings.setUseManualUpdateInterval(checked);

        if (!checked){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        final EditText input = new EditText(getContext());
        // A number-only keyboard limits input to digits, which the OK handler passes to
        // Long.parseLong.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        long lastValue = settings.getManualUpdateInterval();

        input.setText(Long.toString(lastValue));
        // The dialog has no negative button. Dismissing it leaves the box checked with the
        // previous interval.
        builder.setView(input).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String text = input.getText().toString().trim();
            // An empty entry keeps the old interval and skips the update request.
            if (text.isEmpty()){
                return;
            }

            long longValue = Long.parseLong(text);
            settings.setManualUpdateInterval(longValue);
            updateManualIntervalText();
            // After the new interval is stored and the label is refreshed, an important update is
            // requested so the change applies without waiting.
            WeatherDataUpdater.requestImportantUpdate();
        });

        AlertDialog intervalDialog = builder.create();
        intervalDialog.show();
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnCheckedChanged(R.id.cbUseStubBatteryStatus)
    public void onStubBatteryDataChecked(boolean checked) {
        settings.setUseStubBatteryData(checked);
        // The battery state is read after the flag has been stored, then wrapped in a FloatValue
        // and posted on the default EventBus for its subscribers.
        FloatValue newValue = new FloatValue(WeatherApplication.getInstance().getBatteryMonitor().getBatteryState());
        EventBus.getDefault().post(newValue);
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnCheckedChanged(R.id.cbUseServerTimeCorrection)
    public void onUseServerTimeCorrectionChecked(boolean checked) {
        settings.setUserTimeCorrection(checked);
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnCheckedChanged(R.id.cbUseStubStormData)
    public void onUseStubStormDataChecked(boolean checked) {
        settings.setUseStubStormData(checked);
        // The refresh runs after the flag is stored, so the storm track manager works with the new
        // setting.
        StormTrackManager.getInstance().refresh();
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnClick(R.id.customBackground)
    void onCustomBackgroundColorPickerClick(View view) {
        ColorPickerDialogBuilder dialogBuilder = ColorPickerDialogBuilder.with(view.getContext());
        dialogBuilder.setTitle("Choose color");
        // The picker starts from the stored colour. OK stores the picked colour and repaints the
        // swatch. Cancel does nothing.
        dialogBuilder.initialColor(settings.getStubBackgroundColor());
        dialogBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        dialogBuilder.density(12);
        dialogBuilder.setPositiveButton("ok", (dialog, selectedColor, allColors) -> {
            settings.setStubBackgroundColor(selectedColor);
            mStubBackgroundColorView.setBackgroundColor(selectedColor);
        });
        dialogBuilder.setNegativeButton("cancel", (dialog, which) -> {});
        dialogBuilder.build().show();
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnCheckedChanged(R.id.cbUseStubBackgroundColor)
    public void onSubBackgroundColorChecked(boolean checked) {
        settings.setUseStubBackgroundColor(checked);
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnCheckedChanged(R.id.cbUseCustomDisplacementDistance)
    public void onUseCustomDisplacementDistance(boolean checked) {
        // The location tracker is restarted only when the user has location tracking enabled, so a
        // running tracker picks up the new flag. Otherwise the flag is just stored.
        settings.setUseCustomDisplacement(checked);
        if (UserSettings.getInstance().isTrackLocation()) {
            TrackLocationManager.getInstance().startTracking(getContext());
        }
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnCheckedChanged(R.id.cbUseCustomTimeInterval)
    public void onUseCustomTimeInterval(boolean checked) {
        // This follows the same pattern as the displacement toggle: store the flag, then restart
        // tracking only if it is enabled.
        settings.setUseCustomTimeInterval(checked);
        if (UserSettings.getInstance().isTrackLocation()) {
            TrackLocationManager.getInstance().startTracking(getContext());
        }
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnClick(R.id.btnDisplayRemoveAds)
    void removeAdsBanner() {
        // Posts the Defaults singleton on the default EventBus for whatever subscriber listens for
        // it.
        EventBus.getDefault().post(Defaults.INSTANCE);
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnClick(R.id.forceCrash)
    void forceCrash(View view) {
        // The exception is logged to Crashlytics first, so a logged report exists in addition to
        // the crash from the throw that follows.
        Crashlytics.logException(new IllegalStateException("Custom user crash logging by debug settings"));
        throw new IllegalStateException("Crash forced by debug settings");
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnClick(R.id.btnShowTrackLocationHistory)
    void displayTrackLocationHistory() {
        // With no stored locations, a toast is shown instead of an empty dialog.
        List<DebugPreferences.SavedLocation> savedLocations = settings.getLastUserLocations();
        if (savedLocations.isEmpty()) {
            Toast.makeText(getContext(), "Locations is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        // The returned list is reversed in place, so the rows and the GeoJSON line run in the
        // opposite order to how the preferences hold them.
        Collections.reverse(savedLocations);
        LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(fullParams);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM 'at' HH:mm", Locale.US);
        Location previousLocation = null;
        List<LatLng> latLngList = new ArrayList<>(savedLocations.size());
        for (final DebugPreferences.SavedLocation savedLocation : savedLocations) {
            Location location = new Location("cache");
            location.setLatitude(savedLocation.latitude);
            location.setLongitude(savedLocation.longitude);

            // The first row shows "-". Each later row shows the distance to the row above,
            // truncated to whole metres, e.g. 150.7 m shows as "150m".
            String distance = previousLocation != null ? ((int) location.distanceTo(previousLocation)) + "m" : "-";


            TextView rowView = new TextView(getContext());
            // Each row reads like "05.03 at 14:20 in (lat, lon)" with "dm=<distance>" on a second
            // line. The date and time come from savedLocation.timeMillis.
            rowView.setText(String.format(Locale.US, "%s in (%f, %f)\ndm=%s\n", simpleDateFormat.format(new Date(savedLocation.timeMillis)), savedLocation.latitude, savedLocation.longitude, distance));
            // Tapping a row sends a geo: URI with that row's latitude and longitude to whatever
            // app handles ACTION_VIEW.
            rowView.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + savedLocation.latitude + "," + savedLocation.longitude));
                getContext().startActivity(intent);
            });
            container.addView(rowView);

            // Points are collected in the same order as the rows, so the line drawn on the map
            // follows the list.
            latLngList.add(new LatLng(savedLocation.latitude, savedLocation.longitude));
            previousLocation = location;
        }
        String geoJson = buildGeoJson(latLngList).toString();

        // The GeoJSON text is URI-encoded and appended to a web URL, which the neutral button
        // opens in a browser.
        final String intentUrl = "http://geojson.io/#data=data:application/json," + Uri.encode(geoJson);

        new AlertDialog.Builder(getContext())
                .setView(container)
                .setTitle("Last locations")
                .setPositiveButton("ok", null)
                .setNeutralButton("Show on map", (dialog, which) -> {
                    Intent gistIntent = new Intent(Intent.ACTION_VIEW);
                    gistIntent.setData(Uri.parse(intentUrl));
                    getContext().startActivity(gistIntent);
                })
                .show();
    }

    // Builds a GeoJSON FeatureCollection holding one LineString through the given points
    private JSONObject buildGeoJson(List<LatLng> latLngList) {
        // The result is one FeatureCollection holding a single Feature with empty properties and a
        // LineString geometry.
        JSONObject featureCollection = new JSONObject();
        try {

            featureCollection.put("type", "FeatureCollection");
            JSONObject feature = new JSONObject();
            feature.put("type", "Feature");
            feature.put("properties", new JSONObject());
            JSONObject geometry = new JSONObject();
            geometry.put("type", "LineString");
            JSONArray coordinates = new JSONArray();
            for (LatLng latLng : latLngList) {
                JSONArray arr = new JSONArray();
                // GeoJSON orders each position as longitude then latitude, so LatLng(52.5, 13.4)
                // becomes [13.4, 52.5].
                arr.put(latLng.longitude);
                arr.put(latLng.latitude);

                coordinates.put(arr);
            }
            geometry.put("coordinates", coordinates);
            feature.put("geometry", geometry);

            JSONArray features = new JSONArray();
            features.put(feature);


            featureCollection.put("features", features);

        } catch (Exception e) {
        }

        return featureCollection;
    }
}
