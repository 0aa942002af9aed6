package com.brivirel.weatherlive.forecamap;

import com.brivirel.weatherlive.forecamap.entities.TileKey;
import com.brivirel.weatherlive.forecamap.entities.TileSquare;
import com.brivirel.weatherlive.forecamap.entities.WeatherStats;

/**
 * Callback from tile loading back to the overlay that shows the tiles.
 */
public interface IGroundOverlay {

    /**
     * Inform about tile downloaded.
     */
    void tileDownloaded(TileKey key);

    /**
     * Inform about frame downloaded
     * 
     * @param frameIdx
     *            indicated downloaded frame
     */
    void frameDownloaded(int frameIdx);

    /**
     * Method informs that no tiles anymore for that overlay. It's time to
     * release some resources from here.
     */
    void tilesDownloaded();

    String getToken();

    WeatherStats getWeatherStats();

    /**
     * Called when loading stops with an error, not as the normal end after tilesDownloaded().
     */
    void loadingFailed();

    TileSquare getTileSquare();

    /**
     * Causes a view to be redrawn.
     */
    void postInvalidate();
}
