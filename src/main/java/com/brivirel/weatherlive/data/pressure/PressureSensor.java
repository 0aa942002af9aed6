/*
 * Owns the device's default pressure sensor and serves it in two ways. A live PressureListener
 * stores the latest event and pushes its value into a weakly held CurrentWeather. readPressure
 * samples an average through PressureSampler at most once per half hour of uptime and caches it.
 * Static helpers check for the sensor and, on a ReportThread, send a reading with location and
 * device model, encrypted and encoded, to a report endpoint.
 */
package com.brivirel.weatherlive.data.pressure;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;

import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.net.CryptoUtils;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.weatherlive.support.Base642;

import timber.log.Timber;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PressureSensor {

	/**
	 * 1000 * 60 * 30 = 1,800,000 ms. This is the age limit for both the live event and the cached
	 * sample.
	 */
	private static final long HALF_HOUR_MILLIS = 1000 * 60 * 30;
	
	private final SensorManager sensorManager;
	private final Sensor pressureSensor;
	private final boolean available;
	
	/**
	 * Package-private so PressureListener can write these directly. A lastEventTime of -1 means no
	 * event has been received yet.
	 */
	SensorEvent lastEvent;
	long lastEventTime = -1;
	private long lastPressureTime = -1;
	private float lastPressure = Float.NaN;
	/**
	 * Starts empty, so dispatchPressure does nothing until setListener is called.
	 */
	private WeakReference<CurrentWeather> listener = new WeakReference<>(null);
	private SensorEventListener sensorListener = new PressureListener(this);
	
	PressureSensor(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		pressureSensor = sensorManager != null ?
				sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) : null;
		available = isSensorPresent(context);
	}
	
	/**
	 * Runs after each accepted reading and on setListener. An event older than half an hour is
	 * dropped instead of sent, which makes the next accepted reading post a PressureUpdateEvent
	 * again.
	 */
	final void dispatchPressure() {
		CurrentWeather weather = listener.get();
		if (weather == null || lastEvent == null)
			return;
		
		if(SystemClock.uptimeMillis() - lastEventTime > HALF_HOUR_MILLIS) {
			lastEvent = null;
			return;
		}
		
		// The pressure value is pushed through setSensorPressure as it stands.
		weather.setSensorPressure(lastEvent.values[SensorManager.DATA_X]);
	}

	/**
	 * Does nothing if there is no manager or sensor.
	 */
	public void startListening() {
		if (sensorManager != null && pressureSensor != null) {
			sensorManager.registerListener(sensorListener,
					pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}
	
	public void stopListening() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		// Only the weather reference is cleared; lastEvent is kept and is sent once a new listener
		// is set.
		listener.clear();
	}
	
	public boolean isAvailable() {
		return available;
	}
	
	static void reportPressure(WeatherLocation location, float pressure) throws Exception {
		// A failed or missing sample produces NaN and sends nothing.
		if(Float.isNaN(pressure))
			return;

		// Prepare the data object
		JSONObject json = new JSONObject();
		json.put("ltd", location.getLatitude());
		json.put("lng", location.getLongitude());
		json.put("device_manufacturer", Build.MANUFACTURER);
		json.put("device_model", Build.MODEL);
		// Seconds since the epoch.
		json.put("unixtime", System.currentTimeMillis() / 1000);
		json.put("pressure", pressure);

		// The JSON text is encrypted, encoded with Base642, then URL-encoded as UTF-8 to fit the
		// data query parameter. Errors here propagate to the caller, while request errors below
		// are swallowed.
		String url = String.format(Locale.ENGLISH,
				"https://report.forecast-service.example/android/api/v1/setWeatherState?data=%s",
				URLEncoder.encode(Base642.encode(CryptoUtils.encrypt(json.toString())), "UTF-8"));
		try {
			String response = NetworkClient.getInstance().get(url);
			Timber.d("API RESPONSE: %s", response);
		}
		catch(Exception ignore) { }
	}
	
	public static boolean isSensorPresent(Context context) {
		SensorManager sensorManager = (SensorManager)
				context.getSystemService(Context.SENSOR_SERVICE);
		return sensorManager != null &&
				sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null;
	}
	
	/**
	 * readPressure can block for up to three seconds, so reporting runs on its own thread with a
	 * fresh PressureSensor that does not share this instance's cache.
	 */
	public static void reportInBackground(Context context, WeatherLocation location) {
		new ReportThread(context, location).start();
	}
	
	/**
	 * Returns the cached average if it was taken within half an hour; otherwise it waits up to
	 * three seconds for a PressureSampler. The time is updated even when sampling fails, so a NaN
	 * is also cached for half an hour. The initial -1 forces the first call to sample.
	 */
	public float readPressure() {
		if (sensorManager == null || pressureSensor == null)
			return Float.NaN;
		
		if (SystemClock.uptimeMillis() - lastPressureTime > HALF_HOUR_MILLIS) {
			Float result = new PressureSampler(sensorManager, pressureSensor).awaitResult(
					TimeUnit.SECONDS.toMillis(3));
			lastPressureTime = SystemClock.uptimeMillis();
			lastPressure = result != null ? result : Float.NaN;
		}
		
		return lastPressure;
	}
	
	/**
	 * Dispatches at once, so newly loaded weather gets the held reading without waiting for the
	 * next sensor event.
	 */
	public void setListener(CurrentWeather weather) {
		listener = new WeakReference<>(weather);
		dispatchPressure();
	}
}
