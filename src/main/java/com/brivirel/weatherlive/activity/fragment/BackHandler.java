package com.brivirel.weatherlive.activity.fragment;

/**
 * A fragment that may consume the back press itself.
 */
public interface BackHandler {
    /**
     * @return true when the press was handled and the activity should not go back.
     */
    boolean handleBackPress();
}
