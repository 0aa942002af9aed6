/*
 * Clock panel that adds one formatted date line under the digital clock. The date pattern is read
 * from string resources during construction, right after the base class inflates and binds the
 * views. Each updateTime call sets the clock through the base class and then formats the same
 * Calendar with the cached pattern into the date TextView.
 */
package com.brivirel.weatherlive.layout.clock;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.brivirel.weatherlive.R;

import java.util.Calendar;

public class HybridClockLayout extends ClockLayout {
    @BindView(R.id.txtDate)
    TextView mDateTextView;

    /**
     * Assigned by loadDateFormat while the super constructor runs; it has no initializer, which
     * would otherwise reset it once the super constructor returned.
     */
    private String dateFormat;

    public HybridClockLayout(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_clock_hybrid;
    }

    public HybridClockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HybridClockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadDateFormat();
    }

    /**
     * Calling it again replaces the cached pattern; the next updateTime uses whatever is cached.
     */
    public void loadDateFormat() {
        this.dateFormat = getResources().getString(R.string.dashboard_date_format);
    }

    private void updateDate(Calendar cal) {
        // Android's DateFormat pattern formatting applied to the given Calendar's fields and time
        // zone.
        final CharSequence date = DateFormat.format(dateFormat, cal);
        mDateTextView.setText(date);
    }

    @Override
    public void updateTime(Calendar calendar) {
        // Time first, then the date, both taken from the one Calendar so they cannot disagree.
        super.updateTime(calendar);
        updateDate(calendar);
    }

}
