/*
 * Handles live barometer readings for a PressureSensor. It drops values outside 800 to 1200,
 * stores each accepted event and its uptime on the owner, and has the owner push the value into
 * the current weather.
 */
package com.brivirel.weatherlive.data.pressure;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBus;

class PressureListener implements SensorEventListener {

	final PressureSensor owner;

	PressureListener(PressureSensor owner) {
		this.owner = owner;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// ignore readings outside the plausible pressure range
		if(event.values[SensorManager.DATA_X] < 800 || event.values[SensorManager.DATA_X] > 1200){
			return;
		}

		// fire must be read before lastEvent is overwritten. A PressureUpdateEvent is then posted
		// only when no reading was held, such as the first reading or the first one after
		// dispatchPressure dropped a stale event.
		boolean fire = owner.lastEvent == null;
		owner.lastEvent = event;
		owner.lastEventTime = SystemClock.uptimeMillis();
		owner.dispatchPressure();

		if (fire) {
			EventBus.getDefault().post(PressureUpdateEvent.INSTANCE);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

}
