package com.brivirel.weatherlive.activity.support;

import android.content.Context;

/**
 * Brings what depends on the weather report setting up to date after it changed.
 */
public final class ReportSettingsUpdater {

    private ReportSettingsUpdater() {
    }

    /**
     * Rebuilding the whole shortcut list covers both turning the report on and turning it off.
     */
    public static void update(Context context) {
        // The report shortcut is offered only while the weather report is on.
        ShortcutHelper.updateShortcuts(context);
    }
}
