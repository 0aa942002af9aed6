/*
 * Shows an auto-cancelling, maximum-priority report push on the alert channel. The message text
 * comes from the push data, and optional Confirm and Report actions are listed in its "buttons"
 * JSON. It appears only for the current location. Confirm sends the "pdata" value to
 * ConfirmReportReceiver as a broadcast. Report opens the content activity with the report flag
 * set. Both carry the overwrite id.
 */
package com.brivirel.weatherlive.notifications.display;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.WeatherContentActivity;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.notifications.NotificationChannels;
import com.brivirel.weatherlive.notifications.report.ConfirmReportReceiver;

import java.util.Map;

import app.tracking.Logger2;
import org.json.JSONArray;

public class ReportNotification extends WeatherNotification {
	public ReportNotification(Context context) {
		super(context);
	}
	
	@Override
	protected NotificationCompat.Builder buildNotification(WeatherUtils weatherUtils, Map<String, String> data) {
		String text = alertText(weatherUtils, data);

		int overwriteId = getOverwriteId(data);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.alertChannel.id)
				.setSmallIcon(R.drawable.ic_notification_weather)
				.setLargeIcon(largeIcon())
				.setCategory(NotificationCompat.CATEGORY_MESSAGE)
				.setContentTitle(context.getString(R.string.app_name))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(text))
				.setContentText(text)
				.setAutoCancel(true)
				.setSound(getSoundUri())
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setContentIntent(createPendingIntent(weatherUtils, data));

		// Button names are matched case-insensitively. Unknown names are skipped, and a repeated
		// name adds a repeated action. If "buttons" is missing or invalid, the exception is logged
		// and the notification is still returned, possibly with no actions.
		try {
			JSONArray buttons = new JSONArray(data.get("buttons"));

			for (int i = 0; i < buttons.length(); i++) {
				String button = buttons.getString(i).toLowerCase();
                switch (button) {
                    case "confirm":
                        builder.addAction(0, context.getString(R.string.confirm), createConfirmIntent(data.get("pdata"), overwriteId));
                        break;
                    case "report":
                        builder.addAction(0, context.getString(R.string.report), createReportIntent(weatherUtils.getLocationId(), overwriteId));
                        break;
                }
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}

		return builder;
	}

	@Override
	boolean shouldShow(LocationWeather location, Map<String, String> data) {
		return super.shouldShow(location, data) && location.isCurrentLocation();
	}

	/**
	 * Replaces each "%locationName%" in the push text with the location's display name, or with
	 * nothing if there is no location. Returns empty text when the push has no "text".
	 */
	@Override
	protected String alertText(WeatherUtils weatherUtils, Map<String, String> data) {
		WeatherLocation location = WeatherUtils.locationOf(weatherUtils);
		String text = data.get("text");
		if (text == null) {
			return "";
		}
		
		return text.replace("%locationName%", (location != null) ? location.getDisplayName() : "");
	}

	/**
	 * Flags the given intent to show the report view and passes the push's "pk" value along as
	 * push_key.
	 */
	@Override
	protected void addAlertExtras(Map<String, String> data, Intent intent) {
		intent.putExtra("show_report", true);
		intent.putExtra("push_key", data.get("pk"));
	}

	/**
	 * Opens the content activity in report mode for the location. The notification id serves as
	 * the request code and is passed as an extra; FLAG_UPDATE_CURRENT refreshes the extras of a
	 * matching existing intent.
	 */
	private PendingIntent createReportIntent(long locationId, int notificationId) {
		Intent activityIntent = new Intent(context, WeatherContentActivity.class);
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activityIntent.putExtra("app_log_source", getLogSource());
		activityIntent.putExtra("show_report", true);
		activityIntent.putExtra("id", locationId);
		activityIntent.putExtra("notification_id", notificationId);
		return PendingIntent.getActivity(context, notificationId, activityIntent, 
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Broadcasts the report data and the notification id to ConfirmReportReceiver, using the
	 * notification id as the request code.
	 */
	private PendingIntent createConfirmIntent(String pData, int notificationId) {
		Intent confirmIntent = new Intent(context, ConfirmReportReceiver.class);
		confirmIntent.setAction("com.brivirel.weatherlive.report.CONFIRM");
		confirmIntent.putExtra("notificationId", notificationId);
		confirmIntent.putExtra("reportData", pData);

		return PendingIntent.getBroadcast(context, notificationId, confirmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	protected String getLogSource() {
		return "Report Push";
	}
}
