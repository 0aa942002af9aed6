/*
 * Receives push messages and routes them either to a system notification or to the running UI.
 * dispatch decides by the app's foreground state: in the background, or when called with manual
 * set to true, it builds a notification from the cached basic weather. In the foreground it posts
 * the message type on the default EventBus instead. A payload with a buttons key is treated as a
 * report, anything else as an alert.
 */
package com.brivirel.weatherlive.notifications;

import android.content.Context;
import android.os.Bundle;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.data.weather.WeatherData;
import com.brivirel.weatherlive.data.weather.WeatherManager;
import com.brivirel.weatherlive.data.weather.WeatherType;
import com.brivirel.weatherlive.notifications.builder.NotificationBuilder;
import com.brivirel.weatherlive.notifications.builder.ReportNotificationBuilder;
import app.logging.AppLogger;

import org.greenrobot.eventbus.EventBus;

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        AppLogger.debug("onMessageReceived: %s", data);

        // OutOfMemoryError is caught along with exceptions, so a message that fails to dispatch is
        // only logged.
        try {
            dispatch(this, false, data);
        } catch (OutOfMemoryError | Exception e) {
            AppLogger.error(e, e.getMessage());
        }
    }

    public static void dispatch(Context context, boolean manual, Bundle notificationData) {
        final NotificationType notificationType = getType(notificationData);
        if (manual || !WeatherApplication.getInstance().isForeground()) {
            final WeatherData weather = WeatherManager.getInstance().getWeatherData(WeatherType.BASIC);
            // Without cached basic weather no notification is shown, and the message is dropped.
            if (weather != null) {
                final NotificationBuilder notificationBuilder = createBuilder(context, notificationType);
                notificationBuilder.show(weather, notificationData);
            }
        } else {
            // The UI receives only the type, not the payload bundle.
            EventBus.getDefault().post(notificationType);
        }
    }

    private static NotificationBuilder createBuilder(Context context, NotificationType notificationType) {
        NotificationBuilder builder;
        // ALERT, and any value without its own case, uses the plain builder.
        switch (notificationType) {
            case REPORT:
                builder = new ReportNotificationBuilder(context);
                break;

            case ALERT:
            default:
                builder = new NotificationBuilder(context);
                break;
        }
        return builder;
    }

    private static NotificationType getType(Bundle data) {
        return data.containsKey("buttons") ? NotificationType.REPORT : NotificationType.ALERT;
    }

}
