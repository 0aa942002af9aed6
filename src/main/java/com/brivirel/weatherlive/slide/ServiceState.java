package com.brivirel.weatherlive.slide;

/**
 * Service lifecycle states. None of the code shown here refers to them.
 */
public enum ServiceState
{
    NONE,
    MINIMALINIT,
    RUNNING,
    PAUSED,
    SHUTDOWN,
}
