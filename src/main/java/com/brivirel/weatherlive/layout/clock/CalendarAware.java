/*
 * Marker interface with no members; every clock layout implements it through ClockLayout.
 */
package com.brivirel.weatherlive.layout.clock;

public interface CalendarAware {
}
