/*
 * While the manager reports RUNNING, this loop has the texture cache upload any textures it has
 * been asked to load and then calls the cache's waitFor(500). In any other state it sleeps 500 ms,
 * and it ends once the manager reports SHUTDOWN.
 */
package com.brivirel.weatherlive.slide;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.gltexture.TextureCache;

public class SlideLoopThread extends Thread {
    private SlideManager2 manager;
    private TextureCache textureCache;

    public SlideLoopThread(SlideManager2 manager, TextureCache textureCache){
        this.manager = manager;
        this.textureCache = textureCache;
    }

    @Override
    public void run() {
        while (manager.getState() != ServiceState.SHUTDOWN) {
            if (manager.getState() != ServiceState.RUNNING) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt, such as the one shutdown sends, ends the sleep early so the
                    // state is checked again at once.
                    continue;
                }
                continue;
            }
            // Normal Operation
            if (textureCache.isLoadRequested()) {
                textureCache.uploadIfReady(WeatherApplication.getInstance());
            }

            if (manager.getState() != ServiceState.SHUTDOWN) {
                textureCache.waitFor(500);
            }
        }
    }
}
