/*
 * Plays one forecast layer on a GoogleMap as an animation of ground overlays. addTile sorts
 * incoming tiles into per-frame TileNode lists in overlaysByFrame and decodes only those of the
 * shown and the following frame into currentOverlays (visible) and nextOverlays (hidden).
 * startAnimation runs FrameTimerTask on a Timer, which calls advanceFrame to swap the two sets,
 * refreshes the label and preloads the new following frame. Map changes from other threads go
 * through runnables posted to the shared handler, while locks on this object, on each node list
 * and on both overlay lists guard the shared state.
 */
package com.brivirel.weatherlive.forecamap.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.SparseArray;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.forecamap.error.FeedException;
import com.brivirel.weatherlive.forecamap.feed.BoundsUtil;
import com.brivirel.weatherlive.forecamap.feed.ForecastFeed;
import com.brivirel.weatherlive.forecamap.feed.ForecastFrame;
import com.brivirel.weatherlive.forecamap.feed.ForecastResult;
import com.brivirel.weatherlive.forecamap.feed.ForecastSettings;
import com.brivirel.weatherlive.forecamap.feed.MapLayerType;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import timber.log.Timber;

import app.util.RelativeTimeFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Animated forecast overlay that keeps the tiles of the current and the next frame
 * as ground overlays on the map.
 * <p/>
 * The overlay lists are synchronized because they are touched from the worker thread
 * and from the main thread.
 */
public class ForecastOverlay implements TileLayer {

    /**
     * Made without a looper argument, so it posts to the looper of the thread that first loads
     * this class; one queue keeps posted map changes in order.
     */
    private static Handler handler = new Handler();
    private final UserSettings settings;
    private ForecastSettings layer;
    private MapLayerType layerType;
    GoogleMap map;
    private Projection projection;
    private com.jakewharton.DiskLruCache tileCache;
    private final TileListener callback;

    // these variables keep track of the state
    private List<Long> timestamps;
    private int frameIndex;
    public boolean animating = false;
    public boolean loading = false;
    /**
     * Slots 0 to 7 are made in the constructor, which covers every position since getFrames never
     * yields more than eight timestamps.
     */
    private final SparseArray<List<TileNode>> overlaysByFrame;
    List<GroundOverlay> currentOverlays;
    /**
     * Added with transparency 1, so these stay hidden until a swap makes them the current set.
     */
    List<GroundOverlay> nextOverlays;
    private Rect visibleRect;
    private ForecastResult feed;
    private final SeekBar progressBar;
    final TextView timeLabel;
    /**
     * Non-null exactly while playback runs; the start, stop and toggle methods use it as the
     * running flag.
     */
    private Timer frameTimer;
    /**
     * Set by stopAnimation; startAnimation(true) resumes only after a stop that was a user pause.
     */
    private boolean pausedByUser = false;
    private boolean enabled = true;
    private boolean playbackEnabled = true;
    /**
     * Set by release; the add tasks and addTile check it to drop tiles arriving later.
     */
    boolean destroyed = false;

    public ForecastOverlay(ForecastResult feed, MapLayerType layerType, GoogleMap map,
            com.jakewharton.DiskLruCache tileCache,
            SeekBar progressBar, TextView label, TileListener callback, UserSettings settings)
            throws FeedException {
        this.feed = feed;
        this.layer = this.feed.getSettings();
        this.layerType = layerType;
        this.map = map;
        projection = map.getProjection();
        final VisibleRegion r = projection.getVisibleRegion();
        final Point upperLeft = projection.toScreenLocation(r.farLeft);
        final Point lowerRight = projection.toScreenLocation(r.nearRight);
        this.visibleRect = new Rect(upperLeft.x, upperLeft.y, lowerRight.x, lowerRight.y);
        this.tileCache = tileCache;

        // Without a feed for this layer type nothing can play, so construction stops with
        // FeedException.
        ForecastFeed thisFeed = this.feed.getFeed(layerType);
        if (thisFeed == null) {
            throw new FeedException();
        }

        this.timestamps = thisFeed.getFrames();
        this.frameIndex = 0;
        this.currentOverlays = Collections
                .synchronizedList(new ArrayList<GroundOverlay>(
                        this.layer.tileCount));
        this.nextOverlays = Collections
                .synchronizedList(new ArrayList<GroundOverlay>(
                        this.layer.tileCount));
        this.overlaysByFrame = new SparseArray<>(8);
        for (int i = 0; i < 8; i++) {
            this.overlaysByFrame.append(i, new ArrayList<TileNode>(this.layer.tileCount));
        }
        this.settings = settings;
        this.progressBar = progressBar;
        this.timeLabel = label;
        this.callback = callback;
        updateTimeLabel(false);
        progressBar.setSecondaryProgress(0);
    }

