/*
 * Declares one query: whether the implementing object is currently enabled.
 */
package com.brivirel.weatherlive.activity.fragment;

public interface Enableable {
    boolean isEnabled();
}
