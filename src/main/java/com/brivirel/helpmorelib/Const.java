/*
 * Shared constants for the help library.
 */
package com.brivirel.helpmorelib;

public class Const {
	public static final int CACHE = 2; // 00000010
	public static final String DEFAULT_ASSET_FOLDER = "help_more";
	/**
	 * 15 × 60 × 1000 = 900000 milliseconds.
	 */
	public static final int HELP_UPDATE_INTERVAL = 15 * 60 * 1000; // 15
																	// minutes
	public static final String ORGANIC = "Organic";
	/**
	 * 3 is the bitwise OR of WEB (1) and CACHE (2).
	 */
	public static final int RES = 3; // 00000011
	public static final int WEB = 1; // 00000001
	public static final int WEB_DEFAULT = 4; // 00000100
}
