package com.brivirel.weatherlive.forecamap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.amazon.geo.maps.GeoPoint;
import com.amazon.geo.maps.Projection;
import com.brivirel.weatherlive.forecamap.entities.AmazonTileBox;
import com.brivirel.weatherlive.forecamap.entities.TileBox;
import com.brivirel.weatherlive.forecamap.entities.TileKey;
import com.brivirel.weatherlive.forecamap.utils.MemoryLruCache;
import com.jakewharton.DiskLruCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class represents any overlay tile.
 */
public class GroundOverlay {

    public static enum TileRelation {
        /**
         * Current overlay is child for target overlay
         */
        TR_CHILD,
        /**
         * Current overlay is parent for target overlay
         */
        TR_PARENT,
        /**
         * Current overlay has some different rect from target overlay
         */
        TR_ENEMIES
    }

    /**
     * Current tile key
     */
    private final TileKey tileKey;
    /**
     * Current tile box
     */
    private final AmazonTileBox mTileBox;
    /**
     * Current overlay needs tile image. That tile image can be loaded from some
     * source. MemoryLRUCache is a source for a prepared tiles.
     */
    private final MemoryLruCache mMemoryLruCache;
    /**
     * Source to load tiles from disk.
     */
    private final DiskLruCache mDiskLruCache;

    private final GeoPoint topGeoPoint;
    private final GeoPoint bottomGeoPoint;

    private int mChildAmount;
    private List<GroundOverlay> mChildList;

    private Point point1;

    private Point point2;

    /**
     * Constructor.
     * 
     * @param tileKey
     *            tile key
     * @param mTileBox
     *            tile rect
     * @param cache
     *            source for prepared tile image.
     * @param diskLruCache
     *            source for image loaded from disk.
     */
    public GroundOverlay(TileKey tileKey, AmazonTileBox mTileBox, MemoryLruCache cache,
            DiskLruCache diskLruCache) {
        this.tileKey = tileKey;
        this.mTileBox = mTileBox;
        this.topGeoPoint = mTileBox.getTopGeoPoint();
        this.bottomGeoPoint = mTileBox.getBottomGeoPoint();
        mMemoryLruCache = cache;
        mDiskLruCache = diskLruCache;
        point1 = new Point();
        point2 = new Point();
    }

    public TileKey getKey() {
        return tileKey;
    }

    public int getZoom() {
        return tileKey.zoom;
    }

    public synchronized void resetData() {
        mMemoryLruCache.remove(tileKey.key);
    }

    /**
     * Source rect covering a full 256x256 tile bitmap; every cached tile image is drawn from this
     * rect, so tiles of another size would be cropped or stretched.
     */
    private static final Rect bitmapRect = new Rect(0, 0, 256, 256);

