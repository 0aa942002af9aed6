/*
 * Draws an HH:MM clock with an optional AM/PM and weekday suffix, and rolls each changed digit
 * upward when the time changes. setTime moves the previous target digits into currentDigits,
 * stores the new ones in targetDigits and starts a ValueAnimator that drives animationProgress
 * from 1 to 0. onDraw draws both the old and new digit of each changed position, offset by that
 * progress. ClockAnimationListener copies the targets into currentDigits when the animation ends,
 * so afterwards each position draws a single digit. onMeasure must run before drawing because it
 * sets the digit, colon and height metrics that onDraw uses.
 */
package com.brivirel.view.clock;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import app.util.PaintFactory;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.text.TextLayout;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Digital clock view with animated digit transitions.
 */
public class AnimatedDigitalClockView extends View {
 
	/**
	 * Weekday names for the default locale, built at class load and shared by every instance;
	 * getShortWeekdays is indexed by the Calendar.DAY_OF_WEEK value.
	 */
	private static final DateFormatSymbols symbols = new DateFormatSymbols();

    private Calendar calendar = Calendar.getInstance();
    private TextLayout hourDigitDrawer;
    private TextLayout amPmDrawer;
    private TextLayout dayDrawer;
    private String amPmText = "AM";
    /**
     * The widest of the ten digits and the colon width, set by measureDigitWidth. Using the widest
     * digit keeps the colon and the suffix from shifting as digits change.
     */
    private float digitWidth, colonWidth;
    private float digitHeight;

    private boolean showDayOfWeek;
    private float suffixPadding;
    /**
     * Used as a vertical offset for the weekday text: the difference between the digits' text top
     * and the weekday's, set in onMeasure.
     */
    private float dayOfWeekX;

