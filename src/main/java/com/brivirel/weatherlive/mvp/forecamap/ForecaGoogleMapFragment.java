/*
 * Shows forecast frames over a Google map. onCreate picks the layer and opens the disk tile cache.
 * onCreateView binds the views, decides the premium lock and starts the map, and onMapReady wires
 * camera, marker and map clicks. Each idle camera position goes through onCameraIdle, which either
 * reuses the unexpired forecast or asks the presenter, whose answer comes back through
 * showForecast. showForecast builds a ForecastOverlay and starts a TileLoader thread that fills
 * the cache and feeds the overlay. forecast, overlay and tileLoader are shared across these steps,
 * and releaseOverlay and stopLoader keep at most one loader running.
 */
package com.brivirel.weatherlive.mvp.forecamap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.data.premium.PremiumFeature;
import com.brivirel.weatherlive.forecamap.TouchableWrapper;
import com.brivirel.weatherlive.forecamap.advisory.AdvisoryMapLayer;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;
import com.brivirel.weatherlive.forecamap.error.FeedException;
import com.brivirel.weatherlive.forecamap.feed.ForecastFeed;
import com.brivirel.weatherlive.forecamap.feed.ForecastFrame;
import com.brivirel.weatherlive.forecamap.feed.ForecastResult;
import com.brivirel.weatherlive.forecamap.feed.ForecastSettings;
import com.brivirel.weatherlive.forecamap.feed.FrameList;
import com.brivirel.weatherlive.forecamap.feed.MapLayerType;
import com.brivirel.weatherlive.forecamap.overlay.ForecastOverlay;
import com.brivirel.weatherlive.forecamap.overlay.TileLayer;
import com.brivirel.weatherlive.forecamap.utils.ConnectionManager;
import com.brivirel.weatherlive.layout.PanelAdvisory;
import com.brivirel.weatherlive.premium.PremiumManager;
import com.brivirel.weatherlive.support.billing.BillingHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.jakewharton.DiskLruCache;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The forecast map: animated precipitation tiles of the chosen layer over a Google map, with a
 * seek bar and play button, a legend, storm markers and an advisory sheet for the tapped storm.
 * Arguments: "overlayType" (a MapLayerType code), "advisoryLat"/"advisoryLng"/"zoomLevel" to open
 * at a storm. The frames and the storm tracks are premium features: until they are bought, an
 * upsell that starts the purchase shows over the map and neither loads.
 */
public class ForecaGoogleMapFragment extends Fragment implements ForecaMapView, OnMapReadyCallback, TileLayer.TileListener {

    /**
     * Upper bound on the disk cache: 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    private static final long TILE_CACHE_SIZE = 20 * 1024 * 1024;
    // The feed has no finer tiles than this zoom; a closer map scales them up.
    private static final int MAX_TILE_ZOOM = 8;

    /**
     * Filled by the inject call in onCreate.
     */
    @Inject
    AnalyticsImpl analytics;

    /**
     * Set by ButterKnife.bind in onCreateView; once unbinder.unbind has run they may be null,
     * which is why hideLoading and onPlayingChanged test them first.
     */
    Toolbar mToolbar;
    ProgressBar mProgressBar;
    View mUpsellContainerView;
    MapView mMapView;
    TouchableWrapper mTouchableWrapper;
    TextView mFrameTextView;
    ImageButton mPlayPauseBtn;
    SeekBar mSeekBar;
    TextView mDebugInfoTextView;
    ImageView mOverlayLegendImage;
    View mLegendContainer;
    PanelAdvisory mAdvisoryPanel;
    List<View> mOverlayLegend;

    /**
     * Null until onMapReady and again after onDestroyView.
     */
    GoogleMap googleMap;
    final FrameAnimator frameAnimator = new FrameAnimator();
    final MarkerSelection selectionTracker = new MarkerSelection();
    /**
     * The marker currently in selectionTracker; it is removed before a new one is added, so the
     * tracker holds at most one marker.
     */
    Marker selectedItem;
    /**
     * True between onStop and the next onStart.
     */
    boolean stopped;

