/*
 * Stateless singleton posted on the EventBus when a first pressure reading is accepted.
 */
package com.brivirel.weatherlive.data.pressure;

public class PressureUpdateEvent {

	public static final PressureUpdateEvent INSTANCE = new PressureUpdateEvent();

	private PressureUpdateEvent() {}
}
