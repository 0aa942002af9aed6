/*
 * Plain constants naming the screen density buckets the app distinguishes.
 */
package com.brivirel.weatherlive.config;

public enum Density {
    LOW, MEDIUM, HIGHT, TV, XHIGHT, XXHIGHT, XXXHIGHT_560, XXXHIGHT_640
}
