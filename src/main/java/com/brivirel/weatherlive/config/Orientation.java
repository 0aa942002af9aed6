/*
 * Two constants naming the screen orientations, landscape and portrait.
 */
package com.brivirel.weatherlive.config;

public enum Orientation {
    LANDSCAPE, PORTRAIT
}
