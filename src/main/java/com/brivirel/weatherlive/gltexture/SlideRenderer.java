/*
 * Rotates through a set of weather slides for either a GLSurfaceView or a wallpaper engine host,
 * and decides which slides and textures stay alive each frame. drawFrame runs under the lock each
 * frame. It requests at most one missing texture at a time, and it advances the slide indices when
 * the current slide is finished and animations are allowed, or when loadSlideSet has flagged a
 * reset. It then rebuilds activeSlides and activeTextureIds through updateSlides and evicts every
 * texture outside that set. loadSlideSet swaps in a new slide list, and slides from the old list
 * linger in cachedSlides until they report dead.
 */
package com.brivirel.weatherlive.gltexture;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.SparseBooleanArray;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.slide.SlideSet;
import com.brivirel.weatherlive.slide.WeatherSlide;
import com.brivirel.weatherlive.wallpaper.engine.WallpaperEngineHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.opengles.GL10;

public class SlideRenderer implements TextureCache.OnBitmapLoadListener {
    /**
     * Guards the slide lists, indices and flags; it is reentrant because drawFrame calls
     * isCurrentFinished and isCurrentRunning, which lock again through getCurrentSlide.
     */
    private final ReentrantLock lock = new ReentrantLock();

    private final ArrayList<WeatherSlide> slides = new ArrayList<>();
    /**
     * Slides of the previous set, still drawn while they end; updateSlides copies the ones not yet
     * dead back into activeSlides.
     */
    private final ArrayList<WeatherSlide> cachedSlides = new ArrayList<>();
    /**
     * Used as a set of texture ids (every value is true); evictUnused receives it after each
     * advance.
     */
    private final SparseBooleanArray activeTextureIds = new SparseBooleanArray();

    /**
     * -1 means no slide has been chosen yet, so getCurrentSlide returns null and the current slide
     * counts as finished.
     */
    private int currentIndex = -1;
    private int nextIndex;
    private int nextNextIndex;
    /**
     * Uptime 5000 ms after the last advance; drawFrame will not drop to render-when-dirty before
     * this.
     */
    private long nextAdvanceTime;
    /**
     * Measured with elapsedRealtime, unlike nextAdvanceTime which uses uptimeMillis; only
     * hasCooldownElapsed reads it.
     */
    private long lastChangeTime;
    private boolean needsReset;
    private boolean firstFrame;
    /**
     * Set by animateTransition after a fade-out; while true, the next advance keeps currentIndex
     * so the same slide transitions into the following one.
     */
    private boolean flipped;

    private TextureCache textureCache;
    private SlideSet slideSet;

    /**
     * Two-slot buffer filled by slideSet.copyFirstIds; only the first slideSetTextureCount entries
     * are valid.
     */
    private int[] slideSetTextureIds = new int[2];
    private int slideSetTextureCount = 0;
    private UserSettings settings;
    private final ArrayList<WeatherSlide> activeSlides = new ArrayList<>();
    private GLSurfaceView surfaceView;
    private WallpaperEngineHost.EngineCallback hostCallback;

    /**
     * Surface-view variant: hostCallback stays null, so redraw and render-mode calls go only to
     * the view.
     */
    SlideRenderer(TextureCache textureCache, GLSurfaceView surfaceView) {
        this.textureCache = textureCache;
        this.surfaceView = surfaceView;
        firstFrame = true;
        settings = UserSettings.getInstance();
    }

    /**
     * Wallpaper variant: surfaceView stays null, so redraw and render-mode calls go only to the
     * host callback.
     */
    public SlideRenderer(TextureCache textureCache, WallpaperEngineHost.EngineCallback engineCallback) {
        super();
        this.textureCache = textureCache;
        this.hostCallback = engineCallback;
        firstFrame = true;
        settings = UserSettings.getInstance();
    }

    public WeatherSlide getCurrentSlide() {
        lock.lock();
        try {
            // A pending reset hides the current slide, so drawFrame treats it as finished until
            // the reset advance has run.
            if (slides.isEmpty() || currentIndex == -1 || needsReset) return null;
            return slides.get(currentIndex);
        } finally {
            lock.unlock();
        }

    }

