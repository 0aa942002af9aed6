/*
 * Shows an Amazon map centered on the stored basic weather location, with a weather overlay whose
 * frames are played through a play/pause button and a seek bar. onCreate builds the map inside the
 * touch wrapper and restores the saved map type, overlay type and legend setting; onPause writes
 * back whichever of these changed and removes the overlay. refreshOverlays does the main work: it
 * fetches radar coverage regions, keeps the view within ±79° latitude, picks a tile zoom and frame
 * set, checks radar coverage, then reloads the existing RadarOverlay or clears it and starts a
 * ForecastLoader. Loader callbacks toggle the controls and progress bar, and stopLoaders and
 * clearRadarOverlay are the shared teardown.
 */
package com.brivirel.weatherlive.forecamap;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazon.geo.maps.GeoPoint;
import com.amazon.geo.maps.MapActivity;
import com.amazon.geo.maps.MapView;
import com.amazon.geo.maps.Projection;
import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.component.ActivityComponent;
import com.brivirel.weatherlive.config.AppSettings;
import com.brivirel.weatherlive.config.ScreenMode;
import com.brivirel.weatherlive.data.weather.AstroTimes;
import com.brivirel.weatherlive.data.weather.WeatherData2;
import com.brivirel.weatherlive.data.weather.WeatherManager;
import com.brivirel.weatherlive.data.weather.WeatherType;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.forecamap.exception.RadarUnavailableException;
import com.brivirel.weatherlive.forecamap.model.MapPoint;
import com.brivirel.weatherlive.forecamap.model.OverlayRegion;
import com.brivirel.weatherlive.forecamap.model.OverlayType;
import com.brivirel.weatherlive.forecamap.model.RadarFrameSet;
import com.brivirel.weatherlive.forecamap.model.RadarRequest;
import com.brivirel.weatherlive.forecamap.tiles.TileLoaderThread;
import com.brivirel.weatherlive.forecamap.tiles.TileMemoryCache;
import com.brivirel.weatherlive.remote.NetworkState;
import com.brivirel.weatherlive.remote.RemoteConfig;
import com.brivirel.weatherlive.text.TextHelper;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class ForecaMapAmazonActivity extends MapActivity
        implements android.support.v7.app.t, RadarControlListener, MapTouchListener, LoadListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progressBar)
    ProgressBar mSettingActionBar;

    protected ActivityComponent appComponent;

    private RelativeLayout layoutContainer;
    private TouchableWrapper touchWrapper;
    AmazonMap map;

    private AppPreferences prefs;
    private Menu optionsMenu;

    private ImageView legendImage;
    private LinearLayout legendContainer;

    private DotOverlay locationOverlay;
    private DotOverlay detectedDot;

    private WeatherData2 basicWeather;
    private WeatherManager weatherData;

    OverlayType overlayType;
    private int mapType;
    private int savedMapType;
    private boolean legendVisible;
    private boolean legendSaved;

    RadarOverlay radarOverlay;
    private TileLoaderThread radarLoader;

    private RadarLoadTask radarLoadTask;
    LoadTask loadTask;
    private ForecastLoader forecastLoader;

    ArrayList<OverlayRegion> radarRegions;

    private ViewGroup bottomPanel;
    private ImageButton playPauseButton;
    private TextView frameText;
    private SeekBar seekBar;

    private com.d.a.a_2 tileCache;
    private AppSettings settings;
    /**
     * Disk tile cache limit handed to the cache in initCache: 24 * 1024 * 1024 = 25,165,824 bytes.
     */
    private final long cacheSize = 24 * 1024 * 1024;

    MapPoint center;
    Location lastLocation;

    /**
     * Zoom steps subtracted from the map zoom to get the tile zoom in refreshOverlays; it is
     * raised each time a view needs more than 24 tiles, and nothing in this class lowers it.
     */
    private int zoomAdjust;
    /**
     * While true, a RADAR overlay over an uncovered area is switched to RAIN instead of showing
     * the unavailable toast; refreshOverlays sets it false on the first pass that handles RADAR,
     * so the switch happens at most once.
     */
    private boolean canAutoSwitch = true;
    /**
     * Result of the latest coverage check in refreshOverlays; the overlay dialog offers RADAR only
     * while this is true.
     */
    private boolean radarCovered = false;
    private TextView zoomText;

    /**
     * pixelPoint and visibleRect are reused by every refresh and by sharing rather than allocated
     * per call.
     */
    private Point pixelPoint = new Point();
    /**
     * Coverage answer used above zoom 4 whenever the home point is on screen; this class reads it
     * but never assigns it.
     */
    boolean fallbackInside = false;

    private android.support.v7.app.u appCompatDelegate;

    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        settings = AppSettings.getInstance();
        // Screens smaller than ScreenMode.Size.S3, and screens of exactly 720x1280, are held in
        // user portrait; the request is made before super.onCreate and only on SDK 9 and above.
        if (settings.getScreenSize().ordinal() < ScreenMode.Size.S3.ordinal()
                || (settings.getScreenWidth() == 720 && settings.getScreenHeight() == 1280)) {
            if (Build.VERSION.SDK_INT >= 9) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }
        }

        super.onCreate(savedInstanceState);

        appComponent = WeatherApplication.getInstance().activityComponent;
        appComponent.onCreate(this);

        appCompatDelegate = android.support.v7.app.u.a(this, this);
        appCompatDelegate.a(savedInstanceState);
        appCompatDelegate.b(R.layout.forecamap_amazon_activity);

        // Fills mToolbar and mSettingActionBar through the generated binder; it must run before
        // mToolbar is passed to appCompatDelegate.a, which would otherwise receive null.
        ButterKnife.bind(this);

        appCompatDelegate.a(mToolbar);
        actionBar = appCompatDelegate.a();
        actionBar.a(true);

        touchWrapper = (TouchableWrapper) findViewById(R.id.touchable_wrapper);

        map = new AmazonMap(this, null);
        // Enable clicking on the map.
        map.setClickable(true);
        // The map fills the wrapper, laid out centered on GeoPoint(0, 0); the view is then
        // positioned by the zoom below and by animateTo(center) in onResume.
        MapView.LayoutParams mapLayoutParams = new MapView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,
                new GeoPoint(0, 0), Gravity.CENTER);
        touchWrapper.addView(map, mapLayoutParams);
        map.setPositionListener(this);
        map.setSatellite(false);
        map.setDrawingCacheEnabled(false);

        map.getController().setZoom(6);

        initViews();
        initCache();

        weatherData = WeatherManager.getInstance();
        basicWeather = weatherData.getWeatherData(WeatherType.BASIC);
        AstroTimes astro = WeatherUtils.getAstroTimes(basicWeather);

        // Everything below needs the astro location, which becomes center: the home point that
        // centering, coverage checks and sharing all measure against.
        if (basicWeather != null && astro != null && astro.isValid()) {
            center = new MapPoint(astro.getLatitude(), astro.getLongitude());

            Bitmap dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.forecamap_map_dot);
            locationOverlay = new DotOverlay(center, dotBitmap);
            map.getOverlays().add(locationOverlay);

            prefs = AppPreferences.getInstance();
            mapType = prefs.getMapType();
            // setMapType also sets savedMapType, so both start equal; onPause writes savedMapType
            // to the preferences only when it no longer matches mapType.
            setMapType(mapType);

            // overlayType is assigned before setOverlayType is called with the same value, so that
            // call only sets the toolbar title; the legend is drawn by setLegendVisible in
            // between.
            overlayType = basicWeather.getMapOverlay();
            legendSaved = prefs.isMapLegendVisible();
            setLegendVisible(legendSaved);

            setOverlayType(basicWeather.getMapOverlay());

            TextHelper.init();
        } else {
            // If there is no basic data or no astro data - close the activity
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.foreca_map_amazon_menu, menu);
        this.optionsMenu = menu;
        // updateLegend skips the menu while optionsMenu is null, so it is run again now that the
        // legend item exists.
        updateLegend();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    private void initViews() {
        layoutContainer = (RelativeLayout) findViewById(R.id.layout_container);
        touchWrapper = (TouchableWrapper) findViewById(R.id.touchable_wrapper);
        touchWrapper.setOnTouchListener(this);

        bottomPanel = (ViewGroup) findViewById(R.id.bottom_panel);
        frameText = (TextView) findViewById(R.id.txt_frame);

        playPauseButton = (ImageButton) findViewById(R.id.btn_play_pause);
        // Playback and the seek bar stay disabled until onLoadComplete; setPlaying(false) shows
        // the play icon.
        playPauseButton.setEnabled(false);
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        setPlaying(false);

        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setEnabled(false);
        seekBar.setOnTouchListener(new SeekBarTouchListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

        zoomText = (TextView) findViewById(R.id.txt_zoom);
        // The zoom label appears only when AppConfig.DEBUG is set, matching the debug-only text
        // update in refreshOverlays.
        if (AppConfig.DEBUG) {
            zoomText.setVisibility(View.VISIBLE);
        }

        legendContainer = (LinearLayout) findViewById(R.id.overlay_legend);
        legendImage = (ImageView) findViewById(R.id.overlay_legend_image);
    }

    @Override
    public void setPlaying(boolean playing) {
        if (playing) {
            playPauseButton.setBackgroundResource(R.drawable.ic_pause_white_24dp);
        } else {
            playPauseButton.setBackgroundResource(R.drawable.ic_play_arrow_white_24dp);
        }
    }

    @Override
    public void onLoadComplete() {
        // Frames are ready: playback and scrubbing are enabled and the progress bar is hidden.
        playPauseButton.setEnabled(true);
        mSettingActionBar.setVisibility(View.GONE);
        seekBar.setEnabled(true);
    }

    @Override
    public void onLoadError() {
        // On error the progress bar is hidden and playback disabled, while the seek bar keeps its
        // current state.
        mSettingActionBar.setVisibility(View.GONE);
        playPauseButton.setEnabled(false);
    }

    @Override
    public void onLoadCancelled() {
        // Cancelling also stops every loader, and stopLoaders hides the progress bar as part of
        // that.
        playPauseButton.setEnabled(false);
        seekBar.setEnabled(false);
        stopLoaders();
    }

    @Override
    public void onIdle() {
    }

    /**
     * Try to initialize cache for MAP tiles. If external storage is not available then use the internal cache directory.
     */
    private void initCache() {
        try {
            File cacheDir = getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = getCacheDir();
            }

            // The disk cache sits in a foreca subfolder of the chosen directory with the cacheSize
            // limit; if it cannot be opened, the activity finishes.
            tileCache = com.d.a.a_2.a(new File(cacheDir, "foreca/"), 1, 1, cacheSize);
        } catch (IOException e) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        appComponent.onStop(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        appComponent.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        appComponent.onResume(this);

        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        if (!remoteConfig.isNetworkAvailable()) {
            showNetworkError();
        }

        org.greenrobot.eventbus.c_2.a().a(this);

        map.getController().animateTo(center);
        // A LoadTask starts on each resume for as long as lastLocation is still null.
        if (lastLocation == null) {
            loadTask = new LoadTask(this);
            loadTask.execute();
        }
    }

    private void showNetworkError() {
        Toast.makeText(this, R.string.foreca_maps_network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The bottom panel's bottom margin is reset from the dimension for the new configuration,
        // and ConfigChangeRunnable runs 200 ms later through the map's handler.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.foreca_map_legend_margin);
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        map.postDelayed(new ConfigChangeRunnable(this), 200);
    }

    @Override
    public void onBackPressed() {
        stopLoaders();
        clearRadarOverlay();

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        appComponent.onPause(this);
        // The overlay choice is stored in the basic weather data and saved only when it differs
        // from the stored one; the map type and legend flags below are likewise written only on
        // change.
        if (basicWeather != null && basicWeather.getMapOverlay() != overlayType) {
            basicWeather.setMapOverlay(overlayType);
            weatherData.saveWeatherData(basicWeather);
        }

        if (mapType != savedMapType) {
            prefs.setMapType(savedMapType);
        }

        if (legendSaved != legendVisible) {
            prefs.setMapLegendVisible(legendVisible);
        }

        org.greenrobot.eventbus.c_2.a().c(this);

        clearRadarOverlay();

        if (loadTask != null) {
            // Only the LoadTask is cancelled here, because clearRadarOverlay above has already
            // stopped the other loaders.
            loadTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        com.brivirel.appmessages.MessagesManager.onActivityDestroyed();
        appComponent.onDestroy(this);
        super.onDestroy();
    }

    @org.greenrobot.eventbus.m(a = ThreadMode.MAIN)
    public void onEventMainThread(NetworkState state) {
        // Any state other than connected shows the network toast; on reconnect the overlays are
        // reloaded only when there is no radar overlay or it has not finished loading.
        if (state != NetworkState.NT_CONNECTED) {
            showNetworkError();
        } else if (radarOverlay == null || (radarOverlay != null && !radarOverlay.loaded)) {
            refreshOverlays();
        }
    }

    /**
     * Latitude limits of ±79 degrees, in the microdegree (E6) unit used by GeoPoint latitudes.
     */
    private final int maxLatE6 = 79000000;
    private final int minLatE6 = -79000000;

    private Rect visibleRect = new Rect();

    @Override
    public void refreshOverlays() {
        if (AppConfig.DEBUG) {
            zoomText.setText("Zoom: " + map.getZoomLevel());
        }

        // Coverage regions are fetched first: RadarLoadTask starts and this refresh returns, so
        // the rest of the method runs only once radarRegions has been set.
        if (radarRegions == null) { // Loading Radar bounds.
            mSettingActionBar.setVisibility(View.VISIBLE);
            radarLoadTask = new RadarLoadTask(this);
            radarLoadTask.execute();
            return;
        }

        Projection projection = map.getProjection();
        map.getDrawingRect(visibleRect);

        // The geographic corners of the drawn rectangle drive both the latitude check and the
        // choice of tiles to load.
        GeoPoint topLeft = projection.fromPixels(visibleRect.left, visibleRect.top);
        GeoPoint bottomRight = projection.fromPixels(visibleRect.right,
                visibleRect.bottom);
        GeoPoint mapCenter = map.getMapCenter();

        // move the map back only when exactly one edge is beyond the latitude limits
        if ((topLeft.getLatitudeE6() > maxLatE6)
                != (bottomRight.getLatitudeE6() < minLatE6)) {
            // When both edges are beyond the limits, nothing is moved and loading continues.
            GeoPoint moveTarget;
            // Top edge too far north: delta is the span from center to bottom edge, and the new
            // center sits delta below 79°, so the top edge lands near the limit. Example: center
            // 76°, bottom 62° gives delta 14° and a target of 65°.
            if (topLeft.getLatitudeE6() > maxLatE6) {
                int delta = mapCenter.getLatitudeE6()
                        - bottomRight.getLatitudeE6();
                moveTarget = new GeoPoint(maxLatE6 - delta,
                        mapCenter.getLongitudeE6());
                if (moveTarget.getLatitudeE6() - delta < minLatE6) {
                    // if screen covers whole lat range - set lat to "equator"
                    // in order not to stuck between two latitudes
                    moveTarget = new GeoPoint(0, mapCenter.getLongitudeE6());
                }
            } else {
                // Bottom edge too far south: delta is the span from top edge to center, and the
                // center moves north by that much. Example: center -76°, top -62° gives delta 14°
                // and a target of -62°.
                int delta = topLeft.getLatitudeE6()
                        - mapCenter.getLatitudeE6();
                moveTarget = new GeoPoint(mapCenter.getLatitudeE6() + delta,
                        mapCenter.getLongitudeE6());
                if (moveTarget.getLatitudeE6() + delta > maxLatE6) {
                    // if screen covers whole lat range - set lat to "equator"
                    // in order not to stuck between two latitudes
                    moveTarget = new GeoPoint(0, mapCenter.getLongitudeE6());
                }
            }
            // No tiles are loaded for this out-of-range view; the method returns right after
            // starting the animation.
            map.getController().animateTo(moveTarget);
            return;
        }

        // Tile zoom is the map zoom minus zoomAdjust, clamped to 3..12; for example, map zoom 14
        // with zoomAdjust 1 gives 13, which is clamped to 12.
        int zoom = map.getZoomLevel() - zoomAdjust;
        if (zoom < 3)
            zoom = 3;
        else if (zoom > 12)
            zoom = 12;

        RadarFrameSet frameSet = RadarFrameSet.create(zoom,
                new MapPoint(topLeft),
                new MapPoint(bottomRight));
        // Views needing more than 24 tiles retry one level coarser, recursing until the count fits
        // or the zoom reaches 3; for example, 40 tiles at zoom 9 raises zoomAdjust and retries at
        // zoom 8.
        if (frameSet.tileCount > 24 && zoom != 3) {
            zoomAdjust++;
            refreshOverlays();
            return;
        }

        // Coverage is decided in tiers: at map zoom 4 or less it is assumed; otherwise, with the
        // home point on screen, fallbackInside is used; at zoom 5 to 8 five sample points are
        // tested; above 8 only the map center is tested.
        projection.toPixels(center, pixelPoint);
        boolean insideCoverage;
        if (map.getZoomLevel() <= 4)
            insideCoverage = true;
        else if (visibleRect.contains(pixelPoint.x, pixelPoint.y))
            insideCoverage = fallbackInside;
        else if (map.getZoomLevel() <= 8) {
            // Sample points sit a quarter of the width and height in from each edge, plus the
            // center. On an 800x480 rectangle, xstep is 200 and ystep 120, giving pixels
            // (200,120), (200,360), (600,360) and (600,120); coverage holds if any region contains
            // any point.
            int xstep = (visibleRect.right - visibleRect.left) / 4;
            int ystep = (visibleRect.bottom - visibleRect.top) / 4;

            LatLng[] points = {
                    new MapPoint(projection.fromPixels(visibleRect.left + xstep,
                            visibleRect.top + ystep)).toLatLng(),
                    new MapPoint(projection.fromPixels(visibleRect.left + xstep,
                            visibleRect.bottom - ystep)).toLatLng(),
                    new MapPoint(projection.fromPixels(visibleRect.right - xstep,
                            visibleRect.bottom - ystep)).toLatLng(),
                    new MapPoint(projection.fromPixels(visibleRect.right - xstep,
                            visibleRect.top + ystep)).toLatLng(),
                    new MapPoint(mapCenter).toLatLng() };

            insideCoverage = false;
            for (OverlayRegion or : radarRegions) {
                for (int i = 0; i < points.length; i++) {
                    insideCoverage = or.contains(points[i]);
                    if (insideCoverage)
                        break;
                }
                if (insideCoverage)
                    break;
            }
        } else {
            LatLng p = new MapPoint(mapCenter).toLatLng();
            insideCoverage = false;
            for (OverlayRegion or : radarRegions) {
                if (or.contains(p)) {
                    insideCoverage = true;
                    break;
                }
            }
        }

        radarCovered = insideCoverage;

        // An uncovered RADAR view switches to RAIN the first time and afterwards shows a toast and
        // clears the overlay; any pass that reaches here with RADAR sets canAutoSwitch to false,
        // so a covered first view also uses up the switch.
        if (overlayType == OverlayType.RADAR) {
            if (!insideCoverage) {
                if (canAutoSwitch) {
                    setOverlayType(OverlayType.RAIN);
                } else {
                    // radar is not available in this area
                    Toast.makeText(this, R.string.radar_unavailable, Toast.LENGTH_SHORT).show();
                    clearRadarOverlay();
                    return;
                }
            }
            canAutoSwitch = false;
        }

        // An overlay of the same type is reused: loaders stop, the overlay takes the new frame set
        // and a fresh TileLoaderThread fetches its tiles; playback is re-enabled at once if frames
        // already exist, while the seek bar waits for onLoadComplete.
        if (radarOverlay != null && radarOverlay.matchesType(overlayType)) {
            stopLoaders();
            radarOverlay.setFrameSet(frameSet);

            if (radarOverlay.hasFrames)
                playPauseButton.setEnabled(true);
            mSettingActionBar.setVisibility(View.VISIBLE);
            seekBar.setEnabled(false);

            radarLoader = new TileLoaderThread(radarOverlay, tileCache);
            radarLoader.start();
        } else {
            // In every other case the current overlay is dropped and a ForecastLoader starts with
            // the frame set and the map center.
            clearRadarOverlay();

            mSettingActionBar.setVisibility(View.VISIBLE);
            forecastLoader = new ForecastLoader(this, frameSet,
                    map.getMapCenter());
            forecastLoader.execute();
        }
    }

    @Override
    public void a(android.support.v7.view.b_2 supportActionMode) {

    }

    @Override
    public void b(android.support.v7.view.b_2 supportActionMode) {

    }

    @Override
    public android.support.v7.view.b_2 a(android.support.v7.view.c_2 callback) {
        return null;
    }

    private void stopLoaders() {
        // Each loader is cancelled and its reference cleared, so the null checks here and
        // elsewhere see no running work; the overlay itself is only flagged cancelled, not
        // removed.
        if (radarOverlay != null)
            radarOverlay.setCancelled(true);

        if (radarLoadTask != null) {
            radarLoadTask.cancel(true);
            radarLoadTask = null;
        }

        if (forecastLoader != null) {
            forecastLoader.cancel(true);
            forecastLoader = null;
        }

        if (radarLoader != null) {
            radarLoader.interrupt();
            radarLoader = null;
        }
        mSettingActionBar.setVisibility(View.GONE);
    }

    final void clearRadarOverlay() {
        // Stops all loading first, then removes the overlay and redraws the map; with no overlay
        // this only stops loading.
        stopLoaders();

        if (radarOverlay != null) {
            playPauseButton.setEnabled(false);
            seekBar.setEnabled(false);
            map.getOverlays().remove(radarOverlay);
            map.invalidate();
            radarOverlay = null;
        }
    }

    private void startRadar(RadarRequest result) {
        if (result != null) {
            try {
                // The memory tile cache gets one eighth of the maximum heap, for example 32 MiB
                // with a 256 MiB heap; the (int) cast applies to maxMemory() before the division.
                int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

                TileMemoryCache memCache = new TileMemoryCache(cacheSize);
                radarOverlay = new RadarOverlay(result, overlayType, this.map,
                        memCache, tileCache, seekBar, frameText, this);
                // The radar overlay is inserted at index 0 of the overlay list, ahead of the dot
                // overlay added in onCreate.
                map.getOverlays().add(0, radarOverlay);

                // startLoader
                radarLoader = new TileLoaderThread(radarOverlay, tileCache);
                radarLoader.start();
            } catch (RadarUnavailableException ex) {
                Toast.makeText(this, R.string.radar_unavailable, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setMapType(int type) {
        savedMapType = type;
        // 0 turns satellite off and 1 turns it on; any other value is still stored in savedMapType
        // but leaves the display unchanged.
        switch (type) {
            case 0:
                map.setSatellite(false);
                break;
            case 1:
                map.setSatellite(true);
                break;
        }
    }

    private void setOverlayType(OverlayType type) {
        // UNKNOWN keeps the current toolbar title; the legend is refreshed only when the type
        // actually changes.
        if (type != OverlayType.UNKNOWN)
            actionBar.a(type.titleRes);
        if (overlayType != type) {
            overlayType = type;
            updateLegend();
        }
    }

    private void setLegendVisible(boolean visible) {
        legendVisible = visible;
        updateLegend();
    }

    private void updateLegend() {
        // The legend menu item is shown only for RAIN and RADAR, checked to match legendVisible.
        if (optionsMenu != null) {
            MenuItem item = optionsMenu.findItem(R.id.menu_overlay_legend);
            if ((overlayType == OverlayType.RAIN || overlayType == OverlayType.RADAR)) {
                item.setVisible(true);
                item.setChecked(legendVisible);
            } else {
                item.setVisible(false);
            }
        }

        // Visibility is compared before it is set, so repeated calls leave an already matching
        // view alone.
        if (!legendVisible) {
            if (legendContainer.getVisibility() != View.GONE)
                legendContainer.setVisibility(View.GONE);
            return;
        }

        try {
            switch (overlayType) {
                case RAIN:
                    legendImage.setImageResource(R.drawable.forecamap_legend_rain);
                    if (legendContainer.getVisibility() != View.VISIBLE)
                        legendContainer.setVisibility(View.VISIBLE);
                    break;
                case RADAR:
                    legendImage.setImageResource(R.drawable.forecamap_legend_radar);
                    if (legendContainer.getVisibility() != View.VISIBLE)
                        legendContainer.setVisibility(View.VISIBLE);
                    break;
                default:
                    if (legendContainer.getVisibility() != View.GONE)
                        legendContainer.setVisibility(View.GONE);
            }
        } catch (OutOfMemoryError oom) {
            System.gc();
            legendContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selected = 0;
        String overlayShareId = null;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.menu_map:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String[] mapTypes = getResources().getStringArray(R.array.map_type);
                // The first entry of R.array.map_type is left out of the dialog, so row i shows
                // mapTypes[i + 1] and savedMapType (0 or 1 in setMapType) marks the checked row.
                String[] temp = new String[mapTypes.length - 1];
                for (int i = 1; i < mapTypes.length; i++)
                    temp[i - 1] = mapTypes[i];
                builder.setTitle(R.string.map_filter).setSingleChoiceItems(temp, savedMapType,
                        new MapTypeClickListener(this));
                builder.create().show();
                break;

            case R.id.menu_overlay:
                OverlayType[] types = OverlayType.values();
                // The list leaves out UNKNOWN, and also RADAR unless radarCovered is true, so it
                // holds values().length - 1 or values().length - 2 names.
                temp = new String[radarCovered ? OverlayType.values().length - 1 : OverlayType.values().length - 2];
                int writeIndex = 0;
                selected = 0;
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == overlayType)
                        selected = i;

                    if (types[i] != OverlayType.RADAR || radarCovered) {
                        if (types[i] != OverlayType.UNKNOWN) {
                            temp[writeIndex] = getString(types[i].titleRes);
                            ++writeIndex;
                        }
                    }
                }

                // selected counts positions in OverlayType.values(), not in temp; when it lands
                // past the end of temp, the overlay falls back to RAIN, row 0 is checked and the
                // map is refreshed before the dialog opens.
                if (temp.length <= selected) {
                    setOverlayType(OverlayType.RAIN);
                    selected = 0;
                    refreshOverlays();
                }

                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.filter).setSingleChoiceItems(temp, selected, new OverlayClickListener(this));
                builder.create().show();
                break;

            case R.id.menu_detect:
                // With a known location, the home dot is replaced once by a dot at the detected
                // position; later presses keep the existing detectedDot.
                if (lastLocation != null) {
                    if (detectedDot == null) {
                        map.getOverlays().remove(locationOverlay);
                        GeoPoint point = new GeoPoint(
                                (int) (lastLocation.getLatitude() * 1E6),
                                (int) (lastLocation.getLongitude() * 1E6));
                        Bitmap dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.forecamap_map_dot);
                        detectedDot = new DotOverlay(point, dotBitmap);
                        map.getOverlays().add(detectedDot);
                    }
                }

                // Loading stops and playback is disabled before the map moves, and the zoom is
                // raised to at least 6.
                onLoadCancelled();
                if (map.getZoomLevel() < 6)
                    map.getController().setZoom(6);

                // The map animates to the detected location if there is one, otherwise to the home
                // center; degrees are scaled by 1E6, so 52.5 becomes 52500000.
                if (lastLocation == null) {
                    GeoPoint point = new GeoPoint(center.getLatitudeE6(),
                            center.getLongitudeE6());
                    map.getController().animateTo(point);
                } else {
                    GeoPoint point = new GeoPoint(
                            (int) (lastLocation.getLatitude() * 1E6),
                            (int) (lastLocation.getLongitude() * 1E6));
                    map.getController().animateTo(point);
                }
                break;

            case R.id.menu_overlay_legend:
                // selected is still 0 in this branch, so an unchecked item turns the legend on and
                // a checked one turns it off.
                setLegendVisible(!item.isChecked() ? true : selected != 0);
                break;

            case R.id.menu_share:
                // The drawing cache is enabled only for this capture and is turned off again on
                // both exit paths below.
                map.setDrawingCacheEnabled(true);
                map.buildDrawingCache();
                Bitmap mapBitmap = map.getDrawingCache();
                if (mapBitmap == null) {
                    map.setDrawingCacheEnabled(false);
                    return true;
                }

                if (radarOverlay != null)
                    overlayShareId = radarOverlay.getShareId();

                Projection projection = map.getProjection();
                map.getDrawingRect(visibleRect);
                projection.toPixels(center, pixelPoint);
                // The share marks the image as the current location when the home point falls
                // inside the visible rectangle.
                boolean isCurrentLocation = visibleRect.contains(pixelPoint.x, pixelPoint.y);

                // Sharing failures, including OutOfMemoryError, are caught and passed to
                // d.a.a_2.a, so the menu still returns true and the drawing cache is still
                // disabled.
                try {
                    ShareHelper.shareMap(this, mapBitmap, overlayShareId, isCurrentLocation);
                } catch (OutOfMemoryError oom) {
                    d.a.a_2.a(oom, oom.getMessage());
                } catch (Exception ex) {
                    d.a.a_2.a(ex, ex.getMessage());
                }
                map.setDrawingCacheEnabled(false);
                break;

            default:
                break;
        }
        return true;
    }

}
