/*
 * Builds the Settings Change event from the setting's name and new value. The previous value goes
 * through putNullableString, as it is the one field here allowed to be null.
 */
package com.brivirel.android.core.settings;

import com.brivirel.android.event.AppEvent;

/**
 * The event sent when some setting value changed.
 */
public class SettingChangeEvent extends AppEvent {
    public SettingChangeEvent(String settingName, String newValue, String previousValue) {
        super("Settings Change", "Setting Name");
        mData.putString("Setting Name", settingName);
        mData.putString("New Value", newValue);
        putNullableString("Previous Value", previousValue);
    }
}