    public void drawFrame(GL10 gl) {
        lock.lock();
        try {
            if (activeSlides.size() == 0 && slides.size() == 0 && slideSet == null) {
                // nothing to display
                return;
            } else {
                // we have something to display
                if (textureCache.isReady()) {
                    // Only the first unloaded id is requested per frame (break). onFrameReady then
                    // requests another redraw, which picks up the next one.
                    for (int i = 0; i < activeTextureIds.size(); i++) {
                        if (!textureCache.isLoaded(activeTextureIds.keyAt(i))) {
                            textureCache.requestLoad(activeTextureIds.keyAt(i), this);
                            break;
                        }
                    }
                }
                if (textureCache.isReady() && slideSet != null) {
                    // Re-copied every frame because the preloaded set can be replaced by
                    // setSlideSet between frames.
                    slideSetTextureCount = slideSet.copyFirstIds(slideSetTextureIds);
                    for (int i = 0; i < slideSetTextureCount; i++) {
                        if (!textureCache.isLoaded(slideSetTextureIds[i])) {
                            textureCache.requestLoad(slideSetTextureIds[i], this);
                            break;
                        }
                    }
                }

                boolean animated;

                boolean isCurrentSlideFinished = isCurrentFinished();

                // advance to the next slide
                animated = settings.isAnimationsEnabled() &&
                        WeatherApplication.getInstance().getBatteryMonitor().isBatteryOk();

                // A reset advances even when animations are off, while a finished slide advances
                // only when animations are on.
                if (needsReset || (isCurrentSlideFinished && animated)) {
                    nextAdvanceTime = SystemClock.uptimeMillis() +
                            5000;
                    if (needsReset) {
                        currentIndex = 0;
                    } else if (!flipped) {
                        // When flipped is true the index stays put, because the fade-out just done
                        // on this slide is followed by its transition into the next.
                        currentIndex++;
                    }
                    // Wrap-around example with 3 slides: currentIndex 2 becomes 3, then 0, so
                    // nextIndex is 1 and nextNextIndex is 2. With a single slide all three indices
                    // are 0.
                    if (currentIndex >= slides.size()) currentIndex = 0;
                    nextIndex = currentIndex + 1 < slides.size() ? currentIndex + 1 : 0;
                    nextNextIndex = nextIndex + 1 < slides.size() ? nextIndex + 1 : 0;

                    // needsReset is passed as the transition flag, so only a reset takes the
                    // hide/fade-out branches.
                    updateSlides(needsReset, animated);

                    // Must follow updateSlides, which has just rebuilt the id set that eviction
                    // keeps.
                    textureCache.evictUnused(gl, activeTextureIds);

                    // Cleared last so the next frame advances only when the current slide
                    // finishes.
                    needsReset = false;
                }
                // With animations off, this drops to on-demand rendering once the slide has
                // stopped animating and the 5 s window is over. onFrameReady and loadSlideSet
                // still trigger redraws.
                if (!animated && !isCurrentRunning() && SystemClock.uptimeMillis() > nextAdvanceTime) {
                    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
            }
        } finally {
            lock.unlock();

        }
    }

    /**
     * Returns the live list without taking the lock; updateSlides clears and refills it.
     */
    public ArrayList<WeatherSlide> getActiveSlides() {
        return activeSlides;
    }

    public boolean isCurrentFinished() {
        WeatherSlide currentSlide = getCurrentSlide();
        return currentSlide == null || currentSlide.isFinished();
    }

    public boolean isCurrentRunning() {
        WeatherSlide currentSlide = getCurrentSlide();
        return currentSlide != null && currentSlide.isAnimating();
    }

    /**
     * True once 2000 ms have passed since the last loadSlideSet.
     */
    public boolean hasCooldownElapsed() {
        return lastChangeTime + 2000 <= SystemClock.elapsedRealtime();
    }


    public void removeFinishedSlides() {
        lock.lock();
        try {
            for (Iterator<WeatherSlide> iterator = activeSlides.iterator(); iterator.hasNext(); ) {
                WeatherSlide slide = iterator.next();
                if (slide.isDead()) {
                    iterator.remove();
                }

            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Forwards to whichever of the two targets this instance was built with.
     */
    public void requestRedraw() {
        if (surfaceView != null)
            surfaceView.requestRender();
        if(hostCallback != null)
            hostCallback.requestRender();
    }

    public void setRenderMode(int mode) {
        if (surfaceView != null)
            surfaceView.setRenderMode(mode);
        if(hostCallback != null)
            hostCallback.setRenderMode(mode);
    }

    /**
     * Used when animations are off. The first frame shows the current slide, a reset hides it, and
     * a normal advance fades the current slide away and hides the next one.
     */
    private void runTransition(boolean transition, WeatherSlide currentSlide, WeatherSlide nextSlide) {
        if (firstFrame) {
            firstFrame = false;
            currentSlide.showSlide();
        } else if (transition) {
            currentSlide.hideSlide();
        } else {
            currentSlide.startFadeAway();
            nextSlide.hideSlide();
        }
    }

    @Override
    public void onFrameReady(int slideId) {
        // a texture has been loaded, redraw so it shows up
        requestRedraw();
    }

    public void loadSlideSet(SlideSet slideSet) {
        lock.lock();
        try {
            // Loading the set that was preloaded empties the preload slot. With a count of 0,
            // drawFrame and updateSlides stop using its first ids.
            if (this.slideSet == slideSet) {
                this.slideSet = null;
                slideSetTextureCount = 0;
            }
            // Old slides move to cachedSlides and receive their 1-based position (1, 2, …) in
            // playEffect, so they stay drawn until dead.
            if (SlideRenderer.this.activeSlides.size() > 0) {
                cachedSlides.clear();

                // have cached slides that might need to be ended here if there are any.
                // they'll end up in activeSlides til they're finished and removed.
                for (WeatherSlide slide : activeSlides) {
                    SlideRenderer.this.cachedSlides.add(slide);
                    slide.playEffect(cachedSlides.size());
                    slide.startDecoy();
                }
            }
            // Replaces the list; needsReset makes the next drawFrame restart at index 0 through
            // the transition branch.
            SlideRenderer.this.slides.clear();
            SlideRenderer.this.slides.addAll(slideSet.createSlides(textureCache));
            SlideRenderer.this.needsReset = true;

            // Continuous mode keeps frames coming so the transition can play; drawFrame switches
            // back later when idle.
            setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            requestRedraw();

            slideSet.setPlaying(true);

            lastChangeTime = SystemClock.elapsedRealtime();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Called only from drawFrame under the lock, after the indices are set. Surviving cached
     * slides are added first, then the current and next slides. The texture set also holds
     * nextNext and the preload ids so eviction keeps them.
     */
    private void updateSlides(boolean transition, boolean animated) {
        activeSlides.clear();
        activeTextureIds.clear();
        for (WeatherSlide slide : cachedSlides) {
            if (!slide.isDead()) {
                activeSlides.add(slide);
                activeTextureIds.append(slide.getSlideId(), true);
            }
        }
        if (slides.size() > 0) {
            WeatherSlide currentSlide = slides.get(currentIndex);
            WeatherSlide nextSlide = slides.get(nextIndex);
            WeatherSlide nextNextSlide = slides.get(nextNextIndex);

            // Both slides are cancelled before a new transition is started on them.
            currentSlide.cancel();
            nextSlide.cancel();
            if (animated) {
                animateTransition(transition, currentSlide, nextSlide);
            } else {
                runTransition(transition, currentSlide, nextSlide);
            }
            activeSlides.add(currentSlide);
            activeSlides.add(nextSlide);

            activeTextureIds.append(currentSlide.getSlideId(), true);
            activeTextureIds.append(nextSlide.getSlideId(), true);
            activeTextureIds.append(nextNextSlide.getSlideId(), true);
            for (int i = 0; i < slideSetTextureCount; i++) {
                activeTextureIds.append(slideSetTextureIds[i], true);
            }

        }
    }

    /**
     * State machine for animated advances. The first frame fast-fades the current slide and sets
     * flipped. A flipped slide transitions at 1.0 into the next slide's intro and clears flipped.
     * A reset fades out and sets flipped. Otherwise the slide transitions at 0.0 into the next
     * slide's intro.
     */
    private void animateTransition(boolean transition, WeatherSlide currentSlide, WeatherSlide nextSlide) {
        if (firstFrame) {
            firstFrame = false;
            flipped = true;
            currentSlide.fadeOutFast();
        } else if (flipped) {

            currentSlide.startTransition(1.0f);
            nextSlide.startIntro();
            flipped = false;

        } else if (transition) {
            currentSlide.fadeOut();
            flipped = true;
        } else {
            currentSlide.startTransition(0.0f);
            nextSlide.startIntro();
        }
    }

    /**
     * Needs a non-null set, since setPreloading is called on it. Its first ids are then requested
     * by drawFrame.
     */
    public void setSlideSet(SlideSet preload) {
        lock.lock();
        try {
            slideSet = preload;
            slideSet.setPreloading(true);
        } finally {
            lock.unlock();
        }
    }

}
