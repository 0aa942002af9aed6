package com.brivirel.weatherlive.data.premium;

/**
 * The list of premium features
 */
public enum PremiumFeature
{
	/**
	 * Premium features, one constant per feature that can be unlocked.
	 */
	NO_ADS,
	HURRICANE_TRACKER,
	INTERACTIVE_WEATHER_MAPS,
	EXTENDED_FORECAST
}
