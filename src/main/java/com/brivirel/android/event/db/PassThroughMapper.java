/*
 * Ignores the item it receives and returns the stored stream, letting flatMap switch from a
 * trigger signal to that stream.
 */
package com.brivirel.android.event.db;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class PassThroughMapper implements Function {

        private final Observable stream;

        public PassThroughMapper(Observable stream) {
            this.stream = stream;
        }

        @Override
        public final Object apply(Object it) throws Exception {
            return stream;
        }
}
