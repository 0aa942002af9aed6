/*
 * Screen size classes from SMALL to XLARGE, plus an UNKNOWN constant.
 */
package com.brivirel.weatherlive.config;

public enum ScreenSize {
    SMALL, NORMAL, LARGE, XLARGE, UNKNOWN
}
