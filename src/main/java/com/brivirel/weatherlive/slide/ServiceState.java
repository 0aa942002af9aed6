package com.brivirel.weatherlive.slide;

/**
 * Lifecycle states of SlideManager2, read by its slide loop threads.
 */
public enum ServiceState
{
    NONE,
    MINIMALINIT,
    RUNNING,
    PAUSED,
    SHUTDOWN,
}
