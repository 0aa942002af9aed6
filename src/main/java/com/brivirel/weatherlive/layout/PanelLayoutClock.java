/*
 * Shows the time as four digit flippers, a separator, an AM/PM label and, in the circle style, a
 * weekday. It arranges these views according to a WeatherStyle read from XML. init reads the style
 * before inflating, because the layout rules, typefaces and shadows chosen next all depend on it.
 * updateTime splits the hour and minute into single digits and changes only the flippers whose
 * digit differs from the last one stored. After the first call, each change writes to the hidden
 * child of a two-child flipper and animates to it. applyScale sets the text sizes and margins for
 * the same style, reducing the scale for the text style in landscape.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.display.ConstraintSet;
import com.brivirel.weatherlive.display.DisplayInfo;
import com.brivirel.weatherlive.display.DisplayScale;
import com.brivirel.weatherlive.display.LayoutScaler;
import com.brivirel.weatherlive.display.Typefaces;
import com.brivirel.weatherlive.display.screen.Orientation;
import com.brivirel.weatherlive.layout.support.WeatherStyle;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Four-digit flip clock. The layout rules, fonts and text sizes depend on the WeatherStyle read
 * from XML attributes.
 */
public class PanelLayoutClock extends RelativeLayout {

    /**
     * Order matters: the list index is 0 for hour tens, 1 for hour ones, 2 for minute tens and 3
     * for minute ones, and updateTime and the layout rules depend on these positions.
     */
    private static final int[] flipperIds = new int[] {
            R.id.flipperHour1, R.id.flipperHour2,
            R.id.flipperMin1, R.id.flipperMin2
    };

    /**
     * Set once in readStyle before inflation. Each switch in this class branches on it.
     */
    private WeatherStyle style;

    private LayoutScaler scaler;
    private AppSettings settings;
    private DisplayInfo displayInfo;

    private String amLabel;
    private String pmLabel;

    private TextView dotsView;
    private TextView ampmView;
    /**
     * Created only for WS_CIRCLE and null otherwise. Only the circle branches use it.
     */
    private TextView circleWeekdayView;
    private List<ViewFlipper> flippers;

    // Status / State
    private int hourTens = -1;
    /**
     * The stored digits start at -1, so the first updateTime finds all four changed and sets every
     * flipper.
     */
    private int hourOnes = -1;
    private int minuteTens = -1;
    private int minuteOnes = -1;
    /**
     * True until the end of the first updateTime. While true, setDigit writes without animating.
     */
    private boolean firstUpdate = true;

    public PanelLayoutClock(Context context) {
        super(context);
        init(null);
    }

