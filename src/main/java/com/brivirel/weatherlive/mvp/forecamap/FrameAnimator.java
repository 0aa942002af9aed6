package com.brivirel.weatherlive.mvp.forecamap;

import com.brivirel.weatherlive.forecamap.overlay.ForecastOverlay;

/**
 * Playback control of the shown forecast overlay for the seek bar and the play button. Without an
 * overlay it has no frames and does nothing.
 */
class FrameAnimator {
    private ForecastOverlay overlay;
    private int currentFrame;
    private boolean autoPlay = true;
    private boolean frameSelectedByUser;

    void setOverlay(ForecastOverlay overlay) {
        this.overlay = overlay;
        // A new overlay starts at its first frame and forgets the user's pick, so start may
        // autoplay it again.
        currentFrame = 0;
        frameSelectedByUser = false;
    }

    int getFrameCount() {
        return overlay == null ? 0 : overlay.getFrameCount();
    }

    int getCurrentFrame() {
        // Without an overlay the value from setCurrentFrame is reported; once one is set, the
        // overlay's own index wins.
        return overlay == null ? currentFrame : overlay.getFrameIndex();
    }

    void setCurrentFrame(int frame) {
        currentFrame = frame;
    }

    /**
     * Decodes the frame's tiles and swaps them in at once; runs on the main thread.
     */
    void showFrame(int frame) {
        // Out-of-range frames are ignored, e.g. frame 5 when there are 5 frames (valid 0 to 4).
        if (overlay == null || frame < 0 || frame >= overlay.getFrameCount()) return;
        overlay.clearNextOverlays();
        // The frame is preloaded before the index switches, so its tiles are ready when it is
        // shown.
        overlay.preloadFrame(frame);
        overlay.setFrameIndex(frame);
        overlay.updateTimeLabel(true);
    }

    void setFrameSelectedByUser(boolean selected) {
        frameSelectedByUser = selected;
    }

    /**
     * While seeking the timer must not move the frame under the finger.
     */
    void setSeeking(boolean seeking) {
        if (overlay != null) overlay.setPlaybackEnabled(!seeking);
    }

    void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    boolean isAutoPlay() {
        return autoPlay;
    }

    void stop() {
        if (overlay != null) overlay.stopAnimation(true);
    }

    /**
     * Resumes a playback that stop paused; a frame the user picked stays until play is pressed.
     */
    void start() {
        if (overlay == null) return;
        overlay.setPlaybackEnabled(true);
        if (!frameSelectedByUser && autoPlay) {
            overlay.startAnimation(true);
        }
    }

    void toggle() {
        if (overlay == null) return;
        // Pressing play releases a user-picked frame, so later start calls may autoplay again.
        frameSelectedByUser = false;
        overlay.toggleAnimation();
    }
}
