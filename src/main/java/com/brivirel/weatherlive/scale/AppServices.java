package com.brivirel.weatherlive.scale;

import android.content.Context;

import com.brivirel.weatherlive.AppConfig;

/**
 * Entry points to the services the app offers beside the weather screens.
 */
public final class AppServices {

    private static final AppServices INSTANCE = new AppServices();

    /**
     * Holds no state; each open call reads the store type afresh.
     */
    private final AlarmClockPromo alarmClockPromo = new AlarmClockPromo();

    private AppServices() {
    }

    public static AppServices getInstance() {
        return INSTANCE;
    }

    public AlarmClockPromo getAlarmClockPromo() {
        return alarmClockPromo;
    }

    /**
     * The promoted alarm clock app.
     */
    public static final class AlarmClockPromo {
        /**
         * Opens the clock app's page in the store the app came from.
         */
        public void open(Context context) {
            // The store type comes from AppConfig, so the page opens in the same store the app was
            // installed from.
            AppConfig.getInstance().getStoreType().openPromoApp(context);
        }
    }
}
