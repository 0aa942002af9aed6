/*
 * Formats a date as an absolute timestamp followed by a relative phrase, measured against the
 * server-corrected clock. Both paths use the same day-month-year pattern, in 24- or 12-hour form
 * according to the user setting, in a given time zone, then compute the whole-minute distance to
 * now. formatRelativeTimeInZone adds a phrase only for future dates, while formatMapTimeInZone
 * phrases both directions and picks its units by map layer type. The device language sets where
 * the localised in and ago strings go.
 */
package app.util;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.forecamap.feed.MapLayerType;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.scale.DeviceConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RelativeTimeFormatter {
    public static String formatRelativeTime(Date date) {
        return formatRelativeTimeInZone(TimeZone.getDefault(), date);
    }

    public static String formatRelativeTimeInZone(TimeZone timeZone, Date date) {
        String hours;
        DateFormat format;
        if (UserSettings.getInstance().isTimeFormat24()) {
            format = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());
        } else {
            format =  new SimpleDateFormat("dd MMM yyyy hh:mm aaa", Locale.getDefault());
        }
        format.setTimeZone(timeZone);
        StringBuilder builder = new StringBuilder(format.format(date));
        // The distance is measured from ServerTimeClock's corrected time rather than from the
        // device clock.
        long now = ServerTimeClock.getCorrectedTimeMillis();
        long diff = date.getTime() - now;
        boolean inFuture = diff >= 0;
        diff = Math.abs(diff);
        int minute = 60 * 1000;
        // Milliseconds are truncated to whole minutes before hours are rounded up. For example, 61
        // min 59 s gives 61 minutes and ceil(61/60) = 2 hours. Exactly 60 minutes gives 1 and the
        // singular label, and under a minute gives 0 with the plural label.
        int minutes = (int) (diff / minute);
        int h = (int) Math.ceil((float) minutes/60);
        hours = String.valueOf(h);
        String hoursLabel = " " + ((h == 1) ?
                WeatherApplication.getInstance().getString(R.string.hour) :
                WeatherApplication.getInstance().getString(R.string.hours));
        // Dates before now get the bare timestamp with no parenthesised phrase.
        if (!inFuture) {
            return builder.toString();
        }
        builder.append(" (");
        Language language = DeviceConfig.getInstance().getLanguage();
        // Japanese puts the number first and the in string after it; every other language puts in
        // before the number, as in (in 2 hours).
        if (language != Language.JA) {
            builder.append(WeatherApplication.getInstance().getString(R.string.in));
            builder.append(" ");
        }
        builder.append(hours);
        if (language == Language.JA) {
            builder.append(" ");
            builder.append(WeatherApplication.getInstance().getString(R.string.in));
        }
        builder.append(hoursLabel);
        builder.append(")");
        return builder.toString();
    }

    public static String formatMapTime(Date date, MapLayerType type) {
        return formatMapTimeInZone(TimeZone.getDefault(), date, type);
    }

    public static String formatMapTimeForLocation(WeatherLocation location, Date date, MapLayerType type) {
        // WeatherLocation.timeZoneOf picks the zone from the location and the user's local-time
        // setting.
        TimeZone timeZone = WeatherLocation.timeZoneOf(location,
                                                       UserSettings.getInstance().isLocaltime());
        return formatMapTimeInZone(timeZone, date, type);
    }

    private static String formatMapTimeInZone(TimeZone timeZone, Date date, MapLayerType type) {
        String hours;
        DateFormat format;
        if (UserSettings.getInstance().isTimeFormat24()) {
            format = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());
        } else {
            format =  new SimpleDateFormat("dd MMM yyyy hh:mm aaa", Locale.getDefault());
        }
        format.setTimeZone(timeZone);
        StringBuilder builder = new StringBuilder(format.format(date));
        long now = ServerTimeClock.getCorrectedTimeMillis();
        long diff = date.getTime() - now;
        boolean inFuture = diff >= 0;
        diff = Math.abs(diff);
        int minute = 60 * 1000;
        int minutes = (int) (diff / minute);
        // h and m split the truncated minutes, e.g. 125 minutes gives 2 and 5.
        int h = minutes / 60;
        int m = minutes % 60;
        String hoursLabel = "";
        if (type == MapLayerType.RADAR) {
           // Radar shows an exact hours:minutes span with no unit label, e.g. 125 minutes becomes
           // 2:05.
           hours = String.valueOf(h) + ":"
                    + String.format(Locale.getDefault(), "%02d", m);
        } else {
            // Other layers round the span up to whole hours, as formatRelativeTimeInZone does, and
            // add a singular or plural label.
            int hours2 = (int) Math.ceil((float) minutes/60);
            hours = String.valueOf(hours2);
            hoursLabel = " " + ((hours2 == 1) ?
                    WeatherApplication.getInstance().getString(R.string.hour) :
                    WeatherApplication.getInstance().getString(R.string.hours));
        }

        builder.append(" (");
        // A span of under two whole minutes in either direction reads as now, whatever the layer
        // type.
        if (h == 0 && (minutes == 0 || minutes == 1)) {
            builder.append(WeatherApplication.getInstance().getString(R.string.now));
        } else {
            Language language = DeviceConfig.getInstance().getLanguage();
            if (inFuture) {
                if (language != Language.JA) {
                    builder.append(WeatherApplication.getInstance().getString(R.string.in));
                    builder.append(" ");
                }
                builder.append(hours);
                if (language == Language.JA) {
                    builder.append(" ");
                    builder.append(WeatherApplication.getInstance().getString(R.string.in));
                }
                builder.append(hoursLabel);
            } else {
                // Spanish puts ago before the number; every other language puts it after, as in 3
                // hours ago.
                if (language == Language.ES) {
                    builder.append(WeatherApplication.getInstance().getString(R.string.ago));
                    builder.append(" ");
                }
                builder.append(hours);
                builder.append(hoursLabel);
                if (language != Language.ES) {
                    builder.append(" ");
                    builder.append(WeatherApplication.getInstance().getString(R.string.ago));
                }
            }
        }
        builder.append(")");
        return builder.toString();
    }
}