    /**
     * Runs from 1 to 0 during an animation and is 0 otherwise; written by the animator and by the
     * end listener.
     */
    float animationProgress;
    private String dayOfWeekText = symbols.getShortWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault());

    public enum TimeFormat {H24, H12}
    private TimeFormat	timeFormat = TimeFormat.H24;

    /**
     * Digits shown before the change. All slots stay -1 until a second setTime moves real digits
     * in.
     */
    final int[] currentDigits = {-1, -1, -1, -1};

	/**
	 * Hour tens, hour units, minute tens and minute units; -1 means unset.
	 */
	final int[] targetDigits = {-1, -1, -1, -1};
	
	public AnimatedDigitalClockView(Context context) {
		super(context);
        readAttributes(context, null);
	}

	public AnimatedDigitalClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
        readAttributes(context, attrs);
	}

	public AnimatedDigitalClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	public void setDigitStyle(final float textSize,final float defaultPadding, final float textSkewX, final int textColor) {
        hourDigitDrawer.applyStyle(textSize, defaultPadding, textSkewX, textColor);
        amPmDrawer.applyStyle(textSize, defaultPadding, textSkewX, textColor);
        dayDrawer.applyStyle(textSize, defaultPadding, textSkewX, textColor);
        invalidate();
    }

    private String formatDayOfWeek(Calendar cal) {
        return symbols.getShortWeekdays()[cal.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault());
    }

	/** Updates the displayed time, animating the digits that changed.
	 *  @param time the time to display
	 */
	public void setTime(final Calendar time) {
        calendar = time;
        final String newAmPmText = formatAmPm(calendar);
        final String newDayOfWeekText = formatDayOfWeek(calendar);
        // A changed AM/PM or weekday can change the suffix width, so only then is layout
        // requested.
        final boolean suffixSizeChanged = !amPmText.equals(newAmPmText) || !dayOfWeekText.equals(newDayOfWeekText);
		amPmText = newAmPmText;
		dayOfWeekText = newDayOfWeekText;

		if (suffixSizeChanged) {
            requestLayout();
        }
        final boolean h24 = (timeFormat == TimeFormat.H24);
        final int hours = h24 ? time.get(Calendar.HOUR_OF_DAY) : time.get(Calendar.HOUR);
        final int minutes = time.get(Calendar.MINUTE);

        // HOUR runs from 0 to 11, and 0 is shown as 12: 00:05 in 12-hour mode gives digits 1, 2,
        // 0, 5, while 09:07 in 24-hour mode gives 0, 9, 0, 7.
        final int hour = (!h24 && hours == 0) ? 12 : hours;

        // The old targets become the starting digits. If this is called mid-animation, the start
        // jumps to the previous target rather than to the digit being drawn.
        System.arraycopy(targetDigits, 0, currentDigits, 0, targetDigits.length);

        targetDigits[0] = hour / 10;
        targetDigits[1] = hour % 10;
        targetDigits[2] = minutes / 10;
        targetDigits[3] = minutes % 10;

        // Nothing happens when the digits are unchanged. On the first call there is no previous
        // digit to animate from, so the view only redraws.
        if (needsAnimation()) {
            if (isUnset()) {
                invalidate();
            } else {
                startAnimation();
            }
        }
    }

    private boolean isUnset() {
        return currentDigits[0] == -1;
    }

    private void startAnimation() {
        // Goes from 1 to 0 with the animator's default duration and interpolator; the update
        // listener redraws on each frame.
        final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.addListener(new ClockAnimationListener(this));
        animator.addUpdateListener(animation -> {
            animationProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = 0;
        drawDigit(canvas, currentDigits[0], targetDigits[0], x);
        x += digitWidth;
        drawDigit(canvas, currentDigits[1], targetDigits[1], x);
        x += digitWidth;
        hourDigitDrawer.drawText(canvas, ":", x, 0);
        x += colonWidth;
        drawDigit(canvas, currentDigits[2], targetDigits[2], x);
        x += digitWidth;
        drawDigit(canvas, currentDigits[3], targetDigits[3], x);
        x += digitWidth;

        drawSuffix(canvas, x);
    }

    private void drawDigit(final Canvas canvas, final int from, final int to, final float digitLeft) {
        String current = Integer.toString(from);
        String next = Integer.toString(to);
        if (from == to) {
            hourDigitDrawer.drawText(canvas, next, digitLeft, 0);
        } else {
            // The old digit moves from 0 up to -digitHeight while the new one rises from
            // digitHeight to 0. At progress 0.5 both are half a digit away from their resting
            // place.
            hourDigitDrawer.drawText(canvas, current, digitLeft, digitHeight * (animationProgress - 1.0f));
            hourDigitDrawer.drawText(canvas, next, digitLeft, digitHeight * (animationProgress));
        }
    }

    private void drawSuffix(final Canvas canvas, float x) {
        x += suffixPadding;
        if (timeFormat == TimeFormat.H12 && showDayOfWeek) {
            // The difference of the two ascents places the suffix relative to the digits; the
            // weekday uses the offset that onMeasure derived from the text tops.
            float yOffset = hourDigitDrawer.getAscent() - amPmDrawer.getAscent();
            amPmDrawer.drawText(canvas, amPmText, x, yOffset);
            dayDrawer.drawText(canvas, dayOfWeekText, x, dayOfWeekX);
        } else if (timeFormat == TimeFormat.H12) {
            float yOffset = hourDigitDrawer.getAscent() - amPmDrawer.getAscent();
            amPmDrawer.drawText(canvas, amPmText, x, yOffset);
        } else if (showDayOfWeek) {
            float yOffset = hourDigitDrawer.getAscent() - amPmDrawer.getAscent();
            dayDrawer.drawText(canvas, dayOfWeekText, x, yOffset);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size that super sets is replaced below: the view's size comes only from its text,
        // not from the measure specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        float width = measureDigitWidth() + measureSuffixWidth();

        digitHeight = hourDigitDrawer.getHeight();
        dayOfWeekX = hourDigitDrawer.getTextTop("0") - dayDrawer.getTextTop(dayOfWeekText);
        setMeasuredDimension((int) Math.floor(width),
                (int) Math.floor(digitHeight));
    }

    private float measureSuffixWidth() {
        final Resources resources = getResources();
        float amPmWidth = 0.0f;
        if (timeFormat == TimeFormat.H12) {
            // Room is reserved for the wider of AM and PM, so the width does not change when the
            // period flips.
            amPmWidth = Math.max(
                    amPmDrawer.getPaint().measureText(resources.getString(R.string.AM)),
                    amPmDrawer.getPaint().measureText(resources.getString(R.string.PM)));
        }

        float dayOfWeekWidth = 0.0f;
        if (showDayOfWeek) {
            // Uses the stored calendar's weekday, which is why setTime requests layout when the
            // weekday changes.
            final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            final String dayOfWeekText = symbols.getShortWeekdays()[dayOfWeek].toUpperCase(Locale.getDefault());
            dayOfWeekWidth = dayDrawer.getPaint().measureText(dayOfWeekText);
        }

        // With no suffix there is no padding either; otherwise the width is the padding plus the
        // wider suffix.
        if (amPmWidth != 0.0f || dayOfWeekWidth != 0.0f) {
            return suffixPadding + Math.max(amPmWidth, dayOfWeekWidth);
        }

        return 0.0f;
    }

    private float measureDigitWidth() {
        digitWidth = 0;
        for (int i = 0; i <= 9; i++) {
            digitWidth = Math.max(digitWidth, hourDigitDrawer.getPaint().measureText(Integer
				.toString(i)));
        }

        float width = 0.0f;
        width += 4 * digitWidth;
        // Like digitWidth, the colon width is a side effect that onDraw relies on for spacing.
        colonWidth = hourDigitDrawer.getPaint().measureText(":");
        width += colonWidth;
        return width;
    }

    private String formatAmPm(final Calendar cal) {
        // Calendar.AM_PM is 0 for AM.
        return getResources().getString((cal.get(Calendar.AM_PM) == 0) ? R.string.AM : R.string.PM);
    }

    /**
	 * @return True if the time has changed, so the view needs animation.
	 */
	private boolean needsAnimation() {
		return !Arrays.equals(currentDigits, targetDigits);
	}

    public void setTextColor(final int color) {
        hourDigitDrawer.getPaint().setColor(color);
		amPmDrawer.getPaint().setColor(color);
        dayDrawer.getPaint().setColor(color);
		invalidate();
	}

    public void setTimeFormat(final TimeFormat format) {
        // An unchanged format returns early and skips a layout pass; otherwise the AM/PM text is
        // refreshed from the stored calendar before layout.
        if (timeFormat == format) return;
        timeFormat = format;
        amPmText = formatAmPm(calendar);
        requestLayout();
    }

    public void setDisplayDayOfWeek(final boolean show) {
        if (showDayOfWeek == show) return;
        showDayOfWeek = show;
        // The weekday text is refreshed from the stored calendar so the next measure and draw
        // match the current day.
        dayOfWeekText = formatDayOfWeek(calendar);
        requestLayout();
    }

	protected void readAttributes(final Context context, final AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimatedDigitalClockView);
		try {
			// Attribute indices are positions in R.styleable.AnimatedDigitalClockView, not
			// resource ids.
			final int hourDigitStyle = a.getResourceId(3, -1);
            final int amPmStyle = a.getResourceId(0, -1);
            final int dayStyle = a.getResourceId(2, -1);
			final int defaultColor = a.getColor(1, Color.BLACK);
			suffixPadding = a.getDimension(5, 0.0f);
			showDayOfWeek = a.getBoolean(4, false);
            // Each drawer gets its own paint built from its style resource, and -1 is passed when
            // the attribute is absent.
            hourDigitDrawer = new TextLayout(PaintFactory.createTextPaint(context, hourDigitStyle));
            amPmDrawer = new TextLayout(PaintFactory.createTextPaint(context, amPmStyle));
            dayDrawer = new TextLayout(PaintFactory.createTextPaint(context, dayStyle));

            hourDigitDrawer.getPaint().setAntiAlias(true);
            hourDigitDrawer.getPaint().setColor(defaultColor);
            hourDigitDrawer.setAutoScale(false);
            amPmDrawer.getPaint().setAntiAlias(true);
            amPmDrawer.getPaint().setColor(defaultColor);
            amPmDrawer.setAutoScale(false);
            dayDrawer.getPaint().setAntiAlias(true);
            dayDrawer.getPaint().setColor(defaultColor);
            dayDrawer.setAutoScale(false);
		} catch(final Exception e) {
			a.recycle();
		}
		// In the layout editor, fixed digits 2, 1, 3, 8 and 12-hour mode give a preview;
		// currentDigits stay at -1.
		if (isInEditMode()) {
			System.arraycopy(new int[] {2, 1, 3, 8}, 0, targetDigits, 0, targetDigits.length);
			timeFormat = TimeFormat.H12;
		}
	}

}
