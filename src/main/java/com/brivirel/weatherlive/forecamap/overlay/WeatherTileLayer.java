/*
 * Shows one layer of a forecast feed as Google Maps ground overlays for a single chosen frame
 * time. The constructor picks the first frame later than the corrected server time. addTile keeps
 * a list of top-level TileNodes, where a smaller tile that falls inside a listed one becomes its
 * child. For tiles of the chosen time, addTile reads the image from the disk cache and posts an
 * overlay task through a shared Handler. updateSettings, run with new settings, drops tiles and
 * overlays outside the visible region. release marks the layer destroyed so later tiles are
 * ignored, and removes all overlays. The tiles and overlays lists are each guarded by a lock on
 * the list itself.
 */
package com.brivirel.weatherlive.forecamap.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import com.brivirel.weatherlive.forecamap.error.FeedException;
import com.brivirel.weatherlive.forecamap.feed.BoundsUtil;
import com.brivirel.weatherlive.forecamap.feed.ForecastFeed;
import com.brivirel.weatherlive.forecamap.feed.ForecastFrame;
import com.brivirel.weatherlive.forecamap.feed.ForecastResult;
import com.brivirel.weatherlive.forecamap.feed.ForecastSettings;
import com.brivirel.weatherlive.forecamap.feed.MapLayerType;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.jakewharton.DiskLruCache;

public class WeatherTileLayer implements TileLayer
{
    private final List<TileNode> tiles = new ArrayList<>();
    /**
     * Guarded by synchronizing on the list, as release and updateSettings do.
     */
    final List<GroundOverlay> overlays = new ArrayList<>();
    /**
     * Refreshed by updateViewport; addTile passes it and the pixel viewport to TileNode to count
     * children on screen.
     */
    private Projection projection;
    private final Rect viewport = new Rect();
    public boolean active = false;

    private ForecastResult source;
    private ForecastSettings settings;
    private MapLayerType key;
    GoogleMap map;

    public boolean refreshing = false;

    private DiskLruCache diskCache;
    /**
     * Frame time this layer displays; only frames with this value get a bitmap and an overlay.
     */
    private long timestamp;

    /**
     * Created on the thread that loads this class and shared by every layer.
     */
    private static Handler handler = new Handler();
    /**
     * Set by release; addTile returns at once afterwards.
     */
    boolean destroyed = false;

    public WeatherTileLayer(final ForecastResult source, final MapLayerType key, final
    GoogleMap map, final DiskLruCache diskCache) throws FeedException
    {
        this.source = source;
        this.settings = source.getSettings();
        this.key = key;
        this.map = map;
        updateViewport();
        this.diskCache = diskCache;
        ForecastFeed layer = source.getFeed(key);
        // A missing feed or an empty timeline fails construction, which also keeps selectFrameTime
        // from reading an empty list.
        if (layer == null || layer.getFrames().isEmpty()) {
            throw new FeedException();
        }
        this.timestamp = selectFrameTime(layer);
    }

