package com.brivirel.weatherlive.activity;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.account.ProfileManager;
import com.brivirel.weatherlive.activity.support.BaseActivity;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import javax.inject.Inject;

/**
 * Base of the settings screen: the choice lists its tabs offer and the injected services.
 */
public abstract class ActivitySettingsBase extends BaseActivity {

    /** Index 0 is the 12-hour format, 1 the 24-hour one. */
    public static final int[] TIME_FORMATS = {R.string.time_format_12, R.string.time_format_24};

    /**
     * values() keeps declaration order, so an index here matches the constant's ordinal.
     */
    public static final UserSettings.UpdateInterval[] UPDATE_INTERVALS = UserSettings.UpdateInterval.values();

    @Inject
    ProfileManager profileManager;
    @Inject
    AnalyticsImpl analytics;

    /**
     * @return the position of value in values, or 0 when it is not there.
     */
    public static <T> int indexOf(T value, T[] values) {
        for (int i = 0; i < values.length; i++) {
            // A null value matches no entry and gives 0; a null entry in values would throw.
            if (values[i].equals(value)) {
                return i;
            }
        }
        // 0 also stands for the first entry, so callers cannot tell a missing value from the first
        // one.
        return 0;
    }
}
