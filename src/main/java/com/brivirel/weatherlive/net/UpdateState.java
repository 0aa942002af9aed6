/*
 * Two-state marker for whether an update is in progress or done.
 */
package com.brivirel.weatherlive.net;

public enum UpdateState {
    RUNNING, FINISHED
}
