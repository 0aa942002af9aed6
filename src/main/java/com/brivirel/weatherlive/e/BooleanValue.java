/*
 * Immutable holder for a single boolean, set once in the constructor.
 */
package com.brivirel.weatherlive.e;

public class BooleanValue {
    public final boolean enabled;

    public BooleanValue(boolean enabled) {
        this.enabled = enabled;
    }
}
