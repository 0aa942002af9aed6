/*
 * Wraps one forecast tile with its geographic bounds and collects the smaller tiles that fall
 * inside it. relationTo compares the rectangle of this tile with a given region to say which one
 * contains the other. addTileIfFull adds a child and reports when enough children have arrived to
 * cover the visible part of this tile on screen, sized by the pixel width of a child. Children and
 * the expected count are set up on the first child and reset by clearChildren.
 */
package com.brivirel.weatherlive.forecamap.overlay;

import android.graphics.Point;
import android.graphics.Rect;

import com.brivirel.weatherlive.forecamap.feed.BoundsUtil;
import com.brivirel.weatherlive.forecamap.feed.ForecastFrame;
import com.brivirel.weatherlive.forecamap.feed.TileViewport;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class TileNode
{
    //main tile
    private final ForecastFrame tile;
    private final BoundsUtil geometry;
    private final LatLng minLatLng;
    private final LatLng maxLatLng;
    /**
     * Null until the first child arrives and null again after clearChildren, so the next child
     * recomputes the expected count with the current projection.
     */
    private List<TileNode> children;
    private Point topLeft, bottomRight;
    /**
     * Only recomputed when the tile overlaps the viewport; otherwise it keeps its previous value,
     * which is zero at first.
     */
    private int expectedCount;

    public enum TileRelation
    {
        TR_CHILD,
        TR_PARENT,
        TR_ENEMIES
    }

    public TileNode(final ForecastFrame tile, final BoundsUtil geometry)
    {
        this.tile = tile;
        this.geometry = geometry;
        //tile corner coordinates
        this.minLatLng = geometry.getSouthwest();
        this.maxLatLng = geometry.getNortheast();
    }

    public LatLngBounds getBounds()
    {
        return geometry.getBounds();
    }

    public List<TileNode> getChildren()
    {
        return children;
    }

    /**
     * get source object
     */
    public ForecastFrame getTile()
    {
        return tile;
    }

    public void clearChildren()
    {
        if (children != null) {
            children.clear();
            children = null;
        }
    }

    @Override
    public int hashCode() {
        return tile.hashCode();
    }

    public TileRelation relationTo(final TileViewport region)
    {
        //current main tile bounds rectangle
        final Rect src = geometry.toRect();
        final Rect dst = region.toRect();

        // Containment is tested from this tile first, so equal rectangles count as TR_CHILD.
        if (src.contains(dst)) {
            return TileRelation.TR_CHILD;
        } else if (dst.contains(src)) {
            return TileRelation.TR_PARENT;
        }
        return TileRelation.TR_ENEMIES;
    }

    public boolean addTileIfFull(final TileNode node, final Rect viewport, final Projection projection)
    {
        if (children == null) {
            //project map points
            topLeft = projection.toScreenLocation(minLatLng);
            bottomRight = projection.toScreenLocation(maxLatLng);

            //get main tile size over the viewport
            final Rect region = new Rect(topLeft.x, bottomRight.y, bottomRight.x, topLeft.y);
            // intersect shrinks region to the part that lies inside the viewport.
            if (region.intersect(viewport)) {
                final Point childTopLeft = projection.toScreenLocation(node.minLatLng);
                final int width = projection.toScreenLocation(node.maxLatLng).x - childTopLeft.x;
                //number of child tiles covering the visible part of the main tile
                expectedCount = ((int)(Math.ceil((region.bottom - region.top) / (double)width))) * (int)(Math.ceil((region.right - region.left) / (double)width));
            }
            children = new ArrayList<>(expectedCount);
        }

        children.add(node);
        return children.size() == expectedCount;
    }
}
