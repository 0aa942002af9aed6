/*
 * Its constructor, init and requestHelpUpdate have empty bodies, so calling them does nothing.
 */
package com.brivirel.weatherlive;

public class WeatherHelpManager {

	private static final String TAG = WeatherHelpManager.class.getSimpleName();
	
	public WeatherHelpManager() {
	}
	
	public static void init() {
	}
	
	public void requestHelpUpdate() {
	}
	

}
