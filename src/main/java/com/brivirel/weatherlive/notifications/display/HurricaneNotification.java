package com.brivirel.weatherlive.notifications.display;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.forecamap.advisory.StormType2;
import com.brivirel.weatherlive.notifications.NotificationChannels;

import java.util.Locale;
import java.util.Map;

public class HurricaneNotification extends PushNotification {

    public HurricaneNotification( Context context ) {
        super( context );
    }

    /**
     * Maps the "icon" entry to a StormType2 small icon resource, which buildNotification decodes
     * into the large icon; a missing or unknown value falls back to CURRENT_STORM, as does
     * "h_tropicalstorm".
     */
    private int stormIcon( @NonNull Map<String, String> data ) {
        String i = data.get( "icon" );
        if ( i == null ) {
            return StormType2.CURRENT_STORM.smallIcon;
        }
        switch ( i ) {
            case "h_current":
                return StormType2.CURRENT_HURRICANE.smallIcon;
            case "h_currentlow":
                return StormType2.CURRENT_LOW.smallIcon;
            case "h_tropicalstorm":
                return StormType2.CURRENT_STORM.smallIcon;
        }
        return StormType2.CURRENT_STORM.smallIcon;
    }

    @Override
    NotificationCompat.Builder buildNotification( WeatherUtils w, Map<String, String> data ) {
        return new NotificationCompat.Builder( context, NotificationChannels.hurricaneChannel.id )
                .setSmallIcon( R.drawable.ic_notification_weather )
                .setLargeIcon( BitmapFactory.decodeResource( context.getResources(), stormIcon( data ) ) )
                .setCategory( NotificationCompat.CATEGORY_MESSAGE )
                .setContentTitle( data.get( "text" ) )
                .setContentText( data.get( "subtext" ) )
                .setStyle( new NotificationCompat.BigTextStyle().bigText( data.get( "subtext" ) ) )
                .setAutoCancel( true )
                .setSound( getSoundUri() )
                .setContentIntent( createPendingIntent( data ) );
    }

    @Override
    boolean shouldShow( LocationWeather w, @NonNull Map<String, String> data ) {
        return true;
    }

    @Override
    public Intent createIntent( WeatherUtils w, @NonNull Map<String, String> data ) {
        // Without a "span" entry the zoom is Float.toString(6), which is "6.0".
        String span = data.containsKey( "span" ) ? data.get( "span" ) : Float.toString( 6 );
        String s = String.format( Locale.US,
                "weatherlivefree://hurricane?lat=%s&lng=%s&zoom=%s",
                data.get( "ltd" ), data.get( "lng" ), span ).replace( ",", "." );
        Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse( s ) );
        i.putExtra( "app_log_source", "Hurricane Push" );
        i.putExtra( "push_key", data.get( "pk" ) );
        return i;
    }

    protected PendingIntent createPendingIntent( @NonNull Map<String, String> data ) {
        // createIntent ignores the weather, so null is passed; an earlier PendingIntent for an
        // equal intent and the request code from getOverwriteId(data) has its extras replaced
        // under FLAG_UPDATE_CURRENT.
        Intent intent = createIntent( null, data );
        intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        return PendingIntent.getActivity( context, getOverwriteId( data ), intent, PendingIntent.FLAG_UPDATE_CURRENT );
    }
}
