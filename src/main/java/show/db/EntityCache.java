/*
 * Wraps Android's LruCache, keyed by placement and param joined into one string. Each value is
 * copied on put and on get through the supplied Copier, so no caller shares an object with the
 * cache. All public methods are synchronized on the instance.
 */
package show.db;

import android.util.LruCache;

// Lazily created LRU cache that stores and hands out copies of its entries.
public class EntityCache<T>
{
    private LruCache<String, CacheEntry<T>> lruCache;
    private int maxSize;
    private Copier<T> copier;

    public static interface Copier<T>
    {
        T copy(T value);
    }

    public EntityCache(int maxSize, Copier<T> copier)
    {
        this.maxSize = maxSize;
        this.copier = copier;
    }

    public synchronized T get(String placement, String param)
    {
        // Before the first put there is no cache, so lookups miss and removals do nothing.
        if (lruCache == null) return null;
        CacheEntry<T> value = lruCache.get(placement + param);
        if (value == null) return null;
        return value.value != null ? copier.copy(value.value) : null;
    }

    public synchronized void remove(String placement, String param)
    {
        if (lruCache == null) return;
        lruCache.remove(placement + param);
    }

    public synchronized void put(String placement, String param, T value)
    {
        // With LruCache's default sizing, maxSize counts entries.
        if (lruCache == null) lruCache = new LruCache<>(maxSize);
        lruCache.put(placement + param, new CacheEntry<>(copier.copy(value)));
    }

    private static class CacheEntry<T>
    {
        private T value;

        public CacheEntry(T value)
        {
            this.value = value;
        }
    }
}
