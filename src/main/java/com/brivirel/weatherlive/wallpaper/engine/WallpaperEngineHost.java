package com.brivirel.weatherlive.wallpaper.engine;

/**
 * Host of a GL wallpaper engine; the slide renderer asks it for frames through the callback.
 */
public class WallpaperEngineHost {

    public interface EngineCallback {
        void requestRender();

        void setRenderMode(int mode);
    }
}
