/*
 * Declares TimerManager, a public class with no fields or methods.
 */
package com.brivirel.weatherlive.time;

public class TimerManager {
}
