/*
 * Shows a weather alert push on the alert channel as a custom layout with a tinted alert icon and
 * the app name as title. Its text is the push text with the location name filled in and the expiry
 * appended. shouldShow accepts a push only when its "id" entry matches the given weather's
 * location provider id. Tapping opens WeatherContentActivity for that location with the push key
 * and a show_alert flag. getTitle, addAlertExtras and getLogSource are protected hooks for these
 * values.
 */
package com.brivirel.weatherlive.notifications.display;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.WeatherContentActivity;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.notifications.NotificationChannels;

import java.util.Map;

import app.util.BitmapUtils;

public class WeatherNotification extends PushNotification {

    public WeatherNotification( Context context ) {
        super( context );
    }

    @Override
    protected NotificationCompat.Builder buildNotification( WeatherUtils w, Map<String, String> data ) {
        // Colours for the title, the text and the icon tint come from the inherited colors object.
        RemoteViews remoteView = new RemoteViews( context.getPackageName(), R.layout.notification_alert );
        remoteView.setImageViewBitmap( R.id.icon, largeIcon() );
        remoteView.setTextViewText( R.id.title, getTitle( w ) );
        remoteView.setTextColor( R.id.title, colors.getTitleColor() );
        remoteView.setTextViewText( R.id.text2, alertText( w, data ) );
        remoteView.setTextColor( R.id.text2, colors.getTextColor() );
        return new NotificationCompat.Builder( context, NotificationChannels.alertChannel.id )
                .setSmallIcon( R.drawable.ic_notification_weather )
                .setCategory( NotificationCompat.CATEGORY_MESSAGE )
                .setCustomContentView( remoteView )
                .setAutoCancel( true )
                .setSound( getSoundUri() )
                .setContentIntent( createPendingIntent( w, data ) );
    }

    @Override
    boolean shouldShow( LocationWeather w, @NonNull Map<String, String> data ) {
        // A push without an "id" entry is never shown; for example, an id of "123" is shown only
        // if the location's provider id is also "123".
        String pushId = data.get( "id" );
        return pushId != null && pushId.equals(  w.getLocation().getProviderId() );
    }

    protected Bitmap largeIcon() {
        return BitmapUtils.tintBitmap(
                BitmapFactory.decodeResource( context.getResources(), R.drawable.ic_notification_alert ),
                colors.getIconColor() );
    }

    /**
     * Returns an empty string when "text" is missing. Otherwise it replaces each %locationName%
     * with the display name, or with nothing when the weather has no location, and appends ". "
     * and the "expire" entry. For example, "Storm near %locationName%" with location "Town" and
     * expire "Expires tonight" gives "Storm near Town. Expires tonight".
     */
    protected String alertText( @NonNull WeatherUtils w, @NonNull Map<String, String> data ) {
        WeatherLocation l = WeatherUtils.locationOf( w );
        String text = data.get( "text" );
        if ( text == null ) {
            return "";
        }
        return text.replace( "%locationName%", l == null ? "" : l.getDisplayName() ) + ". " + data.get( "expire" );
    }

    @Override
    public Intent createIntent( WeatherUtils w, @NonNull Map<String, String> data ) {
        Intent intent = new Intent( context, WeatherContentActivity.class );
        intent.putExtra( "app_log_source", getLogSource() );
        // Unlike the hurricane and deep-link pushes, this intent reads the weather, so w must not
        // be null here.
        intent.putExtra( "id", w.getLocationId() );
        intent.putExtra( "push_key", data.get( "pk" ) );
        addAlertExtras( data, intent );
        return intent;
    }

    protected PendingIntent createPendingIntent( WeatherUtils w, @NonNull Map<String, String> data ) {
        Intent intent = createIntent( w, data );
        intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        return PendingIntent.getActivity( context, getOverwriteId( data ), intent,
                PendingIntent.FLAG_UPDATE_CURRENT );
    }

    protected String getTitle( WeatherUtils w ) {
        return context.getString( R.string.app_name );
    }

    protected void addAlertExtras( @NonNull Map<String, String> data, @NonNull Intent intent ) {
        intent.putExtra( "show_alert", true );
    }

    protected String getLogSource() {
        return "Alert Push";
    }
}
