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
import com.brivirel.weatherlive.forecamap.feed.ForecastSettings;
import com.brivirel.weatherlive.mvp.forecamap.ForecaGoogleMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Radar map card of the main screen: the bound location's name and an advisory line that opens
 * the hurricane tracker at that location. The radar needs Google Play services.
 */
public class PanelMap extends FrameLayout {
    /** Zoom used when the tracker is opened from the card, as for the hurricane block. */
    private static final float ADVISORY_ZOOM = 6;
    /** A stored tile of the map screen's cache: its key (ForecastFrame) and the value's index. */
    private static final Pattern TILE_FILE = Pattern.compile("x(\\d+)_y(\\d+)_z(\\d+)_.*\\.0");

    /**
     * Filled by ButterKnife.bind in init; the field must stay non-private for the binding to set
     * it.
     */
    @BindView(R.id.txtMapLocation)
    TextView mLocationTextView;
    @BindView(R.id.ltMapAdvisory)
    View mAdvisoryView;

    /**
     * Null until bindLifecycle(WeatherLocation) is called; until then advisory clicks do nothing.
     */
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
        // The layout must be inflated before bind, which looks up the ids among the inflated
        // children.
        inflate(getContext(), R.layout.panel_map, this);
        ButterKnife.bind(this);
    }

    public static boolean isRadarAvailable(Context context) {
        return AppConfig.isGooglePlayAvailable(context);
    }

    /**
     * Whether the map screen's tile cache holds a tile over the place (the weather's location, else
     * the given one) at any zoom, so the card can show offline.
     */
    public static boolean hasCachedTiles(Context context, WeatherLocation alert, Location location) {
        // The weather's location takes precedence over the device location; with neither, the
        // result is false.
        LatLng point = alert != null ? new LatLng(alert.getLatitude(), alert.getLongitude())
                : location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
        // File.list returns null when the directory does not exist or cannot be read.
        String[] files = ForecaGoogleMapFragment.getTileCacheDir(context).list();
        if (point == null || files == null) {
            return false;
        }
        for (String file : files) {
            Matcher tile = TILE_FILE.matcher(file);
            // Other files in the directory do not match and are skipped.
            if (tile.matches()) {
                // The point's tile is computed at each file's own zoom, e.g. "x12_y7_z5_….0"
                // matches when the point lies in tile (12, 7) at zoom 5.
                int zoom = Integer.parseInt(tile.group(3));
                if (Integer.parseInt(tile.group(1)) == ForecastSettings.tileX(zoom, point)
                        && Integer.parseInt(tile.group(2)) == ForecastSettings.tileY(zoom, point)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void bindLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void bindLifecycle(WeatherLocation location) {
        this.location = location;
        // A null location clears the text.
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