    public PanelLayoutClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PanelLayoutClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Order: the style must be known before the switch below, and the views must be inflated
     * before they are looked up. addRuleAt changes the LayoutParams that the inflated views
     * already carry.
     */
    public void init(AttributeSet attrs) {
        readStyle(attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.panel_clock, this);
        scaler = new LayoutScaler(getResources(), DisplayScale.getInstance());
        settings = AppSettings.getInstance();
        displayInfo = DisplayInfo.getInstance();

        amLabel = getResources().getString(R.string.AM);
        pmLabel = getResources().getString(R.string.PM);

        // Initialize the ViewFlippers: ui changes including animations
        flippers = new ArrayList<>(4);

        // Get the references to the ViewFlippers and register them
        for (int i = 0; i < flipperIds.length; ++i) {
            // findViewById searches the tree inflated into this view.
            flippers.add((ViewFlipper) findViewById(flipperIds[i]));
        }

        // Iterate through the flippers setting their properties
        for (ViewFlipper flipper : flippers) {

            // Start on the first child
            flipper.setDisplayedChild(0);

            // Don't animate the initially displayed child
            flipper.setAnimateFirstView(false);

            // Setup the flipper animations
            flipper.setInAnimation(getContext(), R.anim.clock_slide_in);
            // Both animations run on every showNext in setDigit.
            flipper.setOutAnimation(getContext(), R.anim.clock_slide_out);

        } // for flippers

        this.dotsView = (TextView) findViewById(R.id.txtClockDots);
        this.dotsView.setText(":");
        this.ampmView = (TextView) findViewById(R.id.txtAmPmIndicator);

        // WS_DASHBOARD anchors the whole row on the centred separator and builds outward: hours to
        // its left and minutes to its right. WS_CIRCLE and WS_TEXT chain the views left to right,
        // starting from the first hour flipper.
        switch (style) {
            case WS_DASHBOARD:
                addRuleAt(flippers.get(0), R.id.flipperHour2, RelativeLayout.LEFT_OF);
                addRuleAt(flippers.get(1), dotsView.getId(), RelativeLayout.LEFT_OF);
                addRule2(dotsView, RelativeLayout.CENTER_IN_PARENT);
                addRuleAt(flippers.get(2), dotsView.getId(), RelativeLayout.RIGHT_OF);
                addRuleAt(flippers.get(3), R.id.flipperMin1, RelativeLayout.RIGHT_OF);

                addRuleAt(ampmView, R.id.flipperMin2, RelativeLayout.RIGHT_OF);
                addRuleAt(ampmView, dotsView.getId(), RelativeLayout.ALIGN_BASELINE);

                break;
            case WS_CIRCLE:
                // Added in code rather than inflated, so the weekday view exists only for this
                // style.
                circleWeekdayView = new TextView(getContext());
                circleWeekdayView.setTextColor(Color.WHITE);
                circleWeekdayView.setIncludeFontPadding(false);
                addView(circleWeekdayView);

                addRuleAt(flippers.get(1), R.id.flipperHour1, RelativeLayout.RIGHT_OF);
                addRuleAt(dotsView, R.id.flipperHour2, RelativeLayout.RIGHT_OF);
                addRuleAt(flippers.get(2), dotsView.getId(), RelativeLayout.RIGHT_OF);
                addRuleAt(flippers.get(3), R.id.flipperMin1, RelativeLayout.RIGHT_OF);

                // Weekday
                addRuleAt(circleWeekdayView, dotsView.getId(), RelativeLayout.ALIGN_BASELINE);
                // The weekday and the AM/PM label are both placed right of the last minute digit.
                // The weekday is baseline-aligned with the separator and AM/PM is top-aligned with
                // the digit.
                addRuleAt(circleWeekdayView, R.id.flipperMin2, RelativeLayout.RIGHT_OF);

                // AMPM
                addRuleAt(ampmView, R.id.flipperMin2, RelativeLayout.RIGHT_OF);
                addRuleAt(ampmView, R.id.flipperMin2, RelativeLayout.ALIGN_TOP);
                addRuleAt(ampmView, -1, RelativeLayout.ALIGN_BASELINE);
                break;

            case WS_TEXT:
                addRuleAt(flippers.get(1), R.id.flipperHour1, RelativeLayout.RIGHT_OF);
                addRuleAt(dotsView, R.id.flipperHour2, RelativeLayout.RIGHT_OF);
                addRuleAt(flippers.get(2), dotsView.getId(), RelativeLayout.RIGHT_OF);
                addRuleAt(flippers.get(3), R.id.flipperMin1, RelativeLayout.RIGHT_OF);
                addRuleAt(ampmView, R.id.flipperMin2, RelativeLayout.RIGHT_OF);
                addRuleAt(ampmView, dotsView.getId(), RelativeLayout.ALIGN_BASELINE);
                break;
        }

        // Fonts and text fit
        applyTypefaces();
        applyTextFit();
        // ClickListeners.CLOCK_CLICK_LISTENER handles clicks on the clock.
        setOnClickListener(ClickListeners.CLOCK_CLICK_LISTENER);
    }

