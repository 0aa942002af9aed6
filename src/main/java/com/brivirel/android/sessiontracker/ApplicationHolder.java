package com.brivirel.android.sessiontracker;

import android.app.Application;

/**
 * Internal class that holds the Application instance
 */

public class ApplicationHolder {

    /**
     * Holds a strong static reference, so the Application stays reachable for the whole process.
     */
    private static Application application;

    public static void setApplication(Application application) {
        ApplicationHolder.application = application;
    }
}
