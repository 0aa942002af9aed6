/*
 * Lets the user scrub the forecast animation: dragging pauses playback, each user-driven progress
 * change maps to a frame index and shows it, and releasing the bar restarts autoplay.
 */
package com.brivirel.weatherlive.mvp.forecamap;

import android.widget.SeekBar;

class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {

    final ForecaGoogleMapFragment fragment;

    SeekChangeListener(ForecaGoogleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // Progress is read as a percentage of the last frame index and truncated: with 10 frames,
        // progress 50 gives 9 × 0.5 = 4.5, so frame 4, and progress 100 gives frame 9.
        int frame = (int) ((fragment.frameAnimator.getFrameCount() - 1.0F) * (progress / 100f));
        if (frame == fragment.frameAnimator.getCurrentFrame()) {
            return;
        }
        fragment.frameAnimator.setCurrentFrame(frame);
        fragment.frameAnimator.showFrame(frame);
        fragment.frameAnimator.setFrameSelectedByUser(true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.frameAnimator.setSeeking(true);
        // Playback is paused while the user drags; a frame picked by the drag stays until play is pressed.
        fragment.frameAnimator.stop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.frameAnimator.start();
        fragment.frameAnimator.setAutoPlay(true);
    }
}
