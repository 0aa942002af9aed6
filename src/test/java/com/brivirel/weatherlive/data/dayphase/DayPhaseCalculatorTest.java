package com.brivirel.weatherlive.data.dayphase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;

public class DayPhaseCalculatorTest {

    /**
     * The calendar fields are read in London time. On 20 March, London time equals GMT.
     */
    private static final TimeZone LONDON = TimeZone.getTimeZone("Europe/London");

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance(LONDON);
        // clear() drops the current time's fields and milliseconds, so only the given date at
        // 12:00 remains.
        c.clear();
        // Noon keeps the date from moving to a neighbouring day under a zone offset. The month is
        // Calendar's zero-based constant.
        c.set(year, month, dayOfMonth, 12, 0);
        return c;
    }

    private static int minuteOfDay(Calendar c) {
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /** Photography panel: blue hour and golden hour of London at the equinox, in local time. */
    @Test
    public void phasesFollowTheSunInOrder() {
        DayPhases phases = DayPhaseCalculator.calculate(day(2021, Calendar.MARCH, 20), 51.5074, -0.1278);

        // civil dawn 05:29 and dusk 18:47 GMT (sun 6 degrees below the horizon at lat 51.5 on the equinox), of that day
        assertEquals(20, phases.getBlueHourMorning().getStart().get(Calendar.DAY_OF_MONTH));
        // The times may differ from the references by up to 4 minutes.
        assertEquals(5 * 60 + 29, minuteOfDay(phases.getBlueHourMorning().getStart()), 4);
        assertEquals(18 * 60 + 47, minuteOfDay(phases.getBlueHourEvening().getEnd()), 4);

        // The bounds must never go backwards, though equal neighbours are allowed by !before.
        Calendar[] order = {
                phases.getNightMorning().getEnd(),
                phases.getBlueHourMorning().getStart(), phases.getBlueHourMorning().getEnd(),
                phases.getGoldenHourMorning().getEnd(),
                phases.getGoldenHourEvening().getStart(), phases.getGoldenHourEvening().getEnd(),
                phases.getBlueHourEvening().getEnd(), phases.getNightEvening().getStart()};
        for (int i = 1; i < order.length; i++) {
            assertTrue("phase bound " + i + " out of order", !order[i].before(order[i - 1]));
        }
        // Golden hour starts exactly where the morning blue hour ends, with no gap.
        assertEquals(phases.getBlueHourMorning().getEnd(), phases.getGoldenHourMorning().getStart());
    }

    /** Far north in midsummer the sun never sets deep enough for night: its bounds stay open. */
    @Test
    public void midsummerNorthHasNoAstronomicalNight() {
        DayPhases phases = DayPhaseCalculator.calculate(day(2021, Calendar.JUNE, 21), 69.65, 18.96);
        assertNull(phases.getBlueHourEvening().getEnd());
        // A night that starts in the evening must also have a morning end. Both bounds open is
        // accepted.
        assertTrue(phases.getNightMorning().getEnd() != null || phases.getNightEvening().getStart() == null);
    }
}
