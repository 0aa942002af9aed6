/*
 * Listens on the wearable data layer for the "/wear_notification" item, decodes the WeatherData
 * from its byte array and posts one multi-page wearable notification. The notification is
 * cancelled when the item is deleted, when the data is null or invalid, or when handling throws.
 * Each page wraps a PendingIntent that opens WearableNotificationActivity in one mode, with the
 * whole WeatherData as an extra. The service also receives its own intents in onStartCommand: the
 * dismiss alarm set for the data's lifetime and the "open on phone" action. Posting and cancelling
 * both use NOTIFICATION_ID, so each update replaces the previous notification.
 */
package com.brivirel.weatherlive.wearable;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.wearable.activity.ConfirmationActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;

import androidx.core.app.NotificationManagerCompat;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.wearable.common.data.WeatherData;
import com.brivirel.weatherlive.wearable.common.util.ParcelableSerializer;
import com.brivirel.weatherlive.wearable.util.WeatherIcons;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

public class NotificationUpdateService extends WearableListenerService
{
	/**
	 * Shared by notify and cancel, so there is at most one weather notification and a new update
	 * overwrites it rather than stacking.
	 */
	static final int NOTIFICATION_ID = 121;

	/**
	 * Built in onCreate with the Wearable API; nothing in this class connects it or reads it.
	 */
	GoogleApiClient googleApiClient;

	/**
	 * Builds a page with no content of its own: the large-size display intent renders the target
	 * activity inside the page, and the page's icon is hidden.
	 */
	private Notification createNotification(final PendingIntent displayIntent)
	{
		final Notification.WearableExtender wearableExtender = new Notification.WearableExtender().setHintHideIcon(true)
                                                                                                   .setDisplayIntent(displayIntent)
                                                                                                   .setCustomSizePreset(Notification.WearableExtender.SIZE_LARGE);

		final Notification.Builder notificationBuilder = new Notification.Builder(this).extend(wearableExtender);
		return notificationBuilder.build();
	}

	/**
	 * Called on deleted data items, invalid data, exceptions in onDataChanged and the dismiss
	 * action.
	 */
	final void cancelNotification()
	{
		NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
	}

	/**
	 * Passes no message, so the confirmation screen shows only the animation.
	 */
	void showConfirmationAnimation(int animationType)
	{
		showConfirmation(animationType, null);
	}

	private void showConfirmation(final int animationType, final String message)
	{
		Intent intent = new Intent(this, ConfirmationActivity.class);
		// Required because the activity is started from a service context, which has no task of
		// its own.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("android.support.wearable.activity.extra.ANIMATION_TYPE", animationType);
		if (message != null)
		{
			intent.putExtra("android.support.wearable.activity.extra.MESSAGE", message);
		}
		startActivity(intent);
	}

	private void updateNotification(final WeatherData weather)
	{
		// Null or invalid data clears the current notification instead of leaving stale weather on
		// screen.
		if (weather == null || !weather.isValid())
		{
			cancelNotification();
			return;
		}

		final Notification.Builder notificationBuilder = new Notification.Builder(this);

		final Spannable spannableText = new SpannableString(weather.locationName);
		// The span covers the whole name, from index 0 to its length, enlarging it to 1.4 times
		// the title size.
		spannableText.setSpan(new RelativeSizeSpan(1.4f), 0, weather.locationName.length(), 0);

		notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT).setContentTitle(spannableText)
		                   .setContentText(weather.conditionText).setSmallIcon(R.drawable.ic_launcher);

		// The content icon reflects the current hour's condition code and the day/night flag.
		int iconRes = WeatherIcons.iconResource(weather.currentHour().conditionCode, weather.isNight);
		final Notification.WearableExtender wearableExtender =
				new Notification.WearableExtender().setContentIcon(iconRes)
				                                   .setContentIconGravity(Gravity.START).setHintHideIcon(false);

		final Intent intentConditionParams = new Intent(this, WearableNotificationActivity.class);

		// The mode value is both the extra the activity reads and the request code below.
		intentConditionParams.putExtra("notification_mode",
				WearableNotificationActivity.Mode.CONDITION_PARAMS.value);
		intentConditionParams.putExtra("WeatherData", weather);
		// Using the mode as the request code keeps the pages' PendingIntents distinct (2, 4 and
		// 3). With a shared code, FLAG_UPDATE_CURRENT would overwrite one page's extras with
		// another's.
		final PendingIntent pendingIntentConditionParams = PendingIntent
				.getActivity(this, WearableNotificationActivity.Mode.CONDITION_PARAMS.value, intentConditionParams,
						PendingIntent.FLAG_UPDATE_CURRENT);
		// The condition page is always added. Short and long forecast pages follow only when the
		// data has them, keeping this page order.
		wearableExtender.addPage(createNotification(pendingIntentConditionParams));

