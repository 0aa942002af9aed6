/*
 * Callback that hands the listener the long id of a clicked warning.
 */
package com.brivirel.weatherlive.layout.support;

public interface IWarningClickListener {
	void onWarningClicked(long id);
}
