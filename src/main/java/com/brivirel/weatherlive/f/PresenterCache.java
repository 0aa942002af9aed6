package com.brivirel.weatherlive.f;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.LruCache;

import com.brivirel.weatherlive.AppConfig;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A simple cache that stores presenter instances in memory in order to
 * keep them through configuration changes.
 */
public class PresenterCache {
    /**
     * Presenters by id, held in a size-bounded {@link android.support.v4.util.LruCache}.
     */
    private final LruCache<Long, Presenter<?>> presenters;

    /**
     * The time at which each id was saved.
     */
    private final LongSparseArray<Long> lastUsed;

    /**
     * Time To Live in milliseconds of each element stored in the cache.
     */
    private final long ttlMillis;

    /**
     * Incremental counter that generates the ids of saved presenters.
     */
    private final AtomicLong idCounter;

    private static PresenterCache instance;

    /**
     * Private constructor for singleton use.
     */
    private PresenterCache(int maxSize, long ttl, TimeUnit unit) {
        // At most maxSize presenters; the least recently used is dropped before its TTL ends.
        presenters = new LruCache<>(maxSize);
        lastUsed = new LongSparseArray<>();
        idCounter = new AtomicLong();
        ttlMillis = unit.toMillis(ttl);
    }

    public static PresenterCache getInstance() {
        if (instance == null) {
            // Locks on AppConfig.class, not this class, so other code synchronizing on AppConfig
            // shares the lock.
            synchronized (AppConfig.class) {
                if (instance == null) {
                    // Keeps up to 10 presenters for 30 seconds each.
                    instance = new PresenterCache(10, 30, TimeUnit.SECONDS);
                }
            }
        }
        return instance;
    }

    /**
     * Evicts the Presenter objects whose time to live has passed.
     */
    private void evictExpired() {
        for (int i = 0; i < lastUsed.size(); i++) {
            final Long key = lastUsed.keyAt(i);
            final Long lastUsedMillis = lastUsed.get(key);
            if (lastUsedMillis == null) {
                // Removing shifts later entries down by one, so the entry after a removed one is
                // skipped until the next sweep.
                remove(key);
            } else if (lastUsedMillis + ttlMillis < SystemClock.elapsedRealtime()) {
                remove(key);
            }
        }
    }

    private void remove(Long key) {
        lastUsed.remove(key);
        presenters.remove(key);
    }

    /**
     * Tries to look for a stored {@link Presenter} based on the Bundle's id.
     *
     * @param bundle a {@link Bundle} potentially containing an id to look for in the {@link PresenterCache}.
     * @return a {@link Presenter} object if the id is found in the cache, null otherwise.
     */
    public <P extends Presenter<?>> P restore(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // A bundle without an id yields 0, which never matches because ids start at 1.
        final Long presenterId = bundle.getLong("presenter_id");
        Presenter<?> presenter = getPresenter(presenterId);
        // Restoring consumes the entry, so one saved id can be restored only once.
        remove(presenterId);
        //noinspection unchecked
        return (P)presenter;
    }

    @SuppressWarnings("unchecked")
    private <P extends Presenter<?>> P getPresenter(Long key) {
        evictExpired();
        return (P)presenters.get(key);
    }

    /**
     * Saves a {@link Presenter} instance to the internal cache and generates an incremental id to
     * keep track of the object. That id is then saved in the {@link Bundle}.
     *
     * @param presenter a {@link Presenter} instance to save under a generated id.
     * @param outState a {@link Bundle} instance in which the id is saved.
     */
    public void save(Presenter<?> presenter, Bundle outState) {
        // Ids start at 1 and increase, so a new save never overwrites an older entry.
        final long id = idCounter.incrementAndGet();
        presenters.put(id, presenter);
        lastUsed.put(id, SystemClock.elapsedRealtime());
        outState.putLong("presenter_id", id);
    }
}
