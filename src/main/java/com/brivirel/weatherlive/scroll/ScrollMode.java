/*
 * Scroll modes, each carrying an int value: NONE 0, SCROLL 1, SCREEN 2.
 */
package com.brivirel.weatherlive.scroll;

public enum ScrollMode {
    NONE(0), SCROLL(1), SCREEN(2);

    public int value;

    ScrollMode(int value) {
        this.value = value;
    }
}