    /**
     * Method which will load image for current overlay from the disk cache
     * into the memory cache. Calling it on the ui thread can cause a small
     * interruption.
     */
    public void prepareImage() {
        try {
            // A missing disk entry gives a null snapshot and leaves the memory cache unchanged.
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(tileKey.key);
            if (snapshot != null) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(snapshot.getInputStream(0));
                    // let's MemoryLRUCache handle it
                    if (bitmap != null) {
                        mMemoryLruCache.put(tileKey.key, bitmap);
                    }
                } finally {
                    snapshot.close();
                }
            }
        } catch (OutOfMemoryError e) {
            // Out of memory while decoding only skips this tile; nothing is cached, so draw()
            // draws nothing for it until prepareImage() runs again.
            System.gc();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Methods which will draw the image for current overlay. Main goal is to
     * find the image in the source by key. If no image in source - nothing is
     * drawn.
     * 
     * @param canvas
     *            where to draw the rect.
     * @param projection
     *            needs to project current geo rect to the canvas bounds.
     * @param inputRect
     *            must contains rect for window
     */
    public synchronized void draw(Canvas canvas, Projection projection, Rect inputRect) {
        // Draws only what is already in the memory cache; a missing or recycled bitmap means the
        // tile is skipped, not loaded here.
        Bitmap bmp = mMemoryLruCache.get(tileKey.key);
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        projection.toPixels(topGeoPoint, point1);
        projection.toPixels(bottomGeoPoint, point2);
        // TODO Improve this block
        Rect rect = new Rect(point1.x, point1.y, point2.x, point2.y);
        // When the projected right edge is left of the left edge the tile is skipped, so an
        // inverted rect is never drawn.
        if (point2.x >= point1.x
                && (inputRect.contains(rect) || Rect.intersects(inputRect, rect))) {
            // After the bitmap, a red outline and the tile's x and y are drawn over it at an
            // offset of 10,30 px from the top-left corner.
            canvas.drawBitmap(bmp, bitmapRect, rect, null);
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStrokeWidth(1f);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);

            paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(20f);
            canvas.drawText(
                    "(" + tileKey.x + " ; " + tileKey.y + ")",
                    rect.left + 10,
                    rect.top + 30,
                    paint);
        }
    }

    @Override
    public int hashCode() {
        return tileKey.hashCode();
    }

    /**
     * Method compares current ground overlay with target overlay via their
     * normalized geo rects.
     * 
     * @param tileBox
     *            any other tile box to compare with current geo rect.
     * @return relation between current geo rect and target bitmap rect
     */
    public TileRelation determeneRelation(TileBox tileBox, Projection projection) {
        // Current rect
        Rect cRect = mTileBox.normilizeGeoRect();
        // Target rect
        Rect tRect = tileBox.normilizeGeoRect();
        if (cRect.contains(tRect)) {
            return TileRelation.TR_CHILD;
        } else if (tRect.contains(cRect)) {
            return TileRelation.TR_PARENT;
        } else {
            return TileRelation.TR_ENEMIES;
        }
    }

    /**
     * point1 and point2 are shared fields, so this call overwrites the points draw() and
     * addChild() also use.
     */
    public boolean intersects(Rect inputRect, Projection projection) {
        projection.toPixels(topGeoPoint, point1);
        projection.toPixels(bottomGeoPoint, point2);
        // TODO Improve this block
        Rect rect = new Rect(point1.x, point1.y, point2.x, point2.y);
        return inputRect.contains(rect) || Rect.intersects(inputRect, rect);
    }

    /**
     * Returns true once the number of added children reaches the expected count. The count is
     * fixed on the first call only, from the visible part of this tile in 256px steps; a 600x300
     * visible part gives ceil(300/256)=2 rows times ceil(600/256)=3 columns, 6 children. If the
     * tile does not intersect rect, the count keeps its earlier value.
     */
    public boolean addChild(GroundOverlay groundOverlay, Rect rect, Projection amazonProjection) {
        if (mChildList == null) {
            amazonProjection.toPixels(topGeoPoint, point1);
            amazonProjection.toPixels(bottomGeoPoint, point2);
            // TODO Improve this block
            Rect tRect = new Rect(point1.x, point1.y, point2.x, point2.y);
            if (tRect.intersect(rect)) {
                // Expected children: visible part of this tile in 256px tiles
                double dy = Math.ceil((tRect.bottom - tRect.top) / 256d);
                double dx = Math.ceil((tRect.right - tRect.left) / 256d);
                mChildAmount = (int) dy * (int) dx;
                // TODO Think about this line of code. Is that work correctly or
                // not?
            }
            mChildList = new ArrayList<GroundOverlay>(mChildAmount);
        }
        mChildList.add(groundOverlay);
        return mChildList.size() == mChildAmount;
    }

    public List<GroundOverlay> getChilds() {
        return mChildList;
    }

    /**
     * Must be called only after addChild(); with no children the list is null and this throws.
     */
    public void prepareChilds() {
        for (GroundOverlay child : mChildList) {
            child.prepareImage();
        }
    }

    /**
     * Each child is destroyed, releasing its cached image and its own children, before the list is
     * dropped; the next addChild() then computes the expected count again.
     */
    public void resetChilds() {
        if (mChildList != null) {
            Iterator<GroundOverlay> iterator = mChildList.iterator();
            while (iterator.hasNext()) {
                GroundOverlay groundOverlay = iterator.next();
                groundOverlay.destroy();
                iterator.remove();
            }
            mChildList = null;
        }
    }

    /**
     * Releases this tile's memory-cache image, then all child tiles.
     */
    public void destroy() {
        resetData();
        resetChilds();
    }
}
