package com.brivirel.view;

/**
 * Implemented by screen parts that refresh themselves when their screen is resumed or refreshed.
 */
public interface ScreenLifecycleListener {

    /**
     * Called when the screen resumes.
     */
    void onResume();

    /**
     * Called when the screen's data is refreshed.
     */
    void onRefresh();
}
