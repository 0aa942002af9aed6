package com.brivirel.weatherlive.forecamap.overlay;

import com.brivirel.weatherlive.forecamap.feed.ForecastFeed;
import com.brivirel.weatherlive.forecamap.feed.ForecastFrame;
import com.brivirel.weatherlive.forecamap.feed.ForecastSettings;

/**
 * A map overlay layer that is filled tile by tile from a forecast feed.
 */
public interface TileLayer
{
    /**
     * listener for tile loading events
     */
    public interface TileListener
    {
        public void onUpdate();
        public void onTileLoaded(ForecastFrame tile);
        public void onPlayingChanged(boolean playing);
        public void onFinish();
    }

    /**
     * get layer readable name
     */
    public String getName();

    /**
     * the tiles of frames up to this index are loaded
     */
    public void setBufferedFrame(final int frame);

    /**
     * add new tile and display it (if relevant to layer time)
     */
    public void addTile(final ForecastFrame tile);

    /**
     * mark the layer as refreshing and active
     */
    public void invalidate();

    /**
     * return the feed of this layer
     */
    public ForecastFeed getFrames();

    /**
     * get layer settings
     */
    public ForecastSettings getSettings();

    /**
     * Stops the layer from loading further tiles.
     */
    public void cancelLoading();
}
