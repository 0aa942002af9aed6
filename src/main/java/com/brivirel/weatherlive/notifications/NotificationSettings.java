/*
 * Gathers the action strings, command codes and icon-color choices for the live weather
 * notification, and sends update requests to NotificationUpdateReceiver as broadcasts from the
 * application context returned by WeatherApplication.single().
 */
package com.brivirel.weatherlive.notifications;

import android.content.Context;
import android.content.Intent;

import com.brivirel.weatherlive.WeatherApplication;

public abstract class NotificationSettings {

	public static final String LIVE_NOTIFICATION_SHOW = "com.brivirel.weatherlive.notifications.SHOW";
	public static final String LIVE_NOTIFICATION_CANCEL = "com.brivirel.weatherlive.notifications.CANCEL";
	public static final String LIVE_NOTIFICATION_UPDATE = "com.brivirel.weatherlive.notifications.UPDATE";
	
	public static final String UPDATE_COMMAND = "command";
	public static final int COMMAND_UPDATE_TEMPERATURE_FORMAT = 1;
	public static final int COMMAND_UPDATE_TIME_FORMAT = 2;
	
	/* Almost all update command need recreate services with actual resource. 
	 * 	So we can recreate all with current code.  
	 */
	protected static final int COMMAND_UPDATE_ALL_DATA = 3;
	protected static final int COMMAND_CREATE_FULLY = 4;
	
	/**
	 * Sends an explicit broadcast to NotificationUpdateReceiver that carries only the action, so
	 * the receiver gets no UPDATE_COMMAND extra, unlike the two-argument form.
	 */
	public static void updateNotification(final String action)
	{
		final Context ctx = WeatherApplication.single();
		final Intent notificationIntent = new Intent(WeatherApplication.single(), NotificationUpdateReceiver.class);
        notificationIntent.setAction(action);
		ctx.sendBroadcast(notificationIntent);
	}
	
	/**
	 * Works like the one-argument form but also puts the command code under the UPDATE_COMMAND
	 * key, so COMMAND_UPDATE_TIME_FORMAT arrives as an extra of 2.
	 */
	public static void updateNotification(final String action, final int command)
	{
		final Context ctx = WeatherApplication.single();
		final Intent notificationIntent = new Intent(WeatherApplication.single(), NotificationUpdateReceiver.class);
        notificationIntent.setAction(action);
        notificationIntent.putExtra(UPDATE_COMMAND, command);
		ctx.sendBroadcast(notificationIntent);
	}
	
	public enum NotificationIconColor 
	{
		  NC_WHITE("_white"), 
		  NC_GRAY("_gray"), 
		  NC_BLACK("");

		private final String color;

		private NotificationIconColor(String s) {
			color = s;
		}

		/**
		 * Returns the suffix passed to the constructor instead of the constant name, so NC_WHITE
		 * prints as "_white".
		 */
		public String toString() {
			return color;
		}
		}

	static final int NOTIFICATION_ID = 100;
}
