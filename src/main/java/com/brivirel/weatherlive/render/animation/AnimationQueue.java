/*
 * Plays its animations one after another on a SlideDrawable. startSequence gives each animation
 * its start time, and apply hands the drawable to whichever animation is running. Once all have
 * ended, it keeps reapplying the last one so its end state holds. Access to the list is
 * synchronized on the list itself.
 */
package com.brivirel.weatherlive.render.animation;

import android.os.SystemClock;

import com.brivirel.weatherlive.gltexture.SlideDrawable;

import java.util.ArrayList;
import java.util.List;

public class AnimationQueue{
    private final List<Animation2> animations = new ArrayList<Animation2>();
    private Animation2 currentAnimation;


    private Animation2 findActiveAnimation() {
        synchronized (animations){
            for (Animation2 animation2 : animations) {
                if (animation2.isRunning())
                    return animation2;
            }
        }
        return null;
    }

    public void startSequence(long delay) {
        // Example with delay 100 at uptime 0 and durations 300 and 200: the starts are 100 and
        // 400, so the animations run back to back.
        long startTime = SystemClock.uptimeMillis() + delay;
        synchronized (animations) {
            for (Animation2 animation2 : animations) {
                animation2.setStartTime(startTime);
                startTime += animation2.getDuration();
            }
        }
    }

    public boolean hasInfiniteAnimation() {
        Animation2 animation2 = findActiveAnimation();
        return animation2 != null && animation2.isInfinite();
    }

    public boolean isComplete() {
        synchronized (animations){
            // Relies on the sequential start times: the last animation finishing means all of them
            // have.
            return (animations.isEmpty() || animations.get(animations.size() - 1).isFinished());
        }
    }

    public void start() {
        startSequence(0);
    }

    public boolean isRunning() {
        return findActiveAnimation() != null;
    }

    public boolean isQueued() {
        return !isComplete();
    }

    public void add(Animation2 fadeAnimation) {
        synchronized (animations) {
            animations.add(fadeAnimation);
        }
    }

    public void clear() {
        synchronized (animations) {
            animations.clear();
        }
    }

    public void apply(SlideDrawable slideDrawable) {
        synchronized (animations){
            if (animations.isEmpty()) return;
        }
        // The cached animation is reused while it runs; otherwise the list is scanned again.
        if (currentAnimation == null || !currentAnimation.isRunning()) {
            currentAnimation = findActiveAnimation();
        }
        if (currentAnimation != null)
            currentAnimation.apply(slideDrawable);
        else if (isComplete()) {
            synchronized (animations){
                if(!animations.isEmpty())
                    animations.get(animations.size() - 1).apply(slideDrawable);
            }
        }
    }
}
