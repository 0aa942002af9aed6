package com.brivirel.weatherlive.forecamap.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded tiles by tile key, limited by their size in bytes.
 */
public class MemoryLruCache extends LruCache<String, Bitmap> {

    public MemoryLruCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Counts bytes, so maxBytes limits memory; e.g. a 256x256 ARGB_8888 tile weighs 262144.
        return value.getByteCount();
    }
}