    /**
     * Each flipper is assumed to have at least two TextView children, and both get the digit
     * typeface so the flip animation shows the same font on each side.
     */
    private void applyTypefaces() {
        Typefaces typefaces = Typefaces.getInstance();
        switch (style) {
            case WS_DASHBOARD:
                for (ViewFlipper flipper : flippers) {
                    ((TextView) flipper.getChildAt(0)).setTypeface(typefaces.clockTypeface);
                    ((TextView) flipper.getChildAt(1)).setTypeface(typefaces.clockTypeface);
                }
                dotsView.setTypeface(typefaces.clockTypeface);
                break;
            // The circle style sets the weekday font and then continues into the text-style branch
            // for the digit and separator fonts.
            case WS_CIRCLE:
                circleWeekdayView.setTypeface(typefaces.textTypeface);
                // falls through
            case WS_TEXT:
                for (ViewFlipper flipper : flippers) {
                    ((TextView) flipper.getChildAt(0)).setTypeface(typefaces.numbersTypeface);
                    ((TextView) flipper.getChildAt(1)).setTypeface(typefaces.numbersTypeface);
                }
                dotsView.setTypeface(typefaces.numbersTypeface);
                break;
        }
        ampmView.setTypeface(typefaces.textTypeface);
    }

    /**
     * Only WS_TEXT gets ScreenLayoutText's shadow. It goes on both children of each flipper, the
     * separator and the AM/PM label.
     */
    private void applyTextFit() {
        if (style != WeatherStyle.WS_TEXT)
            return;

        for (ViewFlipper flipper : flippers) {
            ScreenLayoutText.applyShadow((TextView) flipper.getChildAt(0));
            ScreenLayoutText.applyShadow((TextView) flipper.getChildAt(1));
        }
        ScreenLayoutText.applyShadow(dotsView);
        ScreenLayoutText.applyShadow(ampmView);
    }

    /**
     * The style string is read from index 0 of the Widget attribute set and mapped through
     * WeatherStyle.fromKey. The TypedArray is recycled after that single read.
     */
    private void readStyle(AttributeSet attrs) {
        if (attrs == null) {
            style = WeatherStyle.WS_DASHBOARD;
        }
        TypedArray values = getContext().obtainStyledAttributes(attrs, R.styleable.Widget);
        style = WeatherStyle.fromKey(values.getString(0));
        values.recycle();
    }

    /**
     * Adds a rule relative to the given anchor id to the view's existing RelativeLayout
     * parameters. The view must already have RelativeLayout.LayoutParams.
     */
    private void addRuleAt(View view, int anchor, int rule) {
        ((LayoutParams) view.getLayoutParams()).addRule(rule, anchor);
    }

    /**
     * Adds a rule without an anchor, such as centring in the parent.
     */
    private void addRule2(View view, int rule) {
        ((LayoutParams) view.getLayoutParams()).addRule(rule);
    }

    /* Interface */

    public void applyScale(float scale) {
        // For example, a scale of 1.5 becomes 0.99 for the text style in landscape. Other styles
        // and portrait keep the value passed in.
        if (style == WeatherStyle.WS_TEXT &&
                displayInfo.getOrientation() == Orientation.LANDSCAPE) {
            scale *= 0.66f;
        }

        scaler.setScale(scale);
        ConstraintSet cs = scaler.forView(this);
        switch (style) {
            case WS_DASHBOARD:
                for (ViewFlipper flipper : flippers) {
                    TextView tv1 = (TextView) flipper.getChildAt(0);
                    TextView tv2 = (TextView) flipper.getChildAt(1);
                    // Appends a zero-width space, which leaves the visible digit unchanged before
                    // its text size is set.
                    tv1.append("\u200B");
                    tv2.append("\u200B");
                    cs.view(tv1).textSize(1866);
                    cs.view(tv2).textSize(1866);
                }
                cs.view(dotsView);
                dotsView.append("\u200B");
                cs.textSize(1866);

                cs.view(ampmView);
                ampmView.append("\u200B");
                cs.textSize(1867);
                cs.marginLeft(1868);
                break;

            case WS_CIRCLE:
                for (ViewFlipper flipper : flippers) {
                    TextView tv1 = (TextView) flipper.getChildAt(0);
                    TextView tv2 = (TextView) flipper.getChildAt(1);
                    tv1.append("\u200B");
                    tv2.append("\u200B");
                    cs.view(tv1).textSize(2631);
                    cs.view(tv2).textSize(2631);
                }
                cs.view(dotsView);
                dotsView.append("\u200B");
                cs.textSize(2631);

                cs.view(ampmView);
                ampmView.append("\u200B");
                cs.textSize(2632);
                cs.marginLeft(2634);
                cs.marginTop(2633);

                cs.view(circleWeekdayView);
                circleWeekdayView.append("\u200B");
                cs.textSize(2632);
                cs.marginLeft(2634);
                break;

            // The text style sets the sizes without appending the zero-width space.
            case WS_TEXT:
                for (ViewFlipper flipper : flippers) {
                    cs.view(flipper.getChildAt(0)).textSize(1131);
                    cs.view(flipper.getChildAt(1)).textSize(1131);
                }
                cs.view(dotsView);
                cs.textSize(1131);
                cs.view(ampmView);
                cs.textSize(1133);
                cs.marginLeft(1134);
                break;
        }
    }

