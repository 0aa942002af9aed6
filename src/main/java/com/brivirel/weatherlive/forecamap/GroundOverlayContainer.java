package com.brivirel.weatherlive.forecamap;

import android.graphics.Point;
import android.graphics.Rect;

import com.brivirel.weatherlive.forecamap.entities.GoogleTileBox;
import com.brivirel.weatherlive.forecamap.entities.TileBox;
import com.brivirel.weatherlive.forecamap.entities.TileKey;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Maps counterpart of GroundOverlay that holds only tile geometry and children, with no
 * image caches or drawing.
 */
public class GroundOverlayContainer {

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
    private final GoogleTileBox mTileBox;

    private final LatLng topGeoPoint;
    private final LatLng bottomGeoPoint;

    private int mChildAmount;
    private List<GroundOverlayContainer> mChildList;

    private Point point1;

    private Point point2;

    /**
     * Constructor.
     * 
     * @param tileKey
     *            tile key
     * @param mTileBox
     *            tile rect
     */
    public GroundOverlayContainer(TileKey tileKey, GoogleTileBox mTileBox) {
        this.tileKey = tileKey;
        this.mTileBox = mTileBox;
        this.topGeoPoint = mTileBox.getTopGeoPoint();
        this.bottomGeoPoint = mTileBox.getBottomGeoPoint();
    }

    public TileKey getKey() {
        return tileKey;
    }

    public int getZoom() {
        return tileKey.zoom;
    }

    public LatLngBounds getBounds() {
        return mTileBox.getBounds();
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
    public TileRelation determeneRelation(TileBox tileBox) {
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

    public boolean addChild(GroundOverlayContainer groundOverlay, Rect rect,
            Projection amazonProjection) {
        if (mChildList == null) {
            point1 = amazonProjection.toScreenLocation(topGeoPoint);
            point2 = amazonProjection.toScreenLocation(bottomGeoPoint);

            // Left and right are taken from the second and first point, the reverse of
            // GroundOverlay.
            Rect mapRect = new Rect(point2.x, point1.y, point1.x, point2.y);

            if (mapRect.intersect(rect)) {
                // child tile width on screen is used as the tile size
                Point kPoint = amazonProjection.toScreenLocation(groundOverlay.topGeoPoint);
                Point jPoint = amazonProjection.toScreenLocation(groundOverlay.bottomGeoPoint);
                // A zero width makes the divisions infinite or NaN, so the count comes out wrong.
                int width = jPoint.x - kPoint.x;
                double dy = Math.ceil((double) (mapRect.bottom - mapRect.top) / width);
                double dx = Math.ceil((double) (mapRect.right - mapRect.left) / width);
                mChildAmount = (int) dy * (int) dx;
            }
            mChildList = new ArrayList<GroundOverlayContainer>(mChildAmount);
        }
        mChildList.add(groundOverlay);
        return mChildList.size() == mChildAmount;
    }

    public List<GroundOverlayContainer> getChilds() {
        return mChildList;
    }

    /**
     * Unlike GroundOverlay, children are only dropped from the list, not destroyed.
     */
    public void resetChilds() {
        if (mChildList != null) {
            mChildList.clear();
            mChildList = null;
        }
    }
}
