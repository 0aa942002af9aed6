/*
 * Holds the slide state shared with SlideLoopTask and SlideLoopThread: the current category id and
 * day flag, the current SlideSet, the renderer, the texture cache and a volatile state that both
 * loops poll. Once start has registered this object, EventBus delivers IntFlagPair and Placeholder
 * events to it. start launches the two threads and registers for events. shutdown unregisters,
 * sets SHUTDOWN, interrupts both threads, cancels the cache and drops the renderer.
 */
package com.brivirel.weatherlive.slide;

import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.brivirel.weatherlive.e.IntFlagPair;
import com.brivirel.weatherlive.e.Placeholder;
import com.brivirel.weatherlive.gltexture.GlViewHolder;
import com.brivirel.weatherlive.gltexture.SlideRenderer;
import com.brivirel.weatherlive.gltexture.TextureCache;

import com.crashlytics.android.Crashlytics;

public class SlideManager2 {
    /**
     * resetInstance replaces this, and shutdown clears it only while it still holds the object
     * being shut down, so a newer instance survives an older one's shutdown.
     */
    private static SlideManager2 instance;

    private SlideLoopThread loopThread;

    private Thread thread;

    private Runnable loopTask = new SlideLoopTask(this);

    final ReentrantLock lock = new ReentrantLock();

    TextureCache textureCache;

    SlideRenderer slideRenderer;

    SlideSet currentSet;

    /**
     * Written through setCurrent from the event bus and read by the loop task on each pass: 0
     * stops the task from building sets, and -1 selects the set of all categories.
     */
    volatile int currentId;
    volatile boolean isDay;

    private MediaFetchService.ServiceHandle callback;

    volatile ServiceState state = ServiceState.NONE;

    public void shutdown() {
        synchronized (SlideManager2.class) {
            if (this == instance) {
                instance = null;
            }
        }

        EventBus.getDefault().unregister(this);
        // SHUTDOWN is written before the interrupts, so a loop woken from its sleep by them sees
        // it and leaves its while loop.
        state = ServiceState.SHUTDOWN;

        if (loopThread != null) {
            loopThread.interrupt();
            loopThread = null;
        }

        if (thread != null) {
            thread.interrupt();
            thread = null;
        }

        if (textureCache != null) {
            textureCache.cancel();
            textureCache = null;
        }

        setSlideRenderer(null);
    }

    /**
     * A Placeholder event clears the playing flag, so the loop task hands the same set to the
     * slideRenderer again.
     */
    @Subscribe
    public void onEvent(Placeholder e) {
        if (currentSet != null) {
            currentSet.setPlaying(false);
        }
    }

    public static SlideManager2 resetInstance() {
        synchronized (SlideManager2.class) {
            instance = new SlideManager2();
        }
        return instance;
    }

    public static SlideManager2 getInstance() {
        if (instance == null) {
            synchronized (SlideManager2.class) {
                if (instance == null)
                    instance = new SlideManager2();
            }
        }
        return instance;
    }

    /**
     * With id 0 in both the set and currentId, the loop task neither builds a new set nor hands
     * this one to the renderer.
     */
    public void initMinimal() {
        state = ServiceState.MINIMALINIT;
        currentSet = new SlideSet(0, new int[0], true, true, true);
        currentId = 0;
    }

    public void pause() {
        state = ServiceState.PAUSED;
    }

    public void resume() {
        state = ServiceState.RUNNING;
    }

    /**
     * Each thread is started only once. loopThread keeps the textureCache given here, so a later
     * setTextureCache does not reach it.
     */
    public void start() {
        if (thread == null) {
            thread = new Thread(loopTask);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.setName("SlideManagerThread");
            thread.start();
        }

        if (loopThread == null) {
            loopThread = new SlideLoopThread(this, textureCache);
            loopThread.setPriority(Thread.MIN_PRIORITY);
            loopThread.start();
        }

        // Registration is checked first because start can run again after the threads exist; a
        // failure is logged to Crashlytics rather than thrown.
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Subscribe
    public void onEvent(IntFlagPair pair) {
        setCurrent(pair.count, pair.flag);
    }

    /**
     * The new callback gets the current id and day flag at once instead of waiting for the next
     * setCurrent.
     */
    public void setCallback(MediaFetchService.ServiceHandle callback) {
        this.callback = callback;
        if (callback != null) {
            callback.setPending(currentId, isDay);
        }
    }

    public void setSource(GlViewHolder holder) {
        lock.lock();
        try {
            slideRenderer = holder.getSlideRenderer();
            textureCache = holder.getTextureCache();
        } finally {
            lock.unlock();
        }
    }

    public void setTextureCache(TextureCache textureCache) {
        this.textureCache = textureCache;
    }

    public void setSlideRenderer(SlideRenderer slideRenderer) {
        lock.lock();
        this.slideRenderer = slideRenderer;
        lock.unlock();
    }

    /**
     * Synchronized so concurrent setCurrent calls each update both fields and notify the callback
     * before the next call begins; the loop task reads these fields without taking this monitor.
     */
    public synchronized void setCurrent(int id, boolean isDay) {
        currentId = id;
        this.isDay = isDay;
        if (callback != null) {
            callback.setPending(id, isDay);
        }
    }

    public ServiceState getState() {
        return state;
    }
}
