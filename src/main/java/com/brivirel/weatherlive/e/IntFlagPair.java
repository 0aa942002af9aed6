/*
 * Immutable pair of an int and a boolean, both set in the constructor.
 */
package com.brivirel.weatherlive.e;

public class IntFlagPair {
    public final int count;
    public final boolean flag;

    public IntFlagPair(int count, boolean flag) {
        this.count = count;
        this.flag = flag;
    }
}
