package com.brivirel.android.core.settings;

import com.brivirel.android.event.AppEvent;

/**
 * The event sent when a settings section is viewed.
 */
public class SettingsViewEvent extends AppEvent {
    /**
     * The section is stored under the same key that is passed to the superclass.
     */
    public SettingsViewEvent(String section) {
        super("Settings View", "Section");
        mData.putString("Section", section);
    }
}