    private void updateViewport()
    {
        this.projection = map.getProjection();
        VisibleRegion visibleZone = projection.getVisibleRegion();
        Point topLeft = projection.toScreenLocation(visibleZone.farLeft);
        Point bottomRight = projection.toScreenLocation(visibleZone.nearRight);
        // farLeft is the top-left and nearRight the bottom-right visible corner, so viewport holds
        // the visible area in screen pixels.
        viewport.set(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
    }

    @Override
    public ForecastSettings getSettings()
    {
        return settings;
    }

    @Override
    public void cancelLoading()
    {
        this.active = false;
    }

    public long getTimestamp()
    {
        return timestamp;
    }


    public long getLatestFrameTime()
    {
        return getFrames().getUpdateTime();
    }

    public void release()
    {
        destroyed = true;
        synchronized(overlays) {
            for (GroundOverlay overlay : overlays) {
                overlay.remove();
            }
            overlays.clear();
        }
    }

    private long selectFrameTime(final ForecastFeed feed)
    {
        final long now = ServerTimeClock.getCorrectedTimeMillis();
        final List<Long> timeline = feed.getFrames();
        // Example: frames at 10:00, 10:10 and 10:20 with a corrected time of 10:05 select 10:10;
        // timestamps that fail to parse are skipped.
        for (long frameTimestamp : timeline) {
            Date date = ForecastFeed.parseTimestamp(frameTimestamp);
            if (date == null) continue;
            if (date.getTime() > now) {
                return frameTimestamp;
            }
        }
        // When no frame lies in the future, the last frame is used.
        return timeline.get(timeline.size() - 1);
    }

    @Override
    public void invalidate()
    {
        this.refreshing = true;
        this.active = true;
    }

    @Override
    public ForecastFeed getFrames()
    {
        return source.getFeed(key);
    }

    @Override
    public String getName()
    {
        return source.getToken();
    }

    public void updateSettings(ForecastSettings settings)
    {
        this.settings = settings;
        this.refreshing = false;

        //update viewport
        updateViewport();
        final VisibleRegion region = projection.getVisibleRegion();

        //remove useless main tiles
        synchronized(tiles) {
            for (Iterator<TileNode> iterator = tiles.iterator(); iterator.hasNext();) {
                final TileNode node = iterator.next();
                // Children are cleared on every node, kept or not, so partial child groups start
                // over with the new projection.
                node.clearChildren();
                if (!BoundsUtil.intersects(region.latLngBounds, node.getBounds())) {
                    iterator.remove();
                }
            }
        }

        //stop this layer if no tiles available
        if (tiles.size() == 0) {
            // With no tile left in view, the layer stops being active.
            active = false;
        }

        //remove useless overlays
        synchronized(overlays) {
            for (Iterator<GroundOverlay> iterator = overlays.iterator(); iterator.hasNext();) {
                final GroundOverlay overlay = iterator.next();
                // Overlays outside the visible region are removed from the map as well as from the
                // list.
                if (!BoundsUtil.intersects(region.latLngBounds, overlay.getBounds())) {
                    overlay.remove();
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void addTile(final ForecastFrame frame)
    {
        synchronized(this) {
            if (destroyed) return;

            Bitmap bitmap = null;
            // Only frames of the displayed time need an image; if it is not in the disk cache, the
            // tile is not recorded at all.
            if (timestamp == frame.frame) {
                bitmap = loadBitmap(frame.key);
                if (bitmap == null) return;
            }

            final BoundsUtil bounds = BoundsUtil.forTile(frame.x, frame.y, settings.zoom);
            final TileNode tile = new TileNode(frame, bounds);

            synchronized(tiles) {

                if (tiles.contains(frame)) return;

                boolean drop = false;
                for (Iterator<TileNode> iterator = tiles.iterator(); iterator.hasNext(); ) {
                    final TileNode node = iterator.next();
                    // The new tile's bounds are compared with each listed node to find which one
                    // contains the other.
                    switch (node.relationTo(bounds)) {
                        case TR_CHILD:
                            // The new tile lies inside this node; once the node has all its
                            // visible children, the node is replaced in the list by those
                            // children.
                            if (node.addTileIfFull(tile, viewport, projection)) {
                                iterator.remove();
                                tiles.addAll(node.getChildren());
                            }
                            // Returns right after the list changes, so the iterator is not used
                            // after addAll; the new tile is kept only as a child and gets no
                            // overlay here.
                            return;
                        case TR_PARENT:
                            // A listed tile inside the new one is dropped; drop then stops an
                            // overlay being posted for the new tile.
                            iterator.remove();
                            drop = true;
                            break;
                        default:
                            break;
                    }
                }

                tiles.add(tile);
                if (!drop && timestamp == frame.frame) {
                    final GroundOverlayOptions options = new GroundOverlayOptions()
                            .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .anchor(0, 1)
                            .transparency(0f)
                            .positionFromBounds(bounds.getBounds())
                            .clickable(false);
                    // The overlay options are handed to the shared handler's thread through
                    // OverlayAddTask rather than used here.
                    handler.post(new OverlayAddTask(this, options));
                }
            }
        }
    }

    private Bitmap loadBitmap(String path)
    {
        try {
            DiskLruCache.Snapshot entry = diskCache.get(path);
            if (entry == null) return null;
            try {
                // The snapshot is closed in finally only after its first stream has been fully
                // decoded.
                final Bitmap bitmap = BitmapFactory.decodeStream(entry.getInputStream(0));
                if (bitmap == null) return null;
                return bitmap;
            } finally {
                entry.close();
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Does nothing; this layer shows no buffering progress.
     */
    @Override
    public void setBufferedFrame(int frame)
    {
    }
}
