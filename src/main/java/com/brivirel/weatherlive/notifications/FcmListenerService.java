/*
 * Receives Firebase data messages and turns each one into either an event-bus post or a system
 * notification. onMessageReceived passes the message's data map to handleMessage. handleMessage
 * reads the "type" entry into a PushType and posts that type on the event bus while the app is in
 * the foreground. Otherwise it loads the current location's basic forecast and hands it, with the
 * data, to the PushNotification that createHandler picks. Any Exception or OutOfMemoryError from
 * that path is logged rather than rethrown.
 */
package com.brivirel.weatherlive.notifications;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.notifications.display.DeepLinkNotification;
import com.brivirel.weatherlive.notifications.display.HurricaneNotification;
import com.brivirel.weatherlive.notifications.display.PushNotification;
import com.brivirel.weatherlive.notifications.display.RainAlertNotification;
import com.brivirel.weatherlive.notifications.display.ReportNotification;
import com.brivirel.weatherlive.notifications.display.WeatherNotification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.tracking.Logger2;
import org.greenrobot.eventbus.EventBus;

public class FcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger2.debug( "onMessageReceived: %s", remoteMessage.getData().toString() );
        try {
            handleMessage( this, false, remoteMessage.getData() );
        } catch ( OutOfMemoryError | Exception e ) {
            Logger2.logException( e );
        }
    }

    /**
     * Handles push message.
     */
    public static void handleMessage( @NonNull Context context, boolean showInForeground, @NonNull Map<String, String> data ) {
        // A missing or unrecognised type falls back to ALERT, because fromKey compares each key
        // with equals and returns ALERT when none matches.
        PushType pushType = PushType.fromKey( data.get( "type" ) );

        // onMessageReceived always passes false, so while the app is in front, pushes arriving
        // from Firebase never build a notification here.
        if ( !showInForeground && WeatherApplication.getInstance().isInForeground() ) {
            // Hand the push type over the event bus instead of showing a notification
            EventBus.getDefault().post( pushType );
            return;
        }

        // If no current weather can be built, the push is dropped with neither a notification nor
        // an event.
        LocationWeather w = WeatherDbManager.getInstance().createCurrentWeather( WeatherUtils.ForecastType.BASIC );
        if ( w == null ) {
            return;
        }

        createHandler( context, pushType )
                .show( w, data );
    }

    /**
     * Maps each PushType to its notification class; ALERT has no case of its own and takes the
     * default branch, giving a WeatherNotification.
     */
    public static PushNotification createHandler( Context context, PushType type ) {
        switch ( type ) {
            case REPORT:
                return new ReportNotification( context );
            case HURRICANE:
                return new HurricaneNotification( context );
            case RAIN:
                return new RainAlertNotification( context );
            case DEEP_LINK:
                return new DeepLinkNotification( context );
            default:
                return new WeatherNotification( context );
        }
    }

    public enum PushType {

        ALERT( "warning" ),
        REPORT( "report" ),
        HURRICANE( "hurricane" ),
        RAIN( "rain" ),
        DEEP_LINK( "deeplink" );

        /**
         * Value of the push's "type" entry that fromKey matches against.
         */
        public final String key;

        PushType( String k ) {
            key = k;
        }

        /**
         * Linear scan over the values; for example "rain" gives RAIN, while "snow" or null gives
         * ALERT, which createHandler turns into a WeatherNotification.
         */
        public static PushType fromKey( String key ) {
            for ( PushType type : values() ) {
                if ( type.key.equals( key ) ) {
                    return type;
                }
            }
            return ALERT;
        }
    }
}
