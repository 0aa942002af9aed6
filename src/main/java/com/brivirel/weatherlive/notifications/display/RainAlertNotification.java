package com.brivirel.weatherlive.notifications.display;

import android.content.Context;
import android.graphics.Bitmap;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import app.util.BitmapUtils;

import java.util.Map;

/**
 * Alert push for rain, shown with a tinted rain icon.
 */
public class RainAlertNotification extends WeatherNotification {
	public RainAlertNotification(Context context) {
		super(context);
	}
	
	@Override
	protected String getTitle(WeatherUtils weatherUtils) {
		WeatherLocation location = WeatherUtils.locationOf(weatherUtils);
		// When the location is known, its name is added after the base text, separated by ". ".
		String locationName = (location != null) ? ". " + location.getDisplayName() : "";
		return super.getTitle(weatherUtils) + locationName;
	}

	@Override
	protected Bitmap largeIcon() {
		int iconSize = context.getResources().getDimensionPixelSize(R.dimen.notification_icon_size);
		return BitmapUtils.tintBitmap(
				BitmapUtils.resourceToBitmap(context, R.drawable.ic_notification_alert_rain, iconSize, iconSize),
				colors.getIconColor());
	}

	@Override
	protected String alertText(WeatherUtils weatherUtils, Map<String, String> data) {
		// Returns empty text if the push data has no "text". The location placeholder is
		// removed, and the "expire" value is appended after ". ", or "null" if it is absent.
		String text = data.get("text");
		if (text == null) {
			return "";
		}
		text = text.replace("%locationName%", "");

		text += ". " + data.get("expire");

		return text;
	}
}
