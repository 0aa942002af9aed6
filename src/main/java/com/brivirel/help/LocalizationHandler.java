package com.brivirel.help;

import android.view.View;

/**
 * Applies the texts of one language to the help screen's layout when the locale changes.
 */
public interface LocalizationHandler
{
	/**
	 * mainLayout is the root view that receives the texts of the given language.
	 */
	void onLocaleChanged(String language, View mainLayout);
}
