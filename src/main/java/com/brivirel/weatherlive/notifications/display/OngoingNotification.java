/*
 * Builds and posts the persistent live-weather notification. buildNotification decides whether the
 * expanded layout may be used, then populateBuilder loads weather data and picks a
 * temperature-based small icon. It then fills a small RemoteViews and, only when expanded, a big
 * one that also gets up to eight hourly and four daily forecast slots. Icons are tinted bitmaps
 * written as PNG files under an external-then-internal cache directory and keyed by weather code,
 * day flag, size and color, so later rebuilds can point views at a file URI instead of drawing
 * again. Any failure while building is logged and yields null, which showNotification reports as
 * false.
 */
package com.brivirel.weatherlive.notifications.display;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.WeatherContentActivity;
import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.DayWeather;
import com.brivirel.weatherlive.data.weather.HourWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.layout.support.LabelFormatter;
import com.brivirel.weatherlive.notifications.NotificationChannels;
import com.brivirel.weatherlive.notifications.theme.NotificationColors;

import app.util.BitmapUtils;
import app.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class OngoingNotification {
	/**
	 * The same id is used by cancelNotification, by cancel and notify in showNotification, and as
	 * the request code of the content PendingIntent, so there is at most one live notification of
	 * this kind.
	 */
	public static final int NOTIFICATION_ID = 100;
	
	/**
	 * Every cached icon file name starts with this prefix (see buildIconFileName).
	 */
	private static String prefix = "notif_";
	/**
	 * Subdirectory created under each cache root; findCachedIcon and saveIconToCache must use the
	 * same name for cached icons to be found again.
	 */
	private static String imageDir = "notification_images";
	
	/**
	 * Maps the hourly cells of the big layout to their view ids; slot ordinal i shows element i of
	 * the hourly forecast list.
	 */
	private enum HourSlot {
		HOUR1(R.id.sf_h1, R.id.sf_h1_icon, R.id.sf_h1_time, R.id.sf_h1_temp),
		HOUR2(R.id.sf_h2, R.id.sf_h2_icon, R.id.sf_h2_time, R.id.sf_h2_temp),
		HOUR3(R.id.sf_h3, R.id.sf_h3_icon, R.id.sf_h3_time, R.id.sf_h3_temp),
		HOUR4(R.id.sf_h4, R.id.sf_h4_icon, R.id.sf_h4_time, R.id.sf_h4_temp),
		HOUR5(R.id.sf_h5, R.id.sf_h5_icon, R.id.sf_h5_time, R.id.sf_h5_temp),
		HOUR6(R.id.sf_h6, R.id.sf_h6_icon, R.id.sf_h6_time, R.id.sf_h6_temp),
		HOUR7(R.id.sf_h7, R.id.sf_h7_icon, R.id.sf_h7_time, R.id.sf_h7_temp),
		HOUR8(R.id.sf_h8, R.id.sf_h8_icon, R.id.sf_h8_time, R.id.sf_h8_temp);
		
		private final int containerId;
		private final int iconId;
		private final int timeId;
		private final int tempId;
		
		HourSlot(int containerId, int iconId, int timeId, int tempId) {
			this.containerId = containerId;
			this.iconId = iconId;
			this.timeId = timeId;
			this.tempId = tempId;
		}
		
	}
	
	/**
	 * Maps the four daily cells of the big layout to their view ids; slot ordinal i shows element
	 * i of the daily forecast list.
	 */
	private enum DaySlot {
		DAY1(R.id.sf_d1, R.id.sf_d1_icon, R.id.sf_d1_time, R.id.sf_d1_temp),
		DAY2(R.id.sf_d2, R.id.sf_d2_icon, R.id.sf_d2_time, R.id.sf_d2_temp),
		DAY3(R.id.sf_d3, R.id.sf_d3_icon, R.id.sf_d3_time, R.id.sf_d3_temp),
		DAY4(R.id.sf_d4, R.id.sf_d4_icon, R.id.sf_d4_time, R.id.sf_d4_temp);
		
		private final int containerId;
		private final int iconId;
		private final int timeId;
		private final int tempId;
		
		DaySlot(int container_id, int icon_id, int time_id, int temp_id) {
			this.containerId = container_id;
			this.iconId = icon_id;
			this.timeId = time_id;
			this.tempId = temp_id;
		}
	}
	/**
	 * Theme colors are read once in the constructor, so a theme change only takes effect in a new
	 * instance.
	 */
	private NotificationColors colors;
	
	public OngoingNotification(Context context) {
		colors = new NotificationColors(context, UserSettings.getInstance().getLiveNotificationTheme());
	}
	
	public static void cancelNotification(Context context) {
		NotificationManagerCompat.from(context).cancel(OngoingNotification.NOTIFICATION_ID);
	}
	
	/**
	 * Fills the hourly slots in order and hides the slots that have no forecast. With five hours,
	 * HOUR1 to HOUR5 are shown and HOUR6 to HOUR8 become INVISIBLE, which keeps their layout
	 * space, unlike GONE.
	 */
	private void addHourlyForecast(Context context, RemoteViews remoteViews, WeatherUtils weatherUtils) {
		HourSlot[] hourSlots = HourSlot.values();
		
		ArrayList<HourWeather> hr_forecasts = weatherUtils.getHours();
		
		UserSettings userSettings = UserSettings.getInstance();
		boolean timeFormat24 = userSettings.isTimeFormat24();
		// Calendar built for the forecast location and the user's local-time setting; formatTime
		// uses it for every hour label.
		Calendar calendar = WeatherLocation.calendarOf(weatherUtils.getLocation(), userSettings.isLocaltime());
		WeatherUnit unit = userSettings.getTemperatureUnit();

		remoteViews.setInt(R.id.short_forecast_separator, "setBackgroundColor", colors.getTextColor());
		int iconSize = context.getResources().getDimensionPixelSize(R.dimen.live_notification_icon_size);
		CurrentWeather currentWeather = weatherUtils.getCurrentWeather();
		for (int i = 0; i < hourSlots.length; i++) {
			if (i < hr_forecasts.size()) {
				HourWeather hourWeather = hr_forecasts.get(i);
				boolean dayTime;
				// The entry for the current hour takes its day/night state from current weather at
				// the corrected server time, and is night if current weather is missing. Other
				// hours use their own daylight flag.
				if (hourWeather.isNow()) {
					dayTime = currentWeather != null && 
							currentWeather.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis());
				} else {
					dayTime = hourWeather.isDayLight();
				}
				
				remoteViews.setViewVisibility(hourSlots[i].containerId, View.VISIBLE);
				setHourIcon(context, remoteViews, hourSlots[i].iconId, hourWeather, dayTime, colors.getIconColor(), iconSize, iconSize);
				
				String time = hourWeather.formatTime(calendar, timeFormat24, "\n");
				remoteViews.setTextViewText(hourSlots[i].timeId, time);
				// In 12-hour mode the view gets two lines, leaving room for the "\n" separator
				// passed to formatTime; in 24-hour mode one line is enough.
				remoteViews.setInt(hourSlots[i].timeId, "setLines", timeFormat24 ? 1 : 2);
				remoteViews.setTextColor(hourSlots[i].timeId, colors.getTimeColor());

				// Hourly temperatures carry only a degree sign, with no unit letter.
				String temperature = hourWeather.formatTemperature(unit) + "\u00B0";
				remoteViews.setTextViewText(hourSlots[i].tempId, temperature);
				remoteViews.setTextColor(hourSlots[i].tempId, colors.getTitleColor());
			}
			else {
				remoteViews.setViewVisibility(hourSlots[i].containerId, View.INVISIBLE);
			}
		}
	}
	
	private class NoWeatherDataException extends Exception {
		private static final long serialVersionUID = -7630704916030486055L;
	}
	
	/**
	 * Sets the warning icon's visibility and applies theme colors to the text views and the tinted
	 * app logo. It only toggles ic_alert; bindMainWeather, which runs after it in populateBuilder,
	 * sets the alert image itself.
	 */
	private void bindCurrentWeather(Context context, RemoteViews remoteViews, WeatherUtils weatherUtils) {
		if (WeatherUtils.hasWarnings(weatherUtils)) {
			remoteViews.setViewVisibility(R.id.ic_alert, View.VISIBLE);
		} else {
			remoteViews.setViewVisibility(R.id.ic_alert, View.GONE);
		}
		
		int titleColor = colors.getTitleColor();
		remoteViews.setTextColor(R.id.temperature_tv, titleColor);
		remoteViews.setTextColor(R.id.detailed_temperature_tv, titleColor);
		remoteViews.setTextColor(R.id.location_tv, titleColor);
		
		int textColor = colors.getTextColor();
		remoteViews.setTextColor(R.id.weather_description_tv, textColor);
		remoteViews.setTextColor(R.id.time_tv, textColor);
		// The logo is cached under the key "logo" plus the icon color and is loaded at its natural
		// size through setIconImage.
		setIconImage(context, remoteViews, R.id.weather_logo_iv, 
				buildIconFileName("logo", colors.getIconColor()), 
				R.drawable.notification_weather_logo, colors.getIconColor());
	}

	/**
	 * Returns null instead of a notification when building throws anything, including
	 * NoWeatherDataException and Errors such as out-of-memory; the throwable is first logged to
	 * Crashlytics.
	 */
	public Notification buildNotification(Context context) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.liveConditionsChannel.id)
			.setOngoing(true)
			.setPriority(NotificationCompat.PRIORITY_DEFAULT)
			.setWhen(System.currentTimeMillis());
		
		try {
			boolean expandAvailable;
			// The expanded layout is allowed only for a not-services build, or for a build that is
			// both an OEM store and an OEM build. Even then the user setting checked below must
			// also be on.
			if (AppConfig.getInstance().isNotServices()) {
				expandAvailable = true;
			} else if (AppConfig.getInstance().isOemStore() && AppConfig.getInstance().isOemBuild()) {
				expandAvailable = true;
			} else {
				expandAvailable = false;
			}
			populateBuilder(context, builder, expandAvailable && UserSettings.getInstance().isLiveNotificationExpand());
		} catch (Error | Exception e) {
			com.crashlytics.android.Crashlytics.logException(e);
			return null;
		}

		return builder.build();
	}

	/**
	 * Returns false if the notification could not be built or the manager threw while posting, and
	 * true once it is posted.
	 */
	public boolean showNotification(Context context) {
		Notification notification = buildNotification(context);
		if (notification == null) {
			return false;
		}
		
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		
		try {
			// Removes any notification with this id before posting, so the new one is posted fresh
			// rather than updated in place.
			notificationManager.cancel(NOTIFICATION_ID);
			notificationManager.notify(NOTIFICATION_ID, notification);
		} catch (Exception e) {
			com.crashlytics.android.Crashlytics.logException(e);
			return false;
		}
		
		return true;
	}

	/**
	 * Binds temperature, high/low, description, location label, update time and the main weather
	 * icon. It dereferences the current weather directly, so it expects the caller to have checked
	 * WeatherUtils.isLoaded first.
	 */
	private void bindMainWeather(Context context, RemoteViews remoteViews, WeatherUtils weatherUtils) {
		CurrentWeather weather = WeatherUtils.currentWeatherOf(weatherUtils);
		
		if (WeatherUtils.hasWarnings(weatherUtils)) {
			setIconImage(context, remoteViews, R.id.ic_alert, 
					buildIconFileName("alert_ico", colors.getIconColor()), 
					R.drawable.ic_alert_push, colors.getIconColor());
			remoteViews.setViewVisibility(R.id.ic_alert, View.VISIBLE);
		} else {
			remoteViews.setViewVisibility(R.id.ic_alert, View.GONE);
		}
		
		// Uses day data at the corrected server time when available, and otherwise falls back to
		// the weather's stored day flag.
		boolean daytime = weather.hasDayData()
				? weather.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis())
				: weather.isDaytime();

		remoteViews.setTextViewText(R.id.temperature_tv, formatTemperature(weather, context));
		remoteViews.setTextViewText(R.id.detailed_temperature_tv, formatHighLow(weather, context));
		remoteViews.setTextViewText(R.id.weather_description_tv, weather.getWeatherText(daytime));
		remoteViews.setTextViewText(R.id.location_tv, LabelFormatter.formatLabel(LabelFormatter.LabelLength.MEDIUM, weatherUtils.getLocation()));
		// Produces text such as "Updated: 07:05 PM", in the location's own time.
		remoteViews.setTextViewText(R.id.time_tv, formatUpdatedTime(weatherUtils, context));

		int iconSize = context.getResources().getDimensionPixelSize(R.dimen.live_notification_main_icon_size);
		setForecastIcon(context, remoteViews, R.id.icon_iv, weather, daytime, colors.getIconColor(), iconSize, iconSize);
	}
	
	/**
	 * Appends the unit symbol from the unit to the formatted temperature value.
	 */
	private String formatTemperature(CurrentWeather weather, Context context) {
		WeatherUnit unit = UserSettings.getInstance().getTemperatureUnit();
		String temp = weather.formatTemperature(unit);
		String symbol = unit.getSymbol(context);
		return temp + symbol;
	}

	/**
	 * Fills up to four daily slots and hides the rest as INVISIBLE. Day icons are always drawn in
	 * their daytime variant. The temperature text joins the first two parameters of the user's
	 * temperature order with " | ", so that order must contain at least two entries.
	 */
	private void addDailyForecast(Context context, RemoteViews remoteViews, WeatherUtils weatherUtils) {
		DaySlot[] daySlots = DaySlot.values();
		
		ArrayList<DayWeather> dayForecasts = weatherUtils.getDays();
		
		UserSettings userSettings = UserSettings.getInstance();
		Calendar calendar = WeatherLocation.calendarOf(weatherUtils.getLocation(), userSettings.isLocaltime());
		WeatherUnit unit = userSettings.getTemperatureUnit();
		TemperatureParam[] temperatureParams = userSettings.getTemperatureOrder();

		remoteViews.setInt(R.id.long_forecast_separator, "setBackgroundColor", colors.getTextColor());
		int iconSize = context.getResources().getDimensionPixelSize(R.dimen.live_notification_icon_size);
		for (int i = 0; i < (daySlots.length); i++) {
			if (i < dayForecasts.size()) {
				DayWeather dayWeather = dayForecasts.get(i);
				
				remoteViews.setViewVisibility(daySlots[i].containerId, View.VISIBLE);
				setWeatherIcon(context, remoteViews, daySlots[i].iconId, dayWeather, true, colors.getIconColor(), iconSize, iconSize);
				
				remoteViews.setTextViewText(daySlots[i].timeId, dayWeather.getDayName(calendar));
				remoteViews.setTextColor(daySlots[i].timeId, colors.getTextColor());

				String dr1 = temperatureParams[0].formatDailyTemperature(unit, dayWeather);
				String dr2 = temperatureParams[1].formatDailyTemperature(unit, dayWeather);
				String temp = dr1 + " | " + dr2;
				remoteViews.setTextViewText(daySlots[i].tempId, temp);
				remoteViews.setTextColor(daySlots[i].tempId, colors.getTitleColor());
			}
			else {
				remoteViews.setViewVisibility(daySlots[i].containerId, View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Requests full forecast data only when the expanded layout will show it. If nothing is loaded
	 * it throws NoWeatherDataException, which buildNotification turns into a null result.
	 */
	private void populateBuilder(Context context, NotificationCompat.Builder builder, boolean expanded) 
			throws NoWeatherDataException {
		WeatherUtils.ForecastType forecastType = expanded ? 
				WeatherUtils.ForecastType.FULL_FORECAST : WeatherUtils.ForecastType.CURRENT_WEATHER;
		WeatherUtils weatherUtils = WeatherDbManager.getInstance().createCurrentWeather(forecastType);
		if (!WeatherUtils.isLoaded(weatherUtils)) {
			throw new NoWeatherDataException();
		}
		
		CurrentWeather currentWeather = WeatherUtils.currentWeatherOf(weatherUtils);
		// The small icon is a drawable chosen by the current temperature number (see
		// getIconResId).
		int smallIconId = getSmallIconRes(currentWeather, context);
		builder.setSmallIcon(smallIconId);
		
		RemoteViews smallRemoteViews = new RemoteViews(context.getPackageName(), R.layout.live_notification_small);
		builder.setCustomContentView(smallRemoteViews);

		// Stays null when not expanded; it is only used inside the expanded branches below.
		RemoteViews bigRemoteViews = null;
		if (expanded) {
            bigRemoteViews = new RemoteViews(context.getPackageName(), R.layout.live_notification_big);
            builder.setCustomBigContentView(bigRemoteViews);
        }

		// Both layouts get the same current-weather binding. The big layout additionally gets the
		// hourly and daily forecasts.
		bindCurrentWeather(context, smallRemoteViews, weatherUtils);
		bindMainWeather(context, smallRemoteViews, weatherUtils);
		
		if (expanded) {
			bindCurrentWeather(context, bigRemoteViews, weatherUtils);
			bindMainWeather(context, bigRemoteViews, weatherUtils);
			bindWeatherViews(context, bigRemoteViews, weatherUtils);
		}
		
		// Tapping the notification opens the content activity for the location of the loaded
		// weather.
		PendingIntent pIntent = createContentIntent(context, weatherUtils.getLocationId());
		
		builder.setContentIntent(pIntent);
		// Lock-screen visibility is applied only on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		}
	}

	/**
	 * The temperature text must be a plain integer. Otherwise parsing in getIconResId throws, and
	 * the whole build falls back to returning null.
	 */
	private int getSmallIconRes(CurrentWeather weather, Context context) {
		String temperatureText = weather.formatTemperature(UserSettings.getInstance().getTemperatureUnit());
		return getIconResId(temperatureText, context);
	}
	
	private void bindWeatherViews(Context context, RemoteViews remoteViews, WeatherUtils weatherUtils) {
		addHourlyForecast(context, remoteViews, weatherUtils);
		addDailyForecast(context, remoteViews, weatherUtils);
	}

	/**
	 * Uses SINGLE_TOP and NOTIFICATION_ID as the request code. With FLAG_UPDATE_CURRENT, each
	 * rebuild replaces the extras of the same PendingIntent instead of creating a new one.
	 */
	private PendingIntent createContentIntent(Context context, long locationId) {
		Intent activityIntent = new Intent(context, WeatherContentActivity.class);
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activityIntent.putExtra("app_log_source", "Ongoing Notification");
		activityIntent.putExtra("id", locationId);
		return PendingIntent.getActivity(context, OngoingNotification.NOTIFICATION_ID, activityIntent, 
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Corrects the stored update timestamp by the server clock offset before formatting it, and
	 * prefixes it with the localized "updated" string.
	 */
	public static String formatUpdatedTime(WeatherUtils weatherUtils, Context context) {
		long timeMillis = ServerTimeClock.correctTimestamp(weatherUtils.getUpdatedAt());
		return context.getString(R.string.updated) + ": " + formatTime(weatherUtils, timeMillis, context);
	}
	
	/**
	 * Always formats in the location's time zone, whatever the local-time setting. Hours and
	 * minutes are zero-padded. In 12-hour mode Calendar.HOUR reports 0 for twelve o'clock, so it
	 * is mapped to 12. For example 00:05 gives "12:05 AM" and 13:07 gives "01:07 PM".
	 */
	public static String formatTime(WeatherUtils weatherUtils, long timeMillis, Context context) {
		Calendar calendar = WeatherLocation.calendarOf(weatherUtils.getLocation(), true);
		calendar.setTimeInMillis(timeMillis);

		boolean is24time = UserSettings.getInstance().isTimeFormat24();
		int hours = calendar.get(is24time ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
		if (!is24time && hours == 0) {
			hours = 12;
		}
		int minutes = calendar.get(Calendar.MINUTE);

		StringBuilder sb = new StringBuilder();
		sb.append(String.format(Locale.getDefault(), "%02d", hours));
		sb.append(":");
		sb.append(String.format(Locale.getDefault(), "%02d", minutes));
		if (!is24time) {
			int AM_PM = calendar.get(Calendar.AM_PM); // 0 for AM 1 for PM
			sb.append(" ");
			int resId;
			if (AM_PM == 0) {
				resId = R.string.AM;
			} else {
				resId = R.string.PM;
			}
			sb.append(context.getResources().getString(resId));
		}

		return sb.toString();
	}

	/**
	 * Builds a drawable name from the temperature. For example 21 gives notification_icon_21_gray,
	 * -5 gives notification_icon__5_gray, 130 gives notification_icon_max_gray and -45 gives
	 * notification_icon_min_gray. The range limits are inclusive: 120 and -40 still get numbered
	 * names.
	 */
	private int getIconResId(String temperatureText, Context context) {
		int temp = Integer.parseInt(temperatureText);
		StringBuilder sb = new StringBuilder("notification_icon_");
		// The extra underscore stands in for the minus sign, because only the absolute value is
		// appended below.
		if (temp < 0 && temp >= -40) {
			sb.append("_");
		}

		if (temp > 120) {
			sb.append("max");
		} else if (temp < -40) {
			sb.append("min");
		} else {
			temp = Math.abs(temp);
			sb.append(temp);
		}
		sb.append("_gray");
		String strName = sb.toString();
		int intId;
		try {
			intId = context.getResources().getIdentifier(strName, "drawable", context.getPackageName());
		} catch (Exception e) {
			intId = R.drawable.notification_icon_default_gray;
		}

		return intId;
	}

	/**
	 * Gives the first and second temperature parameters in the user's order, each followed by the
	 * unit symbol and separated by "/".
	 */
	private String formatHighLow(CurrentWeather currentWeather, Context context) {
		UserSettings userSettings = UserSettings.getInstance();
		TemperatureParam[] params = userSettings.getTemperatureOrder();
		WeatherUnit unit = userSettings.getTemperatureUnit();
		String symbol = unit.getSymbol(context);
		return params[0].format(unit, currentWeather)  + symbol + "/" + params[1].format(unit, currentWeather) + symbol;
	}

	/**
	 * The main icon is cached by the current weather's code, day flag, color and size, and drawn
	 * from the icon resource for that day state.
	 */
	private void setForecastIcon(Context context, RemoteViews remoteViews, int viewId, CurrentWeather currentWeather,
			boolean dayTime, int color, int width, int height) {
		setIconImageSized(context, remoteViews, viewId, buildIconCacheKey(currentWeather, dayTime, color, width, height),
				currentWeather.getIconRes(dayTime), color, width, height);
	}
	
	/**
	 * Hourly icons share the cache-key scheme but are drawn from the hour's icon for the given day
	 * state.
	 */
	private void setHourIcon(Context context, RemoteViews remoteViews, int viewId, HourWeather hourWeather,
			boolean dayTime, int color, int width, int height) {
		setIconImageSized(context, remoteViews, viewId, buildIconCacheKey(hourWeather, dayTime, color, width, height), 
				hourWeather.getIconIndex(dayTime), color, width, height);
	}
	
	/**
	 * Daily icons are drawn from the item's weather icon; the day flag only affects the cache key.
	 */
	private void setWeatherIcon(Context context, RemoteViews remoteViews, int viewId, WeatherItem weatherItem, boolean dayTime, 
			int color, int width, int height) {
		setIconImageSized(context, remoteViews, viewId, buildIconCacheKey(weatherItem, dayTime, color, width, height), 
				weatherItem.getWeatherIcon(), color, width, height);
	}
	
	/**
	 * On a cache hit the view gets the file URI. Otherwise the resource is loaded at its natural
	 * size, tinted and cached.
	 */
	private void setIconImage(Context context, RemoteViews remoteViews, int viewId, String fileName, 
			int resId, int color) {
		Uri cachedImageUri = findCachedIcon(context, fileName);
		if (cachedImageUri != null) {
			remoteViews.setImageViewUri(viewId, cachedImageUri);
		}
		else {
			Bitmap bitmap = BitmapUtils.loadBitmap(context, resId);
			setIconBitmap(context, remoteViews, viewId, fileName, bitmap, color);
		}
	}
	
	/**
	 * Same as setIconImage, but on a cache miss the resource is rendered at width by height
	 * pixels.
	 */
	private void setIconImageSized(Context context, RemoteViews remoteViews, int viewId, String fileName, 
			int resId, int color, int width, int height) {
		Uri cachedImageUri = findCachedIcon(context, fileName);
		if (cachedImageUri != null) {
			remoteViews.setImageViewUri(viewId, cachedImageUri);
		}
		else {
			Bitmap bitmap = BitmapUtils.resourceToBitmap(context, resId, width, height);
			setIconBitmap(context, remoteViews, viewId, fileName, bitmap, color);
		}
	}
	
	/**
	 * The source bitmap is recycled once the tinted copy exists. The tinted bitmap is recycled
	 * only after it has been written to a file, because the view then refers to the URI. If saving
	 * fails, the bitmap itself goes into the RemoteViews and must stay usable.
	 */
	private void setIconBitmap(Context context, RemoteViews remoteViews, int viewId, String fileName, 
			Bitmap bitmap, int color) {
		Bitmap colored = BitmapUtils.tintBitmap(bitmap, color);
		
		bitmap.recycle();
		
		Uri cacheUri = saveIconToCache(context, fileName, colored);
		if (cacheUri != null) {
			colored.recycle();
			remoteViews.setImageViewUri(viewId, cacheUri);
		}
		else {
			remoteViews.setImageViewBitmap(viewId, colored);
		}
	}
	
	/**
	 * Tries the external cache first and then the internal one. A root whose image directory
	 * cannot be created is skipped. Returns the URI of the first successful write, or null if
	 * every attempt fails.
	 */
	protected Uri saveIconToCache(Context context, String fileName, Bitmap bitmap) {
		File[] cacheDirs = new File[] {
				context.getExternalCacheDir(),
				context.getCacheDir()
		};
		for (File cacheDir : cacheDirs) {
			File cacheImageDir = new File(cacheDir, imageDir);
			if (!cacheImageDir.exists()) {
				if (!cacheImageDir.mkdirs()) {
					continue;
				}
			}
			
			Uri uri = saveBitmap(context, bitmap, new File(cacheImageDir, fileName));
			if (uri != null) {
				return uri;
			}
		}
		
		return null;
	}
	
	/**
	 * Writes the bitmap as PNG. The close in finally also covers the failure path. A URI is
	 * returned only if writing and closing completed, and null otherwise.
	 */
	private Uri saveBitmap(Context context, Bitmap bitmap, File file) {
		FileOutputStream outStream = null;
		boolean saved = false;
		try {
			outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();

			saved = true;
		} catch (Exception e) {
            // Not saved; the caller falls back to the bitmap itself
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (Exception e) {
					// Ignore close failures
				}
			}
		}
		
		return saved ? StorageUtils.getUriForFile(context, file) : null;
	}

	/**
	 * Builds a name such as notif_3_true_48x48_-1.png for code 3, daytime, 48 by 48 pixels and
	 * color -1. Each distinct size, day state and color therefore gets its own file.
	 */
	private static String buildIconCacheKey(WeatherItem weatherItem, boolean dayTime, int color, int width, int height) {
		String sizeSpec = width + "x" + height;		
		String cacheKey = String.valueOf(weatherItem.getWeatherCode()) + "_" + dayTime + "_" + sizeSpec;
		return buildIconFileName(cacheKey, color);
	}
	
	/**
	 * The color is written as a signed decimal int, so icons tinted for different themes never
	 * share a file.
	 */
	private static String buildIconFileName(String cacheKey, int color) {
		return prefix + cacheKey + "_" + color + ".png";
	}
	
	/**
	 * Looks in the same directories and in the same order as saveIconToCache, and returns the
	 * first existing file. Only existence is checked; file contents are not.
	 */
	private Uri findCachedIcon(Context context, String fileName) {
		File[] cacheDirs = new File[] {
				context.getExternalCacheDir(),
				context.getCacheDir()
		};
		for (File cacheDir : cacheDirs) {
			File cacheImageDir = new File(cacheDir, imageDir);
			if (!cacheImageDir.exists()) {
				continue;
			}
			
			File cacheFile = new File(cacheImageDir, fileName);
			if (cacheFile.exists()) {
				return StorageUtils.getUriForFile(context, cacheFile);
			}
		}
		
		return null;
	}
}
