package com.brivirel.weatherlive.slide;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.gltexture.TextureCache;

/**
 * Polls the texture cache for pending uploads for as long as the manager is not SHUTDOWN.
 */
public class SlideLoopThread extends Thread {
    private SlideManager2 manager;
    private TextureCache player;

    public SlideLoopThread(SlideManager2 manager, TextureCache player){
        this.manager = manager;
        this.player = player;
    }

    @Override
    public void run() {
        while (manager.getState() != ServiceState.SHUTDOWN) {
            // While not RUNNING, it checks the state again every 500 ms; an interrupt only ends
            // the current wait early.
            if (manager.getState() != ServiceState.RUNNING) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    continue;
                }
                continue;
            }
            // Normal Operation
            if (player.isLoadRequested()) {
                player.uploadIfReady(WeatherApplication.getInstance());
            }

            // Skips the 500 ms wait when shutdown began during the upload, so the loop ends
            // sooner.
            if (manager.getState() != ServiceState.SHUTDOWN) {
                player.waitFor(500);
            }
        }
    }
}
