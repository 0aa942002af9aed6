/*
 * Base for push-triggered notifications. show asks the subclass whether to display, builds through
 * the subclass and posts under an id derived from the push data. Subclasses supply the builder,
 * the launch intent and the display filter.
 */
package com.brivirel.weatherlive.notifications.display;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.notifications.theme.NotificationColors;

import java.util.Map;

public abstract class PushNotification {
	protected Context context;
	protected NotificationColors colors;
	
	public PushNotification(Context context) {
		this.context = context;
		this.colors = new NotificationColors(context, UserSettings.getInstance().getLiveNotificationTheme());
	}
	
	public void show(LocationWeather location, Map<String, String> data) {
		if (!shouldShow(location, data)) {
			return;
		}
		
		// The location must also be a WeatherUtils, otherwise this cast throws.
		NotificationCompat.Builder builder = buildNotification((WeatherUtils) location, data);
		
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		
		notificationManager.notify(getOverwriteId(data), builder.build());
	}

	abstract NotificationCompat.Builder buildNotification(WeatherUtils weatherUtils, Map<String, String> data);
	abstract public Intent createIntent(WeatherUtils weatherUtils, Map<String, String> data);
	
	abstract boolean shouldShow(LocationWeather location, Map<String, String> data);
	
	/**
	 * Without "overwriteid" every push uses -1 and so replaces the previous one. Otherwise the
	 * string's hash is used, so pushes with the same value replace each other.
	 */
	int getOverwriteId(Map<String, String> data) {
		if (!data.containsKey("overwriteid")) {
			return -1;
		}
		
		return data.get("overwriteid").hashCode();
	}
	
	Uri getSoundUri() {
		return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	}
}
