/*
 * Clock panel that spells out the date as three texts beside the digital clock: day of month,
 * month name and weekday name. After the base class inflates and binds, initViews applies the
 * shared text shadow to all four views. setDataColor and setShadowLayerValue restyle those same
 * four views together. updateTime sets the clock through the base class and then fills the date
 * texts from the same Calendar using the default locale's names.
 */
package com.brivirel.weatherlive.layout.clock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.ScreenLayoutText;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class TextClockLayout extends ClockLayout {

    /**
     * Bound while the base constructor runs; like the other bound fields it carries no
     * initializer, so that assignment survives.
     */
    @BindView(R.id.txtDayOfMonth)
    TextView mDayOfMonthTxt;

    @BindView(R.id.txtMonth)
    TextView mMonthTxt;

    @BindView(R.id.txtDayOfWeek)
    TextView mDayOfWeekTxt;

    public TextClockLayout(Context context) {
        super(context);
    }

    /**
     * Uses the single-argument applyShadow on the clock and all three date texts so they share one
     * look.
     */
    private void applyTextStyle() {
        ScreenLayoutText.applyShadow(mClockView);
        ScreenLayoutText.applyShadow(mDayOfMonthTxt);
        ScreenLayoutText.applyShadow(mMonthTxt);
        ScreenLayoutText.applyShadow(mDayOfWeekTxt);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must follow super.initViews, because the views styled here are null until the base has
        // bound them.
        applyTextStyle();
    }

    /**
     * One color for the clock and all three date texts; none is colored separately.
     */
    public void setDataColor(int color) {
        mClockView.setTextColor(color);
        mDayOfMonthTxt.setTextColor(color);
        mMonthTxt.setTextColor(color);
        mDayOfWeekTxt.setTextColor(color);
    }

    /**
     * Same four views as applyTextStyle, but with the caller's shadow value instead of the
     * default.
     */
    public void setShadowLayerValue(float value) {
        ScreenLayoutText.applyShadow(mClockView, value);
        ScreenLayoutText.applyShadow(mDayOfMonthTxt, value);
        ScreenLayoutText.applyShadow(mMonthTxt, value);
        ScreenLayoutText.applyShadow(mDayOfWeekTxt, value);
    }

    public TextClockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextClockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateTime(Calendar calendar) {
        super.updateTime(calendar);
        updateDate(calendar);
    }

    private void updateDate(Calendar cal) {
        // Calendar.DATE equals DAY_OF_MONTH, counted from 1, so it is shown as is.
        final int dayOfMonth = cal.get(Calendar.DATE);
        // MONTH is zero-based (JANUARY is 0), matching the index of getMonths(); e.g. March gives
        // 2 and months[2].
        final int month = cal.get(Calendar.MONTH);
        // DAY_OF_WEEK runs from SUNDAY as 1 to SATURDAY as 7, and getWeekdays() is indexed by the
        // same constants, so no offset is applied; a Tuesday gives 3 and weekdays[3].
        final int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        // Built on each call with the default locale, so the names follow the device locale in
        // effect at that update.
        final DateFormatSymbols symbols = new DateFormatSymbols();
        final String[] months = symbols.getMonths();
        final String[] weekdays = symbols.getWeekdays();

        mDayOfMonthTxt.setText(String.valueOf(dayOfMonth));
        mMonthTxt.setText(months[month]);
        mDayOfWeekTxt.setText(weekdays[dayOfWeek]);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_clock_text;
    }
}
