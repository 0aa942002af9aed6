package com.brivirel.weatherlive.slide;

/**
 * Worker loop that picks the slide set matching the current id, day flag and cache contents, then
 * hands it to the renderer.
 */
class SlideLoopTask implements Runnable {
    final SlideManager2 manager;

    SlideLoopTask(SlideManager2 manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        // Setting RUNNING here overrides any state set before the thread started, including
        // PAUSED, but not SHUTDOWN.
        if (manager.state != ServiceState.SHUTDOWN) {
            manager.state = ServiceState.RUNNING;
        }
        final SlideManager slideManager = SlideManager.getInstance();
        final SlideCache cache = SlideCache.getInstance();
        while (manager.state != ServiceState.SHUTDOWN) {
            if (manager.state == ServiceState.PAUSED) {
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    // ignored
                }
                continue;
            }
            boolean peripheryAvailable = app.util.StorageUtils.isExternalStorageAvailable(false);
            int[] natives = slideManager.getCategoryIds(manager.currentId, manager.isDay);
            int[] cached = cache.filterCached(natives);
            boolean hasNativeSlides = cached.length != 0;
            boolean nativesAreAllCached = cache.areAllCached(natives);
            // Non-short-circuit OR; both sides are plain booleans, so the result is the same as
            // with ||.
            boolean minimal = !peripheryAvailable | !hasNativeSlides;

            // A set is rebuilt only when the id, day flag, default flag, minimal flag or cached
            // slide list changed, so an unchanged set keeps its playing flag.
            if (!manager.currentSet.matches(manager.currentId, manager.isDay, !nativesAreAllCached, minimal, cached)) {
                // Id 0 is the placeholder set from initMinimal. This continue skips the 250 ms
                // sleep, so the loop keeps polling with no pause until the id changes.
                if (manager.currentId == 0) {
                    // Do NOT create a new set
                    continue;
                } else if (manager.currentId == -1) {
                    // Id -1, and any case where the natives can't be used, falls back to all
                    // categories marked as default and minimal.
                    manager.currentSet = new SlideSet(-1, slideManager.getAllCategoryIds(), manager.isDay, true, true);
                } else if (peripheryAvailable && nativesAreAllCached) {
                    manager.currentSet = new SlideSet(manager.currentId, natives, manager.isDay, false, false);
                } else if (peripheryAvailable && hasNativeSlides) {
                    // Only the cached subset is used, flagged as default because some natives are
                    // still missing.
                    manager.currentSet = new SlideSet(manager.currentId, cached, manager.isDay, true, false);
                } else {
                    manager.currentSet = new SlideSet(-1, slideManager.getAllCategoryIds(), manager.isDay, true, true);
                }
            }
            // The lock keeps slideRenderer and textureCache from being swapped by setSource or
            // setSlideRenderer while the set is handed over.
            manager.lock.lock();
            try {
                if (manager.currentSet != null && manager.currentSet.getId() != 0 && !manager.currentSet.isPlaying()) {
                    if ((manager.slideRenderer != null) && manager.slideRenderer.hasCooldownElapsed()) {
                        manager.slideRenderer.loadSlideSet(manager.currentSet);
                        // A set that is only preloading is not handed over for playing
                        if (!manager.currentSet.isPreloading()) {
                            manager.slideRenderer.setSlideSet(manager.currentSet);
                        }
                        // Load the set again once its first slides are ready in the texture cache
                        if (manager.currentSet.isReady(manager.textureCache)) {
                            manager.slideRenderer.loadSlideSet(manager.currentSet);
                        }
                    }
                }
            } finally {
                manager.lock.unlock();
            }
            // No sleep after shutdown, so the loop ends on its next check.
            if (manager.state == ServiceState.RUNNING) {
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    // ignored
                }
            }
        }
    }
}
