/*
 * Lists the three kinds of update request: normal, forced and main-screen.
 */
package com.brivirel.weatherlive.remote;

public enum UpdateCategory {
	UC_NORMAL, UC_FORCE, UC_MAIN_SCREEN
}
