/*
 * Computes the six morning and evening light phases for one date and place from SunTimes rise and
 * set results at several twilight angles, and packs them into DayPhases. Result calendars come out
 * in the given time zone. A sun event that does not happen that day leaves the matching bound
 * null.
 */
package com.brivirel.weatherlive.data.dayphase;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DayPhaseCalculator {
    public static DayPhases calculate(Calendar date, double lat, double lng) {
        // Uses the date's own time zone for the result calendars.
        return calculate(date, date.getTimeZone(), lat, lng);
    }

    public static DayPhases calculate(Calendar date, TimeZone tz, double lat, double lng) {
        // Sun rise and set times for several twilight angles.
        SunTimes.Parameters p = SunTimes.compute().on(date).at(lat, lng);
        p.prepare();
        p.setTwilight(SunTimes.Twilight.CIVIL);
        SunTimes civil = p.execute();
        p.setTwilight(SunTimes.Twilight.BLUE_HOUR);
        SunTimes blueHour = p.execute();
        p.setTwilight(SunTimes.Twilight.GOLDEN_HOUR);
        SunTimes goldenHour = p.execute();
        double elev = SunTimes.Twilight.ASTRONOMICAL.getAngle();
        double maxElev = SunTimes.Twilight.GOLDEN_HOUR.getAngle();
        p.setTwilight(SunTimes.Twilight.ASTRONOMICAL);
        SunTimes astronomical = p.execute();
        // Raise the angle until the sun both rises and sets on that day.
        for (; elev <= maxElev; elev += 1) {
            p.setElevation(elev);
            astronomical = p.execute();
            if (!astronomical.isAlwaysUp() && !astronomical.isAlwaysDown()) {
                break;
            }
        }


        Date astroDawn = astronomical.getRise();
        Date astroDusk = astronomical.getSet();

        Date nightEnd = null;
        // Evening night needs both dawn and dusk. With either missing, nightEnd stays null and
        // that phase has no bounds at all.
        if (astroDawn != null && astroDusk != null) {
            nightEnd = nextDayAfter(astroDawn, astroDusk);
        }


        // @formatter:off
        DayPhase
            morningNight = new DayPhase(DayPhase.DayPeriod.MORNING, null, toCalendar(astroDawn, tz)),
            morningBlueHour = new DayPhase(DayPhase.DayPeriod.MORNING, toCalendar(civil.getRise(), tz), toCalendar(blueHour.getRise(), tz)),
            morningGoldenHour = new DayPhase(DayPhase.DayPeriod.MORNING, toCalendar(blueHour.getRise(), tz), toCalendar(goldenHour.getRise(), tz)),

            eveningGoldenHour = new DayPhase(DayPhase.DayPeriod.EVENING, toCalendar(goldenHour.getSet(), tz), toCalendar(blueHour.getSet(), tz)),
            eveningBlueHour = new DayPhase(DayPhase.DayPeriod.EVENING, toCalendar(blueHour.getSet(), tz), toCalendar(civil.getSet(), tz)),
            eveningNight = new DayPhase(DayPhase.DayPeriod.EVENING, toCalendar(nightEnd, tz), null);

        DayPhases phases = new DayPhases(
            morningNight,
            morningBlueHour,
            morningGoldenHour,

            eveningGoldenHour,
            eveningBlueHour,
            eveningNight
        );
        // @formatter:on
        return phases;
    }

    /**
     * Returns dusk when dawn falls before it, otherwise dusk moved one day later. For example,
     * dawn 04:00 and dusk 22:30 give 22:30 of the same day.
     */
    private static Date nextDayAfter(Date dawn, Date dusk) {
        Date nightEnd = new Date(dusk.getTime() + DateUtils.DAY_IN_MILLIS);
        return dawn.before(dusk) ? dusk : nightEnd;
    }

    private static Calendar toCalendar(Date date, TimeZone tz) {
        if (date == null) {
            return null;
        }
        // Each call makes a new Calendar, so adjacent phases that share a boundary hold separate
        // objects.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Setting the zone after the time keeps the same instant and only changes how its fields
        // read.
        calendar.setTimeZone(tz);
        return calendar;
    }
}
