/*
 * Holds the six light phases of one day, three in the morning and three in the evening, as built
 * by DayPhaseCalculator and read through plain getters. Nothing is checked here, so any phase may
 * carry null bounds.
 */
package com.brivirel.weatherlive.data.dayphase;

public class DayPhases
{
	private final DayPhase nightMorning;
	private final DayPhase blueHourMorning;
	private final DayPhase goldenHourMorning;

	private final DayPhase goldenHourEvening;
	private final DayPhase blueHourEvening;
	private final DayPhase nightEvening;

	/**
	 * Arguments go in day order: the morning's night, blue hour and golden hour, then the
	 * evening's golden hour, blue hour and night. Swapping two of them still compiles, since all
	 * have the same type.
	 */
	@SuppressWarnings("SuspiciousNameCombination")
	public DayPhases(DayPhase nightMorning, DayPhase blueHourMorning,
					 DayPhase goldenHourMorning, DayPhase goldenHourEvening,
					 DayPhase blueHourEvening, DayPhase nightEvening)
	{
		this.nightMorning = nightMorning;
		this.blueHourMorning = blueHourMorning;
		this.goldenHourMorning = goldenHourMorning;
		this.goldenHourEvening = goldenHourEvening;
		this.blueHourEvening = blueHourEvening;
		this.nightEvening = nightEvening;
	}

	public DayPhase getBlueHourEvening()
	{
		return blueHourEvening;
	}

	public DayPhase getBlueHourMorning()
	{
		return blueHourMorning;
	}

	public DayPhase getGoldenHourEvening()
	{
		return goldenHourEvening;
	}

	public DayPhase getGoldenHourMorning()
	{
		return goldenHourMorning;
	}

	public DayPhase getNightEvening()
	{
		return nightEvening;
	}

	public DayPhase getNightMorning()
	{
		return nightMorning;
	}

	@Override
	public String toString()
	{
		// Labels carry an m prefix that the field names lack.
		return "DayPhases{" +
			"mNightMorning=" + nightMorning +
			", mBlueHourMorning=" + blueHourMorning +
			", mGoldenHourMorning=" + goldenHourMorning +
			", mGoldenHourEvening=" + goldenHourEvening +
			", mBlueHourEvening=" + blueHourEvening +
			", mNightEvening=" + nightEvening +
			'}';
	}
}
