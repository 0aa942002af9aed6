/*
 * Defines the app's notification channels as static Channel descriptors and manages their creation
 * and the user's blocking of them. A static initializer collects the channels to register.
 * createChannels turns each of them into a system NotificationChannel on API 26 and above.
 * isChannelBlocked reports whether the user has silenced a channel or the whole app.
 * createChannelSettingsIntent builds the system settings screen to open for a channel, falling
 * back to app-level screens on older API levels or when all of the app's notifications are off.
 */
package com.brivirel.weatherlive.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationManagerCompat;

import com.brivirel.weatherlive.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationChannels {

    // Notification channels ids and human readable names.
    public static Channel debugChannel = new Channel( "CHANNEL_DEBUG", R.string.app_name, R.string.app_name, NotificationManager.IMPORTANCE_MAX, true, true );
    public static Channel alertChannel = new Channel( "CHANNEL_ALERT", R.string.channel_alerts_title, R.string.channel_alerts_description, NotificationManager.IMPORTANCE_MAX, true, true );
    public static Channel hurricaneChannel = new Channel( "CHANNEL_HURRICANE", R.string.channel_hurricanes_title, R.string.channel_hurricanes_description, NotificationManager.IMPORTANCE_MAX, true, true );
    /**
     * Reports, live conditions and app status use default importance with sound and vibration off;
     * alerts and hurricanes use maximum importance with both on.
     */
    public static Channel reportChannel = new Channel( "CHANNEL_REPORT", R.string.channel_reports_title, R.string.channel_reports_description, NotificationManager.IMPORTANCE_DEFAULT, false, false );
    public static Channel liveConditionsChannel = new Channel( "CHANNEL_LIVE_CONDITIONS", R.string.channel_condition_title, R.string.channel_condition_description, NotificationManager.IMPORTANCE_DEFAULT, false, false );
    public static Channel appStatusChannel = new Channel( "CHANNEL_APP_STATUS", R.string.channel_app_status_title, R.string.channel_app_status_description, NotificationManager.IMPORTANCE_DEFAULT, false, false );

    /**
     * Immutable description of one channel: its system id plus the string resources and settings
     * that createChannels applies when it first registers the channel.
     */
    public static class Channel {
        public final String id;
        final int titleRes;
        final int descriptionRes;
        final int importance;
        final boolean vibrationEnabled;
        final boolean soundEnabled;

        /**
         * The constructor takes soundEnabled before vibrationEnabled, the reverse of the field
         * order, so positional arguments must follow this signature.
         */
        public Channel( @NonNull String id, @StringRes int titleRes,
                        @StringRes int descriptionRes, int importance,
                        boolean soundEnabled, boolean vibrationEnabled ) {
            this.id = id;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
            this.importance = importance;
            this.soundEnabled = soundEnabled;
            this.vibrationEnabled = vibrationEnabled;
        }
    }

    /**
     * Only the channels added to this list are registered by createChannels, in this order.
     */
    private static final List<Channel> channels = new ArrayList<>();

    static {
        channels.add( alertChannel );
        channels.add( hurricaneChannel );
        channels.add( reportChannel );
        channels.add( liveConditionsChannel );
        channels.add( appStatusChannel );
    }

    /**
     * Creates notification channels.
     * Does nothing for API < 26.
     */
    public static void createChannels( @NonNull Context context ) {
        // NotificationChannel exists only from API 26, so older devices need no setup here.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
            return;
        }

        NotificationManager nm = context.getSystemService( NotificationManager.class );
        if ( nm == null ) {
            return;
        }

        for ( Channel channel : channels ) {
            String name = context.getString( channel.titleRes );
            String description = context.getString( channel.descriptionRes );

            // A channel that already exists is left untouched, so changing a Channel's title,
            // importance, sound or vibration here does not reach devices that registered that id
            // before.
            NotificationChannel notificationChannel = nm.getNotificationChannel( channel.id );
            if ( notificationChannel != null ) {
                continue;
            }

            // Every channel starts at the importance stored in Channel.
            notificationChannel = new NotificationChannel( channel.id, name, channel.importance );

            notificationChannel.setDescription( description );

            // Vibration and sound are switched off only when a Channel disables them, and a null
            // sound URI makes the channel silent; otherwise the system defaults for the importance
            // level stay.
            if ( !channel.vibrationEnabled ) {
                notificationChannel.enableVibration( false );
            }

            if ( !channel.soundEnabled ) {
                notificationChannel.setSound( null, null );
            }

            nm.createNotificationChannel( notificationChannel );
        }
    }

    /**
     * Checks if a notification channel is blocked by the user.
     * For API < 26 only the app-wide notification state is checked.
     * @return true if the channel is blocked, false otherwise.
     */
    public static boolean isChannelBlocked( @NonNull Context context, @NonNull Channel channel ) {
        // A user who turned off all of the app's notifications blocks every channel, on any API
        // level.
        if ( areNotificationsDisabled( context ) ) {
            return true;
        }

        // Before API 26 there are no per-channel settings, so while app notifications are on, no
        // channel counts as blocked.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
            return false;
        }

        NotificationManager nm = context.getSystemService( NotificationManager.class );
        if ( nm == null ) {
            return !NotificationManagerCompat.from( context ).areNotificationsEnabled();
        }

        NotificationChannel notificationChannel = nm.getNotificationChannel( channel.id );
        // A channel that createChannels has not created yet counts as not blocked.
        if ( notificationChannel == null ) {
            return false;
        }

        if ( notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE ) {
            // Channel explicitly blocked by the user
            return true;
        }
        return false;
    }

    private static boolean areNotificationsDisabled( @NonNull Context context ) {
        return !NotificationManagerCompat.from( context ).areNotificationsEnabled();
    }

    /**
     * Picks the closest app notification settings screen for the API level: the official action on
     * API 26 and up, the action string with package and uid extras on API 21 to 25, and below that
     * the general app details screen addressed by a package URI.
     */
    @NonNull
    private static Intent createSettingsIntent( @NonNull Context context ) {
        Intent intent;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            intent = new Intent( Settings.ACTION_APP_NOTIFICATION_SETTINGS )
                    .putExtra( Settings.EXTRA_APP_PACKAGE, context.getPackageName() );
        } else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            intent = new Intent( "android.settings.APP_NOTIFICATION_SETTINGS" )
                    .putExtra( "app_package", context.getPackageName() )
                    .putExtra( "app_uid", context.getApplicationInfo().uid );
        } else {
            intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS )
                    .setData( Uri.fromParts( "package", context.getPackageName(), null ) );
        }
        return intent;
    }

    /**
     * Creates an {@link Intent} to start the settings screen of the application
     * or the specified notification channel for API >= 26.
     * @param context Context.
     * @param channel Notification channel.
     * @return Intent to set channel settings.
     */
    public static @NonNull Intent createChannelSettingsIntent( @NonNull Context context, Channel channel ) {
        // While the app's notifications are off as a whole, the app-level screen is returned even
        // on API 26 and up, instead of the channel screen.
        if ( areNotificationsDisabled( context ) ) {
            return createSettingsIntent( context );
        }

        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
            // No per-channel settings before API 26. Start the application's settings.

            return createSettingsIntent( context );
        }

        // Opens the settings of this one channel by package and channel id; this is the only path
        // that reads channel, so the other paths also accept a null channel.
        return new Intent( Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS )
                .putExtra( Settings.EXTRA_APP_PACKAGE, context.getPackageName() )
                .putExtra( Settings.EXTRA_CHANNEL_ID, channel.id );
    }
}
