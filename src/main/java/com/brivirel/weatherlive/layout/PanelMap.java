package com.brivirel.weatherlive.layout;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.BaseMainActivity;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

import org.greenrobot.eventbus.EventBus;

/**
 * Radar map card of the main screen: the bound location's name and an advisory line that opens
 * the hurricane tracker at that location. The radar needs Google Play services.
 */
public class PanelMap extends FrameLayout {
    /** Zoom used when the tracker is opened from the card, as for the hurricane block. */
    private static final float ADVISORY_ZOOM = 6;

    @BindView(R.id.txtMapLocation)
    TextView mLocationTextView;
    @BindView(R.id.ltMapAdvisory)
    View mAdvisoryView;

    private WeatherLocation location;
    private LifecycleOwner lifecycleOwner;

    public PanelMap(Context context) {
        super(context);
        init();
    }

    public PanelMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.panel_map, this);
        ButterKnife.bind(this);
    }

    public static boolean isRadarAvailable(Context context) {
        return AppConfig.isGooglePlayAvailable(context);
    }

    /**
     * Radar tiles are kept only by the map screen while it runs, so none are cached for offline use.
     */
    public static boolean hasCachedTiles(Context context, WeatherLocation alert, Location location) {
        return false;
    }

    public void bindLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void bindLifecycle(WeatherLocation location) {
        this.location = location;
        mLocationTextView.setText(location == null ? null : location.getDisplayName());
    }

    void onAdvisoryClicked(View view) {
        if (location == null) {
            return;
        }
        EventBus.getDefault().post(new BaseMainActivity.LocationEvent(
                location.getLatitude(), location.getLongitude(), ADVISORY_ZOOM, "Map Block"));
    }
}
