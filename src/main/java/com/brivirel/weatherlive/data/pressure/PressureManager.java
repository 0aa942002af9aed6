/*
 * Connects a PressureSensor to the user's settings. Live listening and one-shot reads happen only
 * when the sensor exists, location tracking is on and the weather provider is DataSource.DEVICE.
 * Weather that is for the current location and for now becomes the sensor's listener. Each
 * updatePressure result is stored in AppPreferences and read back by getSavedPressure.
 */
package com.brivirel.weatherlive.data.pressure;

import android.content.Context;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.DataSource;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.LocationWeather;

public class PressureManager {

	private PressureSensor sensor;
	private UserSettings settings = UserSettings.getInstance();
	
	public PressureManager(Context context) {
		sensor = new PressureSensor(context);
	}
	
	private boolean isSensorEnabled() {
		return sensor.isAvailable() && settings.isTrackLocation() &&
			settings.getWeatherProvider() == DataSource.DEVICE;
	}
	
	public void onWeatherLoaded(LocationWeather locationWeather) {
		if (locationWeather != null && locationWeather.isCurrentLocation()) {
			CurrentWeather weather = locationWeather.getCurrentWeather();
			if (weather != null && weather.isNow()) {
				sensor.setListener(weather);
			}
		}
	}

	public float getSavedPressure() {
		return AppPreferences.getInstance().getLastPressure();
	}
	
	public void startSensor() {
		if (isSensorEnabled()) {
			sensor.startListening();
		}
	}
	
	public void stopSensor() {
		// The settings are not checked here, so stopping always unregisters and also clears the
		// weather listener.
		sensor.stopListening();
	}
	
	public float updatePressure() {
		float pressure = Float.NaN;
		if (isSensorEnabled()) {
			pressure = sensor.readPressure();
		}
		// NaN is saved as well, so a disabled sensor overwrites any earlier saved reading.
		AppPreferences.getInstance().setLastPressure(pressure);
		return pressure;
	}
}
