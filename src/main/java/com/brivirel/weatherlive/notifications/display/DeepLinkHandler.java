/*
 * Posts one notification on the debug channel whose title is the given string and whose tap opens
 * that same string as a URI through an ACTION_VIEW intent.
 */
package com.brivirel.weatherlive.notifications.display;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.notifications.NotificationChannels;

public class DeepLinkHandler {
    protected Context mContext;

    public DeepLinkHandler( Context context ) {
        mContext = context;
    }

    public void show( String h ) {
        // Integer.MIN_VALUE serves as both the notification id and the request code, so each call
        // replaces the notification left by the previous one.
        NotificationManagerCompat.from( mContext ).notify( Integer.MIN_VALUE, createBuilder( h, Integer.MIN_VALUE ).build() );
    }

    protected NotificationCompat.Builder createBuilder( String h, int requestCode ) {
        return new NotificationCompat.Builder( mContext, NotificationChannels.debugChannel.id )
                .setSmallIcon( R.drawable.ic_notification_weather )
                .setCategory( NotificationCompat.CATEGORY_MESSAGE )
                .setContentTitle( h )
                .setAutoCancel( true )
                .setContentIntent( createContentIntent( h, requestCode ) );
    }

    protected PendingIntent createContentIntent( String h, int requestCode ) {
        Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( h ) );
        return PendingIntent.getActivity( mContext, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT );
    }
}
