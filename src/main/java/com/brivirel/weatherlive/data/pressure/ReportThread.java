/*
 * Background thread that checks for a pressure sensor, takes a fresh sampled reading and reports
 * it with the given location. Any exception, including one from encrypting or building the
 * request, is swallowed.
 */
package com.brivirel.weatherlive.data.pressure;

import android.content.Context;

import com.brivirel.weatherlive.data.weather.WeatherLocation;

final class ReportThread extends Thread {

	final Context context;
	final WeatherLocation location;

	ReportThread(Context context, WeatherLocation location) {
		this.context = context;
		this.location = location;
	}

	@Override
	public void run() {
		if(!PressureSensor.isSensorPresent(context))
			return;

		try {
			PressureSensor sensor = new PressureSensor(context);
			float pressure = sensor.readPressure();
			PressureSensor.reportPressure(location, pressure);
		}
		catch(Exception ignore) { }
	}
}