    private final ForecaMapPresenter presenter = new ForecaMapPresenter();
    private final AdvisoryMapLayer advisoryLayer = new AdvisoryMapLayer();
    private Unbinder unbinder;
    private BottomSheetBehavior<PanelAdvisory> sheetBehavior;
    /**
     * Stays RAIN unless the overlayType argument maps to a known layer.
     */
    private MapLayerType layerType = MapLayerType.RAIN;
    /**
     * Null when opening failed; startLoader then loads nothing, but the map itself still works.
     */
    private DiskLruCache tileCache;
    private ForecastResult forecast;
    private ForecastOverlay overlay;
    private TileLoader tileLoader;
    /**
     * Null until showLayers delivers the regions; while null, onCameraIdle skips the radar
     * coverage check.
     */
    private List<FrameList> radarRegions;
    private MapShownTimer mapShownTimer;
    private boolean premiumLocked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeatherApplication.getInstance().getAppComponent().inject(this);
        Bundle args = getArguments();
        if (args != null && args.containsKey("overlayType")) {
            MapLayerType type = MapLayerType.fromCode(args.getInt("overlayType"));
            // A code that maps to UNKNOWN leaves the default RAIN in place.
            if (type != MapLayerType.UNKNOWN) layerType = type;
        }
        try {
            // App version 1 and one value per key, which is why fetch writes only to index 0.
            tileCache = DiskLruCache.open(getTileCacheDir(getContext()), 1, 1, TILE_CACHE_SIZE);
        } catch (Exception e) {
            tileCache = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_foreca_map, container, false);
        unbinder = ButterKnife.bind(this, view);
        mToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        mToolbar.setTitle(layerType.nameRes);
        // Checked once per view creation, so a purchase made while the view exists does not unlock
        // it.
        premiumLocked = !PremiumManager.getInstance().isPremium();
        mUpsellContainerView.setVisibility(premiumLocked ? View.VISIBLE : View.GONE);
        // Opening at a storm (advisoryLat given) sells the hurricane tracker; any other entry
        // sells the interactive maps.
        PremiumFeature feature = getArguments() != null && getArguments().containsKey("advisoryLat")
                ? PremiumFeature.HURRICANE_TRACKER : PremiumFeature.INTERACTIVE_WEATHER_MAPS;
        mUpsellContainerView.setOnClickListener(v -> BillingHelper.getInstance().startPurchase(getActivity(), "Map", feature));
        // The debug text shows only in debuggable builds.
        mDebugInfoTextView.setVisibility((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? View.VISIBLE : View.GONE);
        mSeekBar.setOnSeekBarChangeListener(new SeekChangeListener(this));
        mPlayPauseBtn.setOnClickListener(v -> frameAnimator.toggle());
        // A touch that ends after the camera came to rest reports the idle camera itself.
        mTouchableWrapper.setOnTouchListener((v, event) -> {
            // The 300 ms delay lets the camera settle after the finger lifts; returning false
            // leaves the touch to the map.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                v.postDelayed(new CameraIdleRunnable(this), 300);
            }
            return false;
        });
        sheetBehavior = BottomSheetBehavior.from(mAdvisoryPanel);
        sheetBehavior.setHideable(true);
        // The advisory sheet starts hidden until a marker's advisory arrives.
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehavior.setBottomSheetCallback(new SheetStateCallback(this));
        mOverlayLegendImage.setImageResource(layerType == MapLayerType.RADAR ? R.drawable.legend_0 : R.drawable.legend_forecast);
        // MapView needs onCreate with the saved state before getMapAsync; the lifecycle methods
        // below forward the rest.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
        // Attached before loadLayers so the layer result can reach showLayers.
        presenter.attachView(this);
        presenter.loadLayers();
        return view;
    }

    /** The disk cache of the forecast tiles, which the main screen's rain map card reads too. */
    public static File getTileCacheDir(Context context) {
        // PanelMap.hasCachedTiles lists the file names in this same directory to find tiles near a
        // place.
        return new File(context.getCacheDir(), "foreca/");
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        // Posted so onCameraIdle runs later on the UI thread rather than inside the map's
        // callback.
        map.setOnCameraIdleListener(() -> mTouchableWrapper.post(new CameraIdleRunnable(this)));
        map.setOnMarkerClickListener(this::selectMarker);
        map.setOnMapClickListener(latLng -> sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));
        // While locked, no storm layer is attached and the camera is not moved to a storm.
        if (premiumLocked) return;
        advisoryLayer.attach(map);
        Bundle args = getArguments();
        if (args != null && args.containsKey("advisoryLat") && args.containsKey("advisoryLng")) {
            LatLng position = new LatLng(args.getDouble("advisoryLat"), args.getDouble("advisoryLng"));
            // Zoom falls back to 5 when zoomLevel is absent.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, args.getFloat("zoomLevel", 5f)));
            // selectMarker is handed over as the callback for the marker at that position.
            advisoryLayer.awaitMarker(position, this::selectMarker);
        }
    }

    /**
     * Returning true tells Google Maps the click is handled, so it skips its default marker
     * behaviour.
     */
    boolean selectMarker(Marker marker) {
        if (selectedItem != null) {
            selectionTracker.remove(selectedItem);
        }
        selectedItem = marker;
        selectionTracker.add(marker);
        // The presenter loads the advisory for the tapped position; its result comes back through
        // showPointForecast.
        presenter.loadMapData(marker.getPosition());
        return true;
    }

    /**
     * The camera rests and no finger is on the map: loads the tiles of the visible region, or the
     * frames first when there are none yet or they have expired.
     */
    void onCameraIdle() {
        if (premiumLocked) return;
        CameraPosition position = googleMap.getCameraPosition();
        // Clamped to 1..MAX_TILE_ZOOM: a camera zoom of 11.7 truncates to 11 and becomes 8; a zoom
        // of 0.5 truncates to 0 and becomes 1.
        int zoom = Math.max(1, Math.min(MAX_TILE_ZOOM, (int) position.zoom));
        ForecastSettings settings = ForecastSettings.forRegion(zoom, googleMap.getProjection().getVisibleRegion());
        // The radar layer has coverage only inside the known regions; a centre outside them shows
        // the no-data toast and loads nothing.
        if (layerType == MapLayerType.RADAR && radarRegions != null && !isInRadarRegion(position.target)) {
            showNoData();
            return;
        }
        // The same region and zoom as the current overlay needs no new load.
        if (overlay != null && settings.equals(overlay.getSettings())) {
            return;
        }
        // An unexpired forecast is reused: only the region changes, and the tiles are fetched
        // again.
        if (forecast != null && overlay != null && forecast.getExpTime() > System.currentTimeMillis()) {
            forecast.setSettings(settings);
            overlay.updateLayer(settings);
            startLoader();
        } else {
            // Without an overlay, or once the forecast has expired, a new forecast is requested;
            // it arrives in showForecast.
            presenter.loadForecast(settings, position.target);
        }
    }

    private boolean isInRadarRegion(LatLng point) {
        // An empty region list gives false, so every position counts as uncovered.
        for (FrameList region : radarRegions) {
            if (region.contains(point)) return true;
        }
        return false;
    }

    void onSheetHidden() {
        mLegendContainer.setVisibility(View.VISIBLE);
    }

    void onSheetVisible() {
        mLegendContainer.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showForecast(ForecastResult forecastResult) {
        // Stops the old loader thread and frees the old overlay before the new one replaces it.
        releaseOverlay();
        forecast = forecastResult;
        try {
            overlay = new ForecastOverlay(forecastResult, layerType, googleMap, tileCache, mSeekBar, mFrameTextView, this, UserSettings.getInstance());
        } catch (FeedException e) {
            // overlay stays null here, so a later startLoader returns without loading.
            showNoData();
            return;
        }
        frameAnimator.setOverlay(overlay);
        mDebugInfoTextView.setText(forecastResult + "\n" + forecastResult.getSettings());
        startLoader();
    }

    @Override
    public void showPointForecast(StormAdvisory advisory) {
        mAdvisoryPanel.setAdvisory(advisory);
        // Collapsed is the sheet's visible state.
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void showNoData() {
        Toast toast = Toast.makeText(getContext(), R.string.map_no_data, Toast.LENGTH_SHORT);
        new ToastTimer(this, 3000, 1000, toast).start();
    }

    @Override
    public void showLayers(List<FrameList> layers) {
        radarRegions = layers;
    }

    @Override
    public void onUpdate() {
        hideLoading();
    }

    @Override
    public void onTileLoaded(ForecastFrame tile) {
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        // Posted onto the UI thread's queue through the seek bar; the button is checked because
        // the view may be unbound by then.
        mSeekBar.post(() -> {
            if (mPlayPauseBtn != null) mPlayPauseBtn.setSelected(playing);
        });
    }

    @Override
    public void onFinish() {
        hideLoading();
    }

    private void startLoader() {
        // Stopping first keeps at most one TileLoader running.
        stopLoader();
        // Either missing piece makes loading impossible, so no progress bar is shown.
        if (overlay == null || tileCache == null) return;
        showLoading();
        tileLoader = new TileLoader(forecast, overlay, layerType, tileCache);
        tileLoader.start();
    }

    private void stopLoader() {
        if (tileLoader != null) {
            // Only requests the stop; the thread checks isInterrupted before each tile, then
            // cancels the overlay's loading and returns.
            tileLoader.interrupt();
            tileLoader = null;
        }
    }

    private void releaseOverlay() {
        stopLoader();
        if (overlay != null) {
            overlay.release();
            overlay = null;
        }
        // Also drops the animator's overlay so it cannot step a released one.
        frameAnimator.setOverlay(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        mMapView.onStart();
        // A new timer each onStart, cancelled in onStop.
        mapShownTimer = new MapShownTimer(this, 10000, 1000);
        mapShownTimer.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Playback resumes only if the animator was set to autoplay.
        if (frameAnimator.isAutoPlay()) frameAnimator.start();
    }

    @Override
    public void onPause() {
        // Animation stops before the map pauses.
        frameAnimator.stop();
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        stopped = true;
        mapShownTimer.cancel();
        mMapView.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mMapView is null once the view is unbound, so both calls are skipped.
        if (mMapView != null) mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) mMapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        // The loader is stopped before the map goes, and the storm layer is detached only if the
        // map was ready. unbind runs last because the earlier steps still use bound views.
        releaseOverlay();
        if (googleMap != null) advisoryLayer.detach();
        googleMap = null;
        presenter.detachView();
        mMapView.onDestroy();
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Fetches the tiles of every frame for the layer's region into the tile cache and hands each
     * one to the overlay; the overlay starts playing when all frames are there.
     */
    private static class TileLoader extends Thread {
        /**
         * Captured when the loader is created, so a later change to the fragment's fields does not
         * affect a running loader.
         */
        private final ForecastResult forecast;
        private final ForecastOverlay overlay;
        private final MapLayerType layerType;
        private final DiskLruCache cache;

        TileLoader(ForecastResult forecast, ForecastOverlay overlay, MapLayerType layerType, DiskLruCache cache) {
            super("ForecaTileLoader");
            this.forecast = forecast;
            this.overlay = overlay;
            this.layerType = layerType;
            this.cache = cache;
        }

        @Override
        public void run() {
            ForecastFeed feed = forecast.getFeed(layerType);
            ForecastSettings settings = overlay.getSettings();
            ConnectionManager connection = ConnectionManager.getInstance();
            // Falls back to creating a ConnectionManager when none exists yet.
            if (connection == null) connection = ConnectionManager.produceNewInstance(WeatherApplication.getInstance());
            List<Long> frames = feed.getFrames();
            // Loops over frame, then x, then y; with tileXs {3, 4} and y from 5 to 6, each frame
            // fetches (3,5), (3,6), (4,5), (4,6) before it is marked buffered.
            for (int t = 0; t < frames.size(); t++) {
                for (int x : settings.tileXs) {
                    for (int y = settings.yMin; y <= settings.yMax; y++) {
                        if (isInterrupted()) {
                            overlay.cancelLoading();
                            return;
                        }
                        ForecastFrame frame = new ForecastFrame(x, y, settings.zoom, t, frames.get(t), feed.getUpdateTime());
                        // A failed tile is skipped without retry, and its frame is still marked
                        // buffered.
                        if (fetch(connection, frame)) {
                            overlay.addTile(frame);
                        }
                    }
                }
                overlay.setBufferedFrame(t);
            }
            // Runs only after all frames, so an interrupted loader never reaches it.
            overlay.invalidate();
        }

        private boolean fetch(ConnectionManager connection, ForecastFrame frame) {
            try {
                DiskLruCache.Snapshot snapshot = cache.get(frame.key);
                // A cached tile needs no request; the snapshot is closed at once to release its
                // file.
                if (snapshot != null) {
                    snapshot.close();
                    return true;
                }
                InputStream in = connection.requestTileImage(frame.x, frame.y, frame.z, forecast.getToken(), layerType.code, frame.frame);
                DiskLruCache.Editor editor = cache.edit(frame.key);
                // DiskLruCache returns null while another edit of the same key is open; the
                // response stream is closed and the tile counts as failed.
                if (editor == null) {
                    in.close();
                    return false;
                }
                // Any failure after the edit opens aborts it in the finally block, so the key is
                // not left locked.
                boolean committed = false;
                try {
                    OutputStream out = editor.newOutputStream(0);
                    try {
                        // Copies the whole response into the cache entry; both streams are closed
                        // even if the copy fails.
                        org.apache.commons.io.IOUtils.copy(in, out);
                    } finally {
                        out.close();
                        in.close();
                    }
                    editor.commit();
                    committed = true;
                    return true;
                } finally {
                    if (!committed) editor.abort();
                }
            } catch (Exception e) {
                // Any exception, from the network or the cache, makes the tile count as failed.
                return false;
            }
        }
    }
}
