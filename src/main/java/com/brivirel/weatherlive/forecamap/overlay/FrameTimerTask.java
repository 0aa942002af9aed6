package com.brivirel.weatherlive.forecamap.overlay;

import java.util.TimerTask;

/**
 * This task runs in a background thread and swaps the overlay sets every second.
 */
class FrameTimerTask extends TimerTask {

    final ForecastOverlay owner;

    FrameTimerTask(ForecastOverlay owner) {
        super();
        this.owner = owner;
    }

    /**
     * Runs on the Timer thread, so the label update is posted to the view's thread while
     * preloading stays in the background.
     */
    @Override
    public void run() {
        owner.advanceFrame();
        owner.timeLabel.post(() -> owner.updateTimeLabel(false));
        owner.preloadNextFrame();
    }
}
