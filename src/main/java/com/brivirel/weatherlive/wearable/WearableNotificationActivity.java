/*
 * Activity rendered inside the notification pages. It reads the mode and WeatherData extras, picks
 * one of three layouts, and waits for WatchViewStub to inflate its round or square variant before
 * a LayoutInflatedListener fills the views. fillParams, fillDays and fillHours each fill at most
 * four fixed slots from a list. A missing WeatherData or an unsupported mode finishes the activity
 * at once.
 */
package com.brivirel.weatherlive.wearable;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.wearable.common.data.ConditionParam;
import com.brivirel.weatherlive.wearable.common.data.LongForecast;
import com.brivirel.weatherlive.wearable.common.data.ShortForecast;
import com.brivirel.weatherlive.wearable.common.data.WeatherData;
import com.brivirel.weatherlive.wearable.util.WeatherIcons;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WearableNotificationActivity extends Activity
{
	/**
	 * Values match the request codes and "notification_mode" extras set by
	 * NotificationUpdateService. onCreate finishes for LOCATION_INFO and UNKNOWN.
	 */
	public enum Mode
	{
		LOCATION_INFO(1),
		CONDITION_PARAMS(2),
		LONG_FORECAST(3),
		SHORT_FORECAST(4),
		UNKNOWN(0);
		public final int value;

		Mode(int value)
		{
			this.value = value;
		}

		/**
		 * Linear scan over the constants; any value with no match, such as 0 or 7, yields UNKNOWN.
		 */
		final static public Mode fromValue(int value)
		{
			for (Mode mode : values())
			{
				if (mode.value == value)
				{
					return mode;
				}
			}

			return UNKNOWN;
		}
	}

	/**
	 * Fills min(4, list size) slots. Extra items are ignored, and slots without an item keep
	 * whatever the layout defines.
	 */
	final void fillParams(final View root, final ArrayList<ConditionParam> paramItems)
	{
		int[] paramLayoutIds = {R.id.param1, R.id.param2, R.id.param3, R.id.param4};

		// Both bounds are checked, so an empty list touches no views.
		for (int i = 0; i < paramLayoutIds.length && i < paramItems.size(); i++)
		{
			final ViewGroup paramLayout = (ViewGroup) root.findViewById(paramLayoutIds[i]);
			final ConditionParam param = paramItems.get(i);
			ImageView paramIcon = ((ImageView) paramLayout.findViewById(R.id.paramIcon));
			paramIcon.setImageResource(WeatherIcons.paramIconResource(param.iconCode()));

			((TextView) paramLayout.findViewById(R.id.value)).setText(param.value());

			((TextView) paramLayout.findViewById(R.id.symbol)).setText(param.symbol());
		}
	}

	/**
	 * Same four-slot pattern as fillParams; the day icon is always requested with true as the
	 * second argument.
	 */
	@SuppressWarnings("ResourceType")
	final void fillDays(final View root,
			final ArrayList<LongForecast> dayForecasts)
	{
		int[] dayLayoutIds = {R.id.day1, R.id.day2, R.id.day3, R.id.day4};

		for (int i = 0; i < dayLayoutIds.length && i < dayForecasts.size(); i++)
		{
			final ViewGroup dayLayout = (ViewGroup) root.findViewById(
					dayLayoutIds[i]);
			final LongForecast dayForecast = dayForecasts.get(i);

			((ImageView) dayLayout.findViewById(R.id.weatherIcon))
					.setImageResource(WeatherIcons.iconResource(dayForecast.iconCode, true));
			((TextView) dayLayout.findViewById(R.id.temp1)).setText(dayForecast.highTemp);
			((TextView) dayLayout.findViewById(R.id.temp2)).setText(dayForecast.lowTemp);
			((TextView) dayLayout.findViewById(R.id.dayName)).setText(dayForecast.dayName);
		}
	}

	/**
	 * Works on a copy, so the caller's list is not modified by the removals.
	 */
	final void fillHours(final View root, final ArrayList<ShortForecast> hourForecasts)
	{
		int[] hourLayoutIds = {R.id.hour1, R.id.hour2, R.id.hour3, R.id.hour4};

		final List<ShortForecast> filteredForecasts = new ArrayList<>(hourForecasts);
		// The -1 sentinel means the first forecast is always kept. Each later one is compared with
		// the last kept time, not the last seen time. With hours 0:00, 1:00, 2:00, 3:00 and 5:30,
		// it drops 1:00 and 2:00 (exactly two hours is still dropped) and keeps 3:00 and 5:30.
		long lastShownHourTime = -1;

		// Keep only hours that are more than two hours after the last kept one
		for (Iterator<ShortForecast> i = filteredForecasts.iterator(); i.hasNext(); )
		{
			ShortForecast forecast = i.next();
			if (lastShownHourTime == -1)
			{
				lastShownHourTime = forecast.timestamp;
			}
			else if (forecast.timestamp - lastShownHourTime <= 2 * 60 * 60 * 1000)
			{
				i.remove();
			}
			else
			{
				lastShownHourTime = forecast.timestamp;
			}
		}

		// Only the first four survivors are shown.
		for (int i = 0; i < hourLayoutIds.length && i < filteredForecasts.size(); i++)
		{
			final ViewGroup hourLayout = (ViewGroup) root.findViewById(hourLayoutIds[i]);
			final ShortForecast hourForecast = filteredForecasts.get(i);

			((ImageView) hourLayout.findViewById(R.id.weatherIcon))
					.setImageResource(
							WeatherIcons.iconResource(hourForecast.conditionCode, hourForecast.night));
			((TextView) hourLayout.findViewById(R.id.temp)).setText(hourForecast.detail);
			((TextView) hourLayout.findViewById(R.id.time)).setText(hourForecast.iconName);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// t0 is also handed to the inflation listener so it can log timings from the same start
		// point.
		long t0 = System.currentTimeMillis();

		final Bundle extras = getIntent().getExtras();
		// If the extra is absent, getInt returns 0, which maps to UNKNOWN and finishes the
		// activity below.
		final Mode mode = Mode.fromValue(extras.getInt("notification_mode"));
		Log.e("LoadTime03", "" + (System.currentTimeMillis() - t0));
		final WeatherData weather = extras.getParcelable("WeatherData");
		if (weather == null)
		{
			finish();
			return;
		}

		Log.e("LoadTime04", "" + (System.currentTimeMillis() - t0));

		int resourceId;

		// Each mode has its own layout. LOCATION_INFO and UNKNOWN fall to the default branch and
		// close the activity.
		switch (mode)
		{
			case CONDITION_PARAMS:
				resourceId = R.layout.activity_condition_params;
				break;
			case SHORT_FORECAST:
				resourceId = R.layout.activity_short_forecast;
				break;
			case LONG_FORECAST:
				resourceId = R.layout.activity_long_forecast;
				break;
			default:
				finish();
				return;
		}
		setContentView(resourceId);

		Log.e("LoadTime05", "" + (System.currentTimeMillis() - t0));

		final WatchViewStub watchStub = (WatchViewStub) findViewById(R.id.watch_view_stub);
		// Filling is deferred to the listener because the views inside the stub exist only after
		// it inflates the round or square layout.
		watchStub.setOnLayoutInflatedListener(new LayoutInflatedListener(this, mode, weather, t0));

		Log.e("LoadTime", "" + (System.currentTimeMillis() - t0));
	}
}
