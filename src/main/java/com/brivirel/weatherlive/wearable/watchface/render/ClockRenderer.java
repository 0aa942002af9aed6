package com.brivirel.weatherlive.wearable.watchface.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.brivirel.weatherlive.wearable.watchface.WatchClock;

import java.util.Calendar;
import java.util.Locale;

/**
 * Draws the watch face time: hours and minutes in the large type, with an AM/PM label in the small
 * type after them when the clock is in 12-hour format. The baseline of the time is the y passed to
 * draw.
 */
public class ClockRenderer {

    private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty until setClock, so draw paints nothing and getWidth is 0 before the first call.
     */
    private String time = "";
    private String amPm = "";

    public ClockRenderer(Typeface timeTypeface, int timeTextSize, Typeface labelTypeface, int labelTextSize) {
        timePaint.setTypeface(timeTypeface);
        timePaint.setTextSize(timeTextSize);
        timePaint.setColor(Color.WHITE);
        labelPaint.setTypeface(labelTypeface);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(Color.WHITE);
    }

    public void setClock(WatchClock clock) {
        Calendar calendar = clock.getCalendar();
        int hour = clock.is24HourFormat() ? calendar.get(Calendar.HOUR_OF_DAY) : calendar.get(Calendar.HOUR);
        // Calendar.HOUR is 0 at noon and midnight; a 12-hour clock shows 12 instead.
        if (!clock.is24HourFormat() && hour == 0) {
            hour = 12;
        }
        // Locale.US keeps ASCII digits; hours are not padded, minutes always are, e.g. 9:05.
        time = String.format(Locale.US, "%d:%02d", hour, calendar.get(Calendar.MINUTE));
        amPm = clock.is24HourFormat() ? "" : (calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
    }

    public float getWidth() {
        float width = timePaint.measureText(time);
        // The label's leading space counts, so the width matches what draw paints.
        return amPm.isEmpty() ? width : width + labelPaint.measureText(" " + amPm);
    }

    public void draw(Canvas canvas, float x, float y) {
        canvas.drawText(time, x, y, timePaint);
        if (!amPm.isEmpty()) {
            // The label starts where the time text ends, on the same baseline.
            canvas.drawText(" " + amPm, x + timePaint.measureText(time), y, labelPaint);
        }
    }

    /**
     * Anti-aliasing is switched with the ambient state on low-bit screens.
     */
    public void setAmbient(boolean antiAlias) {
        timePaint.setAntiAlias(antiAlias);
        labelPaint.setAntiAlias(antiAlias);
    }
}