		if (weather.hasCurrent())
		{
			final Intent intentShortForecast = new Intent(this, WearableNotificationActivity.class);

			intentShortForecast.putExtra("notification_mode",
					WearableNotificationActivity.Mode.SHORT_FORECAST.value);
			intentShortForecast.putExtra("WeatherData", weather);

			final PendingIntent pendingIntentShortForecast = PendingIntent
					.getActivity(this, WearableNotificationActivity.Mode.SHORT_FORECAST.value, intentShortForecast,
							PendingIntent.FLAG_UPDATE_CURRENT);
			wearableExtender.addPage(createNotification(pendingIntentShortForecast));
		}

		if (weather.hasLongForecast())
		{
			final Intent intentLongForecast = new Intent(this, WearableNotificationActivity.class);

			intentLongForecast.putExtra("notification_mode",
					WearableNotificationActivity.Mode.LONG_FORECAST.value);
			intentLongForecast.putExtra("WeatherData", weather);

			final PendingIntent pendingIntentLongForecast = PendingIntent
					.getActivity(this, WearableNotificationActivity.Mode.LONG_FORECAST.value, intentLongForecast,
							PendingIntent.FLAG_UPDATE_CURRENT);
			wearableExtender.addPage(createNotification(pendingIntentLongForecast));
		}

		// If decoding the background bitmap runs out of memory, the notification is still posted,
		// just without a background.
		try
		{
			//noinspection deprecation
			wearableExtender.setBackground(BitmapFactory.decodeResource(getResources(),
			                                                            WeatherIcons.backgroundResource(weather.currentHour().conditionCode,
			                                                            		weather.isNight)));
		}
		catch (OutOfMemoryError ignored)
		{
			System.gc();
		}

		wearableExtender.addAction(createOpenOnHandheldAction());

		// The dismiss intent is routed back to this service and handled in onStartCommand.
		final Intent intentDismiss = new Intent(this, NotificationUpdateService.class);
		intentDismiss.setAction(ACTION_DISMISS);
		final PendingIntent pendingIntentDismiss = PendingIntent.getService(this, 122, intentDismiss,
				PendingIntent.FLAG_UPDATE_CURRENT);

	    // Dismiss the notification once the weather data's lifetime has passed
	    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	    // The PendingIntent keeps the same request code and action, so each update replaces the
	    // earlier alarm. ELAPSED_REALTIME does not wake the device, so the dismiss may be
	    // delivered late. The lifetime is added to a millisecond clock.
	    alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + weather.lifetime, pendingIntentDismiss);

		final Notification notification = notificationBuilder.extend(wearableExtender).build();

		// Once built, the pages, background, action and content icon all travel inside this one
		// notification.
		NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Request code 123 keeps this service PendingIntent separate from the dismiss one, which uses
	 * 122.
	 */
	private Notification.Action createOpenOnHandheldAction()
	{
		final Intent intentOpenOnHandheld = new Intent(this, NotificationUpdateService.class);
		intentOpenOnHandheld.setAction(ACTION_OPEN_ON_HANDHELD);
		final PendingIntent pendingIntentOpenOnHandheld = PendingIntent.getService(this, 123, intentOpenOnHandheld,
				PendingIntent.FLAG_UPDATE_CURRENT);

		return new Notification.Action.Builder(R.drawable.common_full_open_on_phone,
				getString(R.string.common_open_on_phone), pendingIntentOpenOnHandheld).build();
	}

	/**
	 * Runs when the user taps the "open on phone" action.
	 */
	private void refreshWeather()
	{
		final PhoneNotifyThread weatherRefresher = new PhoneNotifyThread(this);
		weatherRefresher.start();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		googleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
	}

	@Override
	public void onDataChanged(DataEventBuffer dataEventBuffer)
	{
		try
		{
			for (DataEvent dataEvent : dataEventBuffer)
			{
				// Data items on other paths are ignored.
				if ("/wear_notification".equals(dataEvent.getDataItem().getUri().getPath()))
				{
					// Any event type other than TYPE_CHANGED, such as a deletion, removes the
					// notification.
					if (dataEvent.getType() == DataEvent.TYPE_CHANGED)
					{
						final DataMap dataMap = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap();
						updateNotification(ParcelableSerializer.deserialize(dataMap.getByteArray("WeatherData"), WeatherData.CREATOR));
					}
					else
					{
						cancelNotification();
					}
				}
			}
		}
		catch (Exception | Error e)
		{
			// Any exception or error while decoding or building, such as a malformed payload,
			// leaves no notification shown.
			cancelNotification();
		}
	}

	/**
	 * These action strings are the cases matched in onStartCommand.
	 */
	static final String ACTION_DISMISS        = "com.brivirel.weatherlive.wearable.notifications.DISMISS";
	static final String ACTION_OPEN_ON_HANDHELD = "com.brivirel.weatherlive.wearable.notifications.OPEN_ON_HANDHELD";

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId)
	{
		if (intent != null)
		{
			Log.d("Service", "intent " + intent.getAction());
			// Actions that match neither case are passed on to the superclass unchanged.
			switch (intent.getAction())
			{
				case ACTION_DISMISS:
				{
					cancelNotification();
					break;
				}
				case ACTION_OPEN_ON_HANDHELD:
				{
					refreshWeather();
					break;
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
