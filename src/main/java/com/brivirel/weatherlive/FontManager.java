/*
 * Holds a lazily created single set of typeface fields for text drawing; every field holds the
 * platform default normal typeface, and the Context given to the constructor is not used.
 */
package com.brivirel.weatherlive;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

	public final Typeface HELIOSCOND = Typeface.defaultFromStyle(Typeface.NORMAL);
	public final Typeface HELIOSCONDBLACK = Typeface.defaultFromStyle(Typeface.NORMAL);

	public final Typeface HELIOSCOND_TTF = Typeface.defaultFromStyle(Typeface.NORMAL);
	public final Typeface HELIOSCONDBLACK_TTF = Typeface.defaultFromStyle(Typeface.NORMAL);

	public final Typeface HELVETIKANEU = Typeface.defaultFromStyle(Typeface.NORMAL);

	private static FontManager sInstance = null;

	private FontManager(Context ctx) {
	}

	public static FontManager single() {
		if (sInstance == null)
			sInstance = new FontManager(WeatherApplication.single());
		return sInstance;
	}
}
