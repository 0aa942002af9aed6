/*
 * Shows a push notification whose tap opens the URI sent in the data's "deeplink" entry. Title and
 * text come from the "text" and "subtext" entries, it posts to the hurricane channel, and
 * shouldShow accepts every push, so no weather check applies.
 */
package com.brivirel.weatherlive.notifications.display;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.notifications.NotificationChannels;

import java.util.Map;

public class DeepLinkNotification extends PushNotification {

    public DeepLinkNotification( Context context ) {
        super( context );
    }

    @Override
    NotificationCompat.Builder buildNotification( WeatherUtils w, Map<String, String> data ) {
        return new NotificationCompat.Builder( context, NotificationChannels.hurricaneChannel.id )
                .setSmallIcon( R.drawable.ic_notification_weather )
                .setCategory( NotificationCompat.CATEGORY_MESSAGE )
                .setContentTitle( data.get( "text" ) )
                .setContentText( data.get( "subtext" ) )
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
        // Only the data map is read, which lets createPendingIntent pass null for the weather.
        return new Intent( Intent.ACTION_VIEW, Uri.parse( data.get( "deeplink" ) ) );
    }

    protected PendingIntent createPendingIntent( @NonNull Map<String, String> data ) {
        Intent intent = createIntent( null, data );
        intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        // The request code comes from getOverwriteId(data); with FLAG_UPDATE_CURRENT, an existing
        // PendingIntent for an equal intent and the same code keeps its slot but takes the new
        // extras.
        return PendingIntent.getActivity( context, getOverwriteId( data ), intent,
                PendingIntent.FLAG_UPDATE_CURRENT );
    }
}
