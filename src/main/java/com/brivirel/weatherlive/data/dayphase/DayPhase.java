/*
 * Holds one MORNING or EVENING sun phase as a start and an end Calendar, either of which may be
 * null for an open end.
 */
package com.brivirel.weatherlive.data.dayphase;

import java.util.Calendar;

public class DayPhase
{
	public enum DayPeriod {MORNING, EVENING}

	private final Calendar start;
	private final Calendar end;
	private final DayPeriod type;

	public DayPhase(DayPeriod type, Calendar start, Calendar end)
	{
		this.type = type;
		this.start = start;
		this.end = end;
	}

	public Calendar getEnd()
	{
		return end;
	}

	public DayPeriod getType()
	{
		return type;
	}

	public Calendar getStart()
	{
		return start;
	}

	public boolean hasBounds()
	{
		// False for the night phases built by DayPhaseCalculator, whose outer end is always null,
		// and for any phase whose sun event did not occur that day.
		return start != null && end != null;
	}

	@Override
	public String toString()
	{
		String s = start == null ? "null" : start.getTime().toString();
		String e = end == null ? "null" : end.getTime().toString();
		return type.name() + "[" + s + " - " + e + "]";
	}
}
