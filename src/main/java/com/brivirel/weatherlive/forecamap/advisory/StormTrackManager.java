/*
 * A process-wide singleton that loads tropical storm tracks as GeoJSON, converts each feature to a
 * StormOverlay and hands the list to registered listeners. Construction loads warning polygons
 * from an asset and fetches the cached remote feed. It then starts a live refresh if the last one
 * failed or is over thirty minutes old. The first listener creates a new disposable set, schedules
 * a timed refresh and subscribes to network events; removing the last listener unsubscribes and
 * cancels pending work. Tracks stored by the observers in package-private fields back the
 * nearest-storm, nearby-storm and position lookups.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import android.content.res.AssetManager;
import android.location.Location;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.DebugPreferences;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.weatherlive.net.NetworkClient.NetworkState;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class StormTrackManager {

    /**
     * The stored last-refresh time counts as stale after this long, and scheduleRefresh never
     * waits longer than it.
     */
    private static final long REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(30);

    /**
     * Supplies the raw feed JSON; it is called on an io thread inside fetchTracks, so it may block
     * and throw.
     */
    interface JsonSource {
        String fetch() throws Exception;
    }

    /**
     * Reads a bundled asset as a string and closes the stream even when reading fails.
     */
    private static class AssetJsonSource implements JsonSource {

        private String fileName;

        public AssetJsonSource(String filename) {
            this.fileName = filename;
        }

        @Override
        public String fetch() throws Exception {
            InputStream in = null;
            String data;
            try {
                AssetManager assetManager = WeatherApplication.getInstance().getAssets();
                in = assetManager.open(fileName);
                data = org.apache.commons.io.IOUtils.toString(in);
            } finally {
                org.apache.commons.io.IOUtils.closeQuietly(in);
            }
            return data;
        }
    }

    /**
     * The live source behind refresh: up to three tries on the primary URL, then three on the
     * fallback, with a three-second wait after each failure.
     */
    private static class RetryingJsonSource implements JsonSource {

        private static final long RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(3);

        // Tries the primary feed first, then the fallback feed.
        @Override
        public String fetch() throws Exception {
            String url;
            try {
                url = "https://tropical-primary.example/uploads/provider/radar_proc_h1/json/tropical/tropicaltracksandcones_new.json";
                return fetchWithRetry(url, 3, RETRY_DELAY_MS);
            } catch (Exception e) {
                url = "https://tropical-fallback.example/feeds/weather/json/tropical/tropicaltracksandcones_new.json";
                return fetchWithRetry(url, 3, RETRY_DELAY_MS);
            }
        }

        /**
         * Makes up to retries calls and sleeps delay ms after each failure, the last one included,
         * then rethrows the last error. With 3 tries and a 3 s delay, a dead host costs about 9 s
         * plus request time. A retries value of 0 makes no call and throws a new IOException.
         */
        private String fetchWithRetry(final String url, final int retries, final long delay) throws Exception {
            final NetworkClient client = NetworkClient.getInstance();
            Exception error = null;
            int attemptCount = 0;
            while (attemptCount < retries) {
                try {
                    return client.get(url);
                } catch (Exception e) {
                    error = e;
                    Thread.sleep(delay);
                    attemptCount++;
                }
            }

            throw error == null ? new IOException() : error;
        }
    }

    /**
     * Used at startup through loadFromRemote: it makes the client's cached request once on the
     * primary URL and once on the fallback, with no delay.
     */
    private static class RemoteJsonSource implements JsonSource {

        // Tries the primary feed first, then the fallback feed.
        @Override
        public String fetch() throws Exception {
            String url;
            try {
                url = "https://tropical-primary.example/uploads/provider/radar_proc_h1/json/tropical/tropicaltracksandcones_new.json";
                return fetchUrl(url);
            } catch (Exception e) {
                url = "https://tropical-fallback.example/feeds/weather/json/tropical/tropicaltracksandcones_new.json";
                return fetchUrl(url);
            }
        }

        private String fetchUrl(String url) throws Exception {
            final NetworkClient client = NetworkClient.getInstance();
            return client.getCached(url);
        }
    }

    private static StormTrackManager instance;

    private StormFeatureConverter featureConverter = new StormFeatureConverter();
    private CompositeDisposable disposables = new CompositeDisposable();
    private final List<TrackListener> listeners = new ArrayList<>();
    /**
     * Starts empty so that lookups and addListener work before the first load; TrackLoadObserver
     * replaces the whole list.
     */
    List<StormOverlay> tracks = Collections.emptyList();

    /**
     * Set true by TrackLoadObserver when tracks arrive; nothing in this class resets it.
     */
    boolean loaded;
    /**
     * Set once refreshIfStale starts a refresh and never cleared here, so later staleness checks
     * do nothing.
     */
    boolean started;
    /**
     * Searched by isInsidePolygon; it starts empty, so that check returns false until polygons are
     * stored.
     */
    List<com.google.maps.android.data.geojson.GeoJsonFeature> polygonFeatures = new ArrayList<>();

    public interface TrackListener {
        void onTracksLoaded(List<StormOverlay> tracks);

        void onError(Throwable e);
    }

    /**
     * Orders advisories nearest first from origin. With no origin every pair compares equal, and
     * the stable Collections.sort keeps the input order.
     */
    private static class DistanceComparator implements Comparator<StormAdvisory> {
        private final Location origin;
        private final Location l1;
        private final Location l2;

        public DistanceComparator(Location location) {
            this.origin = location;
            // Two scratch Locations are reused by every compare instead of being allocated per
            // call, so one comparator must not run on several threads at once.
            l1 = new Location("");
            l2 = new Location("");
        }

        @Override
        public int compare(StormAdvisory left, StormAdvisory right) {
            if (origin == null) return 0;

            l1.setLatitude(left.getPosition().latitude);
            l1.setLongitude(left.getPosition().longitude);
            l2.setLatitude(right.getPosition().latitude);
            l2.setLongitude(right.getPosition().longitude);
            final double ol = origin.distanceTo(l1);
            final double or = origin.distanceTo(l2);
            // signum turns the metre difference into -1, 0 or 1: 1200 m against 800 m gives 400,
            // hence 1, so the left advisory sorts after the right.
            return (int) Math.signum(ol - or);
        }
    }

    /**
     * Polygons and the cached feed are requested first; refreshIfStale then starts a live refresh
     * only when the last one failed or is due.
     */
    private StormTrackManager() {
        this.loadPolygons();
        this.loadFromRemote();
        this.refreshIfStale();
    }

    private void cancelRequests() {
        // A disposed CompositeDisposable also disposes anything added to it later, so code that
        // keeps loading must replace it first, as refresh and addListener do.
        disposables.dispose();
    }

    private JsonSource createRemoteSource() {
        return new RemoteJsonSource();
    }

    /**
     * The debug preference swaps the network feed for a bundled asset file.
     */
    private JsonSource createSource() {
        if (DebugPreferences.getInstance().isStubNotificationsDisabled())
            return new AssetJsonSource("debug/hurricane.json");
        else
            return new RetryingJsonSource();
    }

    // Milliseconds until the next refresh is due, clamped to [0, REFRESH_INTERVAL_MS].
    private long remainingRefreshDelay() {
        // A refresh 20 min ago gives 10 min, and one 45 min ago gives 0; a stored time ahead of
        // the clock is capped at 30 min.
        final long lastRefreshTime = AppPreferences.getInstance().getLastHurricaneTime();
        final long nextRefreshTime = lastRefreshTime + REFRESH_INTERVAL_MS;
        final long currTime = ServerTimeClock.getCorrectedTimeMillis();
        final long result = Math.max(0, nextRefreshTime - currTime);
        return Math.min(result, REFRESH_INTERVAL_MS);
    }

    private boolean isRefreshDue() {
        return remainingRefreshDelay() == 0;
    }

    /**
     * The live or debug source feeds AdvisoryOverlayObserver here, while loadFromRemote feeds
     * TrackLoadObserver.
     */
    private void loadTracks() {
        disposables.add(fetchTracks(createSource())
                .subscribeWith(new AdvisoryOverlayObserver(this)));
    }

    final void loadFromRemote() {
        disposables.add(fetchTracks(createRemoteSource())
                .subscribeWith(new TrackLoadObserver(this)));
    }

    private void loadPolygons() {
        // Not added to disposables, so cancelRequests never stops the polygon load.
        Observable.create((ObservableOnSubscribe<String>) n -> {
                    String json = new AssetJsonSource("foreca/hurricane_polygons.json").fetch();
                    n.onNext(json);
                    n.onComplete();
                })
                .map((Function<String, JSONObject>) JSONObject::new)
                .map(o -> {
                    FeatureCollectionParser converter = new FeatureCollectionParser(o);
                    return converter.parseFeatures();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AdvisoryListObserver(this));
    }

    final void scheduleRefresh() {
        // No timer is set without listeners; the first addListener calls this again.
        if (listeners.isEmpty()) return;

        // Waits only for what is left of the interval, so after a refresh 25 min ago it fires in 5
        // min, and a due refresh fires at once.
        long delay = remainingRefreshDelay();
        disposables.add(
                Completable.timer(delay, TimeUnit.MILLISECONDS)
                        .subscribe(this::refresh)
        );
    }

    public void refreshIfStale() {
        // A failed last refresh forces a refresh even when one is not yet due.
        if (started) return;

        if (!AppPreferences.getInstance().isLastHurricaneSuccessful()
                || isRefreshDue()) {
            started = true;
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NetworkState networkState) {
        if (networkState == NetworkState.NT_CONNECTED) {
            refreshIfStale();
        }
    }

    /**
     * Created on the first call, and construction starts the asset and network loads, so that
     * first caller triggers them.
     */
    public static StormTrackManager getInstance() {
        if (instance == null) {
            synchronized (StormTrackManager.class) {
                if (instance == null)
                    instance = new StormTrackManager();
            }
        }
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The first listener needs a new disposable set because the last removeListener disposed the
     * old one. It then schedules the refresh and registers for network events. Every new listener
     * is given the current tracks at once, an empty list before any load. A listener added twice
     * is stored and notified twice.
     */
    public void addListener(TrackListener listener) {
        listeners.add(listener);
        if (listeners.size() == 1) {
            disposables = new CompositeDisposable();
            scheduleRefresh();
            EventBus.getDefault().register(this);
        }

        listener.onTracksLoaded(tracks);
    }

    public void removeListener(TrackListener listener) {
        listeners.remove(listener);
        // Unregisters and cancels pending fetches and timers only when the last listener leaves.
        if (listeners.isEmpty()) {
            EventBus.getDefault().unregister(this);
            cancelRequests();
        }
    }

    /**
     * Tests every ring of every polygon feature, holes included, so a point inside a hole counts
     * as inside; edges are rhumb lines, as geodesic is false. Returns false for a null location or
     * when no polygons are stored.
     */
    public boolean isInsidePolygon(WeatherLocation location) {
        if (location == null)
            return false;
        for (com.google.maps.android.data.geojson.GeoJsonFeature f : polygonFeatures) {
            com.google.maps.android.data.Geometry geometry = f.getGeometry();
            if (!"Polygon".equals(geometry.getGeometryType())) continue;
            com.google.maps.android.data.geojson.GeoJsonPolygon polygon = (com.google.maps.android.data.geojson.GeoJsonPolygon) geometry;
            List<? extends List<LatLng>> lines = polygon.getCoordinates();
            for (List<LatLng> line : lines) {
                if (f.getBoundingBox() != null) {
                    boolean result = com.google.maps.android.PolyUtil.containsLocation(location.getLatitude(), location.getLongitude(), line, false);
                    if (result) {
                        return true;
                    }
                } else {
                    boolean result = com.google.maps.android.PolyUtil.containsLocation(location.getLatitude(), location.getLongitude(), line, false);
                    if (result) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void refresh() {
        cancelRequests();
        disposables = new CompositeDisposable();
        loadTracks();
    }

    /**
     * Returns the CURRENT or INVEST advisory closest to mapPosition, measured in metres. A radius
     * of 0 means no limit; otherwise a nearest advisory beyond radius metres gives null.
     */
    public StormAdvisory findNearest(final WeatherLocation mapPosition, long radius) {
        if (mapPosition == null) {
            return null;
        }
        Location location = new Location("");
        location.setLatitude(mapPosition.getLatitude());
        location.setLongitude(mapPosition.getLongitude());

        double minDistance = Double.MAX_VALUE;
        StormAdvisory nearest = null;
        for (StormOverlay track : tracks) {
            if (track.getAdvisory() == null) continue;
            StormAdvisory advisory = track.getAdvisory();
            AdvisoryPosition position = advisory.getType();
            if (position != AdvisoryPosition.CURRENT
                    && position != AdvisoryPosition.INVEST)
                continue;

            Location l = new Location("");
            l.setLatitude(advisory.getPosition().latitude);
            l.setLongitude(advisory.getPosition().longitude);
            double distance = l.distanceTo(location);
            // The strict comparison keeps the first of equally distant advisories.
            if (minDistance > distance) {
                minDistance = distance;
                nearest = advisory;
            }
        }

        if (radius == 0)
            return nearest;

        if (minDistance > radius)
            nearest = null;
        return nearest;
    }


    /**
     * Collects the CURRENT and INVEST advisories in track order, then sorts them nearest first
     * only when a location is given.
     */
    public List<StormAdvisory> getActiveStormsNear(final WeatherLocation location) {
        List<StormAdvisory> storms = new ArrayList<>();
        for (StormOverlay track : tracks) {
            if (track.getAdvisory() == null) continue;
            StormAdvisory advisory = track.getAdvisory();
            AdvisoryPosition position = advisory.getType();
            if (position != AdvisoryPosition.CURRENT
                    && position != AdvisoryPosition.INVEST)
                continue;
            storms.add(advisory);
        }

        if (location == null) {
            return storms;
        }

        Location locationStart = new Location("");
        locationStart.setLatitude(location.getLatitude());
        locationStart.setLongitude(location.getLongitude());
        Collections.sort(storms, new DistanceComparator(locationStart));

        return storms;
    }

    /**
     * LatLng.equals compares exact coordinates, so only an advisory at precisely this position
     * matches; returns the first match or null.
     */
    public StormAdvisory findByPosition(LatLng position) {
        for (StormOverlay track : tracks) {
            if (track.getAdvisory() == null) continue;
            StormAdvisory advisory = track.getAdvisory();
            if (advisory.getPosition().equals(position))
                return advisory;
        }

        return null;
    }

    /**
     * Fetches on an io thread, parses the text into a JSONObject, extracts its features, converts
     * each to a StormOverlay and delivers on the main thread. An exception in any step reaches the
     * observer's onError, and nothing runs until subscription.
     */
    private Observable<List<StormOverlay>> fetchTracks(JsonSource source) {
        return Observable.create((ObservableOnSubscribe<String>) n -> {
            String json = source.fetch();
            n.onNext(json);
            n.onComplete();
        })
                .map((Function<String, JSONObject>) JSONObject::new)
                .map(o -> {
                    FeatureCollectionParser converter = new FeatureCollectionParser(o);
                    return converter.parseFeatures();
                })
                .map(f -> featureConverter.convertAll(f))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Iterates the live list, so a listener must not add or remove listeners inside its callback.
     */
    void notifyLoaded(List<StormOverlay> tracks) {
        for (TrackListener listener : listeners) {
            listener.onTracksLoaded(tracks);
        }
    }

    void notifyError(Throwable e) {
        for (TrackListener listener : listeners) {
            listener.onError(e);
        }
    }

}
