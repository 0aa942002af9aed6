/*
 * Immutable holder for one float value, set in the constructor.
 */
package com.brivirel.weatherlive.e;

public class FloatValue {
    public final float value;

    public FloatValue(float value) {
        this.value = value;
    }

}
