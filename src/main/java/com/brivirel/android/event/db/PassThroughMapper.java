package com.brivirel.android.event.db;

import e.b.d.g_2;

/**
 * Ignores each input item and returns the stream given to the constructor, so items can be swapped
 * for that stream.
 */
public final class PassThroughMapper implements g_2 {

        private final e.b.m manager;

        public PassThroughMapper(e.b.m manager) {
            this.manager = manager;
        }

        @Override
        public final Object apply(Object it) throws Exception {
            return manager;
        }
}