    /**
     * Removes each overlay from the list and from the map at once on the calling thread; unlike
     * removeOverlays nothing is posted.
     */
    public void clearNextOverlays() {
        synchronized (nextOverlays) {
            Iterator<GroundOverlay> iterator = nextOverlays.iterator();
            while (iterator.hasNext()) {
                GroundOverlay next = iterator.next();
                iterator.remove();

                next.remove();
            }
        }
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public String getTimeText() {
        return timeLabel.getText().toString();
    }

    public int getFrameCount() {
        return timestamps.size();
    }

    /**
     * Loads the next layer regardless of the current loading state or
     * whether animation is started.
     */
    public void preloadNextFrame() {
        long start = System.currentTimeMillis();

        // With 8 frames and frameIndex 7 this wraps to 0.
        int index = (frameIndex + 1) >= timestamps.size() ? 0 : (frameIndex + 1);
        List<TileNode> nodes = overlaysByFrame.get(index);

        // The list stays locked while every tile is decoded, so addTile for this frame waits until
        // preloading ends.
        synchronized (nodes) {
            final int count = nodes.size();
            for (int i = 0; i < count; ++i) {
                TileNode node = nodes.get(i);
                Bitmap bitmap = loadBitmap(node.getTile().key);
                if (bitmap != null) {
                    try {
                        GroundOverlayOptions go = new GroundOverlayOptions()
                                .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                                .positionFromBounds(node.getBounds())
                                .transparency(1f);

                        // Decoding happens here, but the map call is posted; the overlay joins
                        // nextOverlays when it runs on the handler.
                        handler.post(() -> {
                            nextOverlays.add(map.addGroundOverlay(go));
                        });
                    } catch (OutOfMemoryError e) {
                        // no matter what happens, the app should remain alive
                        System.gc();
                    }
                }
            }
        }

        long total = System.currentTimeMillis() - start;
        Timber.i("Total for frame: %d", total);
    }

    /**
     * Moves to the next frame and swaps the current and the next overlay sets.
     */
    public void advanceFrame() {
        // Called by FrameTimerTask on the timer thread. The hide and show tasks are queued before
        // the removals from removeOverlays, so on the map the old tiles are hidden and the new
        // ones shown before the old ones are removed.
        synchronized (this) {
            frameIndex = (frameIndex + 1) >= timestamps.size() ? 0 : (frameIndex + 1);

            synchronized (currentOverlays) {
                for (GroundOverlay overlay : currentOverlays) {
                    handler.post(new OverlayHideTask(this, overlay));
                }
            }

            synchronized (nextOverlays) {
                for (GroundOverlay overlay : nextOverlays) {
                    handler.post(new OverlayShowTask(this, overlay));
                }
            }

            // removeOverlays already empties the list; it then takes over the next set, and
            // nextOverlays stays empty until preloadNextFrame or addTile fills it.
            removeOverlays(currentOverlays);
            currentOverlays.clear();

            currentOverlays.addAll(nextOverlays);
            nextOverlays.clear();
        }
    }

    /**
     * The timer stops first, destroyed then makes pending add tasks and later addTile calls drop
     * their tiles, and both sets are posted for removal.
     */
    public void release() {
        stopAnimation(true);
        destroyed = true;
        removeOverlays(currentOverlays);
        removeOverlays(nextOverlays);
    }

    /**
     * A running timer means playing. Pausing disables the overlay and stops without a user-pause
     * mark; resuming re-enables it, but a timer starts only while animating is true.
     */
    public void toggleAnimation() {
        if (frameTimer != null) {
            setEnabled(false);
            stopAnimation(false);
        } else {
            setEnabled(true);
            startAnimation(false);
        }
    }

    public void setPlaybackEnabled(boolean playbackEnabled) {
        this.playbackEnabled = playbackEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Loads the given frame regardless of the current loading state or
     * whether animation is started. This method blocks until all frame tiles
     * have been added to the next layer.
     */
    public void preloadFrame(int index) {
        // Unlike preloadNextFrame this adds to the map and to nextOverlays directly, so the
        // caller's thread does the map work and is held while tiles decode; index must be a slot
        // from 0 to 7.
        long start = System.currentTimeMillis();

        List<TileNode> nodes = overlaysByFrame.get(index);
        synchronized (nodes) {
            final int count = nodes.size();
            for (int i = 0; i < count; ++i) {
                TileNode node = nodes.get(i);
                Bitmap bitmap = loadBitmap(node.getTile().key);
                if (bitmap != null) {
                    GroundOverlayOptions go = new GroundOverlayOptions()
                            .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .transparency(1f)
                            .positionFromBounds(node.getBounds());

                    nextOverlays.add(map.addGroundOverlay(go));
                }
            }
        }

        long total = System.currentTimeMillis() - start;
        Timber.i("Total for frame: %d", total);
    }

    /**
     * Expects nextOverlays to hold the target frame, as preloadFrame(index) leaves it;
     * transparencies are set right here, the old set is posted for removal and the next set
     * becomes current.
     */
    public void setFrameIndex(int index) {
        synchronized (this) {
            frameIndex = index;

            synchronized (nextOverlays) {
                for (GroundOverlay overlay : nextOverlays) {
                    overlay.setTransparency(0f);
                }
            }

            synchronized (currentOverlays) {
                for (GroundOverlay overlay : currentOverlays) {
                    overlay.setTransparency(1f);
                }
            }

            removeOverlays(currentOverlays);
            currentOverlays.clear();

            currentOverlays.addAll(nextOverlays);
            nextOverlays.clear();
        }
    }

    /**
     * An unparseable timestamp leaves label and seek bar as they were. Progress with 8 frames and
     * frameIndex 3 is 3 / 7 * 100 = 42.86, cut to 42.
     */
    public void updateTimeLabel(boolean skipSeekBar) {
        final Date date = ForecastFeed.parseTimestamp(timestamps.get(frameIndex));
        if (date == null) {
            return;
        }
        timeLabel.setText(RelativeTimeFormatter.formatMapTime(date, layerType));
        if (!skipSeekBar) {
            int progress = (int) ((float) frameIndex / (timestamps.size() - 1) * 100);
            progressBar.setProgress(progress);
        }
    }

    /**
     * This method replaces the existing layer definition used to describe map bounds and
     * tile resolution.
     *
     * @param layer new layer definition to be applied
     */
    public void updateLayer(ForecastSettings layer) {
        this.layer = layer;
        this.loading = false;

        // update projection
        this.projection = map.getProjection();
        final VisibleRegion r = projection.getVisibleRegion();
        final Point upperLeft = projection.toScreenLocation(r.farLeft);
        final Point lowerRight = projection.toScreenLocation(r.nearRight);
        this.visibleRect = new Rect(upperLeft.x, upperLeft.y, lowerRight.x, lowerRight.y);

        // remove all tile nodes that are outside the view
        for (int i = 0; i < timestamps.size(); ++i) {
            List<TileNode> nodes = overlaysByFrame.get(i);

            synchronized (nodes) {
                Iterator<TileNode> iterator = nodes.iterator();
                while (iterator.hasNext()) {
                    TileNode next = iterator.next();
                    next.clearChildren();

                    if (!BoundsUtil.intersects(r.latLngBounds, next.getBounds())) {
                        iterator.remove();
                    }
                }
            }

            // a frame without tiles stops the playback
            if (nodes.size() == 0) {
                // Clearing animating keeps the startAnimation call at the end from restarting the
                // timer.
                animating = false;
                stopAnimation(false);
            }
        }

        // remove the overlays that are outside the view
        synchronized (currentOverlays) {
            // Off-screen overlays are removed from the map here on the calling thread, not posted.
            Iterator<GroundOverlay> iterator = currentOverlays.iterator();
            while (iterator.hasNext()) {
                GroundOverlay next = iterator.next();

                if (!BoundsUtil.intersects(r.latLngBounds, next.getBounds())) {
                    next.remove();
                    iterator.remove();
                }
            }
        }

        synchronized (nextOverlays) {
            Iterator<GroundOverlay> iterator = nextOverlays.iterator();
            while (iterator.hasNext()) {
                GroundOverlay next = iterator.next();

                if (!BoundsUtil.intersects(r.latLngBounds, next.getBounds())) {
                    next.remove();
                    iterator.remove();
                }
            }
        }

        // startAnimation only creates a timer when none runs, so a layer that is already playing
        // is left as it is.
        if (animating) {
            startAnimation(false);
        } else {
            updateTimeLabel(false);
        }
    }

    @Override
    public void invalidate() {
        // Marks loading and playing, starts the timer if allowed, and posts onFinish through the
        // seek bar's message queue.
        loading = true;
        animating = true;
        startAnimation(false);

        progressBar.post(callback::onFinish);
    }

    @Override
    public void cancelLoading() {
        // animating clears at once; onUpdate and the stop run later on the seek bar's thread, in
        // that order.
        animating = false;
        progressBar.post(() -> {
            callback.onUpdate();
            stopAnimation(false);
        });

    }

    @Override
    public ForecastFeed getFrames() {
        // The whole feed for this layer, not the copy limited to maxFrames that drives playback.
        return feed.getFeed(layerType);
    }

    /**
     * Starts {@code this} layer, so that existing frame buffers are displayed for the user.
     *
     * @param fromPause if {@code true}, only resumes playback that was paused by the user
     */
    public void startAnimation(boolean fromPause) {
        // Returns early when playback is off, when asked to resume after a stop that was not a
        // user pause, or when the overlay is disabled.
        if (!playbackEnabled) {
            return;
        }

        if (fromPause && !pausedByUser) {
            return;
        }

        if (!enabled) {
            return;
        }

        // At most one timer exists; FrameTimerTask first runs after 250 ms, then every 1000 ms, on
        // the timer's thread.
        if (animating && frameTimer == null) {
            frameTimer = new Timer();
            frameTimer.scheduleAtFixedRate(new FrameTimerTask(this), 250, 1000);

            handler.post(() -> callback.onPlayingChanged(true));
        }
    }

    @Override
    public ForecastSettings getSettings() {
        return layer;
    }

    /**
     * Stops the playback and removes any pending frame updates.
     */
    public void stopAnimation(boolean userPause) {
        // Nothing happens without a running timer, so pausedByUser keeps its old value;
        // onPlayingChanged(false) is called on this thread, not posted as in startAnimation.
        if (frameTimer != null) {
            frameTimer.cancel();
            frameTimer = null;

            callback.onPlayingChanged(false);
            this.pausedByUser = userPause;
        }
    }

    @Override
    public String getName() {
        return feed.getToken();
    }

    public boolean isLayerType(MapLayerType layerType) {
        return layerType == this.layerType;
    }

    @Override
    public void setBufferedFrame(int frame) {
        // update the buffering indicator
        progressBar.post(() -> {
            // Same scale as updateTimeLabel: frame 5 of 8 gives 5 / 7 * 100 = 71.43, cut to 71.
            int progress =
                    (int) ((float) frame / (timestamps.size() - 1) * 100);
            progressBar.setSecondaryProgress(progress);
        });
    }

    @Override
    public void addTile(ForecastFrame frame) {
        // The lock on this object is the one advanceFrame and setFrameIndex take, so the shown and
        // next positions cannot move while a tile is placed.
        synchronized (this) {
            // notify the listener on the main thread
            handler.post(() -> callback.onTileLoaded(frame));

            // The listener hears of every tile, even after release.
            if (destroyed) {
                // still some frames remaining to dispatch, drop them all
                return;
            }

            Bitmap loaded = null;
            int nextDisplayIndex = frameIndex + 1 >= timestamps.size() ? 0 : (frameIndex + 1);

            // we don't actually have to prepopulate more than two buffers
            if (timestamps.get(nextDisplayIndex) == frame.frame
                    || timestamps.get(frameIndex) == frame.frame) {
                // Only tiles of the shown or the following frame are decoded; one whose image
                // cannot be read is not recorded, while tiles of other frames become nodes without
                // a bitmap.
                loaded = loadBitmap(frame.key);
                if (loaded == null) {
                    return;
                }
            }

            // determine if the decoded tile should be added as a new tile,
            // or replace one or more children of the existing tile.
            BoundsUtil bounds = BoundsUtil.forTile(frame.x, frame.y, layer.zoom);
            TileNode node = new TileNode(frame, bounds);
            // frame.frame must be one of the timestamps; its position picks the node list.
            List<TileNode> nodes
                    = overlaysByFrame.get(timestamps.indexOf(frame.frame));

            // acquiring lock
            synchronized (nodes) {
                if (nodes.contains(frame)) {
                    return;
                }

                boolean replacedParent = false;
                Iterator<TileNode> iterator = nodes.iterator();
                while (iterator.hasNext()) {
                    TileNode next = iterator.next();
                    // Other relations leave the existing node alone and the scan goes on.
                    switch (next.relationTo(bounds)) {
                        case TR_PARENT:
                            // the existing tile is replaced by the new one
                            iterator.remove();
                            replacedParent = true;
                            break;

                        case TR_CHILD:
                            // the new tile is a child of the current one, we need to determine
                            // if all other children have been loaded or currently being loaded
                            if (next.addTileIfFull(node, visibleRect, projection)) {
                                // all children are loaded, the parent tile can be removed now
                                iterator.remove();
                                // The method returns right after this, so the iterator is never
                                // used once the list has grown.
                                nodes.addAll(next.getChildren());
                            }
                            // no more modifications to the list since this point
                            return;
                    }
                }

                // A tile that replaced a parent is kept as a node only and gets no overlay here.
                nodes.add(node);
                if (replacedParent) {
                    return;
                }

                // append the frame's corresponding overlay representation directly to a
                // displayable list
                if (timestamps.get(frameIndex) == frame.frame) {
                    // loaded is non-null here, since shown-frame tiles without a bitmap already
                    // returned; they go on visible, with transparency 0 and the anchor at the
                    // lower-left corner.
                    synchronized (currentOverlays) {
                        GroundOverlayOptions go = new GroundOverlayOptions()
                                .image(BitmapDescriptorFactory.fromBitmap(loaded))
                                .anchor(0, 1)
                                .transparency(0.0f)
                                .positionFromBounds(bounds.getBounds());

                        handler.post(new AddCurrentOverlayTask(this, go));
                    }
                } else if (timestamps.get(nextDisplayIndex) == frame.frame) {
                    // Following-frame tiles go on with transparency 1 and appear only when
                    // advanceFrame posts OverlayShowTask for them.
                    synchronized (nextOverlays) {
                        GroundOverlayOptions go = new GroundOverlayOptions()
                                .image(BitmapDescriptorFactory.fromBitmap(loaded))
                                .anchor(0, 1)
                                .transparency(1.0f)
                                .positionFromBounds(bounds.getBounds());

                        handler.post(new AddNextOverlayTask(this, go));
                    }
                }
            }
        }
    }

    /**
     * Returns null for a missing key, a stream that does not decode, an IOException or running out
     * of memory, where bitmap is still null after the catch; the snapshot is closed either way.
     */
    private Bitmap loadBitmap(String key) {
        Bitmap bitmap = null;
        try {
            com.jakewharton.DiskLruCache.Snapshot snapshot
                    = tileCache.get(key);
            if (snapshot == null) {
                return null;
            }

            try {
                bitmap = BitmapFactory.decodeStream(snapshot.getInputStream(0));
            } finally {
                snapshot.close();
            }
            if (bitmap == null) {
                return null;
            }
        } catch (OutOfMemoryError e) {
            // no matter what happens, the app should be robust
            System.gc();
        } catch (IOException ignored) {
            // drop this tile
            return null;
        }
        return bitmap;
    }

    /**
     * Empties the list at once under its lock but posts each removal, so callers see an empty list
     * before the overlays leave the map.
     */
    private void removeOverlays(List<GroundOverlay> overlays) {
        // the map overlays are removed on the main thread
        synchronized (overlays) {
            Iterator<GroundOverlay> iter = overlays.iterator();
            while (iter.hasNext()) {
                GroundOverlay overlay = iter.next();

                iter.remove();
                handler.post(new OverlayRemoveTask(this, overlay));
            }
        }
    }
}
