/*
 * Takes one averaged barometer reading as a BlockingLooperTask. shouldBlock resets the running
 * totals and registers at game rate, and valid readings are summed until more than ten arrive.
 * onFinished unregisters and sets NaN when no average was reached.
 */
package com.brivirel.weatherlive.data.pressure;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.util.BlockingLooperTask;

public class PressureSampler extends BlockingLooperTask<Float>
		implements SensorEventListener {

	private final SensorManager sensorManager;
	private final Sensor sensor;
	private boolean finished;
	private float sum;
	private long count;

	public PressureSampler(SensorManager sensorManager, Sensor sensor) {
		this.sensorManager = sensorManager;
		this.sensor = sensor;
	}

	@Override
	protected void onFinished() {
		sensorManager.unregisterListener(this);
		if (!finished) {
			setResult(Float.NaN);
		}
	}

	@Override
	protected boolean shouldBlock() {
		// Resetting the totals here means a reused sampler does not carry over earlier readings.
		sum = 0;
		count = 0;
		finished = false;

		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		return true;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// ignore readings outside the plausible pressure range
		if(event.values[SensorManager.DATA_X] < 800 || event.values[SensorManager.DATA_X] > 1200){
			return;
		}
		sum += event.values[SensorManager.DATA_X];
		count++;

		// average over more than ten valid readings
		if (count > 10) {
			finished = true;
			setResult(sum / count);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