    /**
     * The AM/PM label is hidden in 24-hour mode. Otherwise it shows the AM or PM string resource
     * that matches the calendar.
     */
    public void updateTime(Calendar calendar) {
        boolean is24 = settings.is24HourFormat();

        // Update the time of day indicator
        if (is24) {
            ampmView.setVisibility(View.GONE);
        }
        else {
            ampmView.setVisibility(View.VISIBLE);
            ampmView.setText(calendar.get(Calendar.AM_PM) == Calendar.AM ? amLabel : pmLabel);
        }

        // Obtain hour digits
        int hours = is24 ? calendar.get(Calendar.HOUR_OF_DAY) : calendar.get(Calendar.HOUR);
        int minutes = calendar.get(Calendar.MINUTE);

        // Calendar.HOUR gives 0 for both 12 a.m. and 12 p.m., so 12-hour mode shows 12. For
        // example, 00:07 becomes hours 12, giving digits 1, 2, 0 and 7. In 24-hour mode, 21:45
        // gives 2, 1, 4 and 5.
        if (!is24 && hours == 0) hours = 12;
        int h1 = hours / 10;
        int h2 = hours % 10;
        int m1 = minutes / 10;
        int m2 = minutes % 10;

        // Update weekday
        if (style == WeatherStyle.WS_CIRCLE) {
            // getShortWeekdays is indexed by Calendar.DAY_OF_WEEK, which runs from 1 to 7, so it
            // can be indexed directly. The name is upper-cased in the default locale.
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            DateFormatSymbols symbols = new DateFormatSymbols();
            String[] weekdays = symbols.getShortWeekdays();
            circleWeekdayView.setText(weekdays[weekday].toUpperCase(Locale.getDefault()));
        }

        // Update digits
        if (hourTens != h1) {
            hourTens = h1;
            setDigit(flippers.get(0), hourTens);
        }
        if (hourOnes != h2) {
            hourOnes = h2;
            setDigit(flippers.get(1), hourOnes);
        }
        if (minuteTens != m1) {
            minuteTens = m1;
            setDigit(flippers.get(2), minuteTens);
        }
        if (minuteOnes != m2) {
            minuteOnes = m2;
            setDigit(flippers.get(3), minuteOnes);
        }

        // Cleared only after all four digits have been written, so on the first call every digit
        // is set without animation.
        firstUpdate = false;
    }

    /**
     * On the first update the digit goes straight into child 0, which is already displayed. After
     * that the new digit goes into whichever child is hidden, and showNext animates to it. With
     * two children, showNext alternates between 0 and 1.
     */
    private void setDigit(ViewFlipper flipper, int time)
    {
        if (firstUpdate)
        {
            // The flipper hasn't been initialized, just set a value and then we're done
            ((TextView) flipper.getChildAt(0)).setText(String.valueOf(time));
        }
        else
        {
            // Display the new digit in the next view and then transition to it
            if (flipper.getDisplayedChild() == 0)
            {
                ((TextView) flipper.getChildAt(1)).setText(String.valueOf(time));
            }
            else
            {
                ((TextView) flipper.getChildAt(0)).setText(String.valueOf(time));
            }

            flipper.showNext();
        }
    }
}
