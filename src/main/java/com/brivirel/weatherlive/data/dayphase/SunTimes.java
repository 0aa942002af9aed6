/*
 * Parameters is filled by on() and at() and may be given a twilight or elevation angle, civil -6
 * degrees by default. prepare() then computes the day's solar transit and declination, and
 * execute() turns them into rise and set Dates through the hour angle. prepare() must run before
 * execute(), which reads the values it stores. When the sun stays above or below the angle all
 * day, both Dates are null and one of the always flags is set.
 */
package com.brivirel.weatherlive.data.dayphase;

import java.util.Calendar;
import java.util.Date;

/**
 * Rise and set of the sun at a given elevation angle for one day and place (the sunrise equation:
 * solar transit, declination and hour angle; good to about a minute).
 */
public class SunTimes {

    private static final double J2000 = 2451545.0;
    private static final double UNIX_EPOCH_JD = 2440587.5;
    private static final double DAY_MILLIS = 86400000.0;

    private final Date rise;
    private final Date set;
    private final boolean alwaysUp;
    private final boolean alwaysDown;

    private SunTimes(Date rise, Date set, boolean alwaysUp, boolean alwaysDown) {
        this.rise = rise;
        this.set = set;
        this.alwaysUp = alwaysUp;
        this.alwaysDown = alwaysDown;
    }

    public static Parameters compute() {
        return new Parameters();
    }

    /** Null when the sun does not cross the angle that day. */
    public Date getRise() {
        return rise;
    }

    /** Null when the sun does not cross the angle that day. */
    public Date getSet() {
        return set;
    }

    public boolean isAlwaysUp() {
        return alwaysUp;
    }

    public boolean isAlwaysDown() {
        return alwaysDown;
    }

    /**
     * Sun elevation angles, in degrees, of the twilight phases.
     */
    public enum Twilight {
        ASTRONOMICAL(-18.0),
        CIVIL(-6.0),
        BLUE_HOUR(-4.0),
        GOLDEN_HOUR(6.0);

        private final double angle;

        Twilight(double angle) {
            this.angle = angle;
        }

        public double getAngle() {
            return angle;
        }
    }

    public static class Parameters {
        private Calendar date = Calendar.getInstance();
        private double lat, lng;
        private double elevation = Twilight.CIVIL.getAngle();
        private double transit, declination;

        public Parameters on(Calendar date) {
            // The calendar is cloned, so later changes by the caller don't move the computed day.
            this.date = (Calendar) date.clone();
            return this;
        }

        public Parameters at(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
            return this;
        }

        public void setTwilight(Twilight twilight) {
            this.elevation = twilight.getAngle();
        }

        public void setElevation(double elevation) {
            this.elevation = elevation;
        }

        /**
         * Computes the solar transit and declination of the day; run after on() and at().
         */
        public void prepare() {
            Calendar noon = (Calendar) date.clone();
            noon.set(Calendar.HOUR_OF_DAY, 12);
            noon.set(Calendar.MINUTE, 0);
            noon.set(Calendar.SECOND, 0);
            noon.set(Calendar.MILLISECOND, 0);
            // Local noon is shifted by the zone and daylight offsets, converted to days since
            // J2000 and rounded to the whole day number n.
            double n = Math.round((noon.getTimeInMillis() + noon.get(Calendar.ZONE_OFFSET) + noon.get(Calendar.DST_OFFSET))
                    / DAY_MILLIS + UNIX_EPOCH_JD - J2000 + 0.0008);
            // Longitude moves mean noon: lng 90 gives n - 0.25, a quarter day earlier than at lng
            // 0.
            double meanNoon = n - lng / 360.0;
            double m = Math.toRadians((357.5291 + 0.98560028 * meanNoon) % 360.0);
            double c = 1.9148 * Math.sin(m) + 0.02 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m);
            double lambda = Math.toRadians((Math.toDegrees(m) + c + 180.0 + 102.9372) % 360.0);
            // Julian date of the day's solar transit, with the eccentricity and obliquity
            // corrections.
            transit = J2000 + meanNoon + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * lambda);
            // Declination from the ecliptic longitude and the Earth's 23.44 degree axial tilt.
            declination = Math.asin(Math.sin(lambda) * Math.sin(Math.toRadians(23.44)));
        }

        public SunTimes execute() {
            double phi = Math.toRadians(lat);
            // Cosine of the hour angle at which the sun's elevation equals the set angle.
            double cosW = (Math.sin(Math.toRadians(elevation)) - Math.sin(phi) * Math.sin(declination))
                    / (Math.cos(phi) * Math.cos(declination));
            // Above 1, the sun never climbs to the angle that day, as in polar night; below -1, it
            // never drops to it, as under the midnight sun.
            if (cosW > 1) {
                return new SunTimes(null, null, false, true);
            }
            if (cosW < -1) {
                return new SunTimes(null, null, true, false);
            }
            // The hour angle as a fraction of a day: 90 degrees gives 0.25, so rise and set fall
            // six hours either side of transit.
            double w = Math.toDegrees(Math.acos(cosW)) / 360.0;
            return new SunTimes(toDate(transit - w), toDate(transit + w), false, false);
        }

        private static Date toDate(double julian) {
            return new Date(Math.round((julian - UNIX_EPOCH_JD) * DAY_MILLIS));
        }
    }
}
