/*
 * Base FrameLayout for clock panels. Every constructor calls initViews, which inflates the
 * subclass's layout into this view, binds the clock view with ButterKnife, attaches the shared
 * clock click listener and picks 12- or 24-hour format from UserSettings. Callers then push times
 * through updateTime, which also re-reads the format setting. Subclasses supply the layout id and
 * may extend initViews and updateTime to fill extra views.
 */
package com.brivirel.weatherlive.layout.clock;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.view.clock.AnimatedDigitalClockView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.layout.ScreenLayoutListener;

import java.util.Calendar;

public abstract class ClockLayout extends FrameLayout implements CalendarAware {

    @BindView(R.id.clockView)
    AnimatedDigitalClockView mClockView;

    public ClockLayout(Context context) {
        super(context);
        initViews();
    }

    /**
     * Called from the constructor chain before subclass fields are initialized, so implementations
     * must not depend on instance state.
     */
    protected abstract int getLayoutResId();

    protected void initViews() {
        // Inflating must come before bind, because the required clockView lookup searches the
        // inflated children and throws if it is absent.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        ButterKnife.bind(this);
        setOnClickListener(ScreenLayoutListener.clockClickListener);
        // Safe to dereference only because bind above succeeded; this sets the initial format, and
        // updateTime refreshes it.
        mClockView.setTimeFormat(getClockTimeFormat());
    }

    public ClockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ClockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private AnimatedDigitalClockView.TimeFormat getClockTimeFormat() {
        return UserSettings.getInstance().isTimeFormat24()
                ? AnimatedDigitalClockView.TimeFormat.H24
                : AnimatedDigitalClockView.TimeFormat.H12;
    }

    /**
     * Subclasses override this to fill their date views from the same Calendar after calling
     * super.
     */
    public void updateTime(Calendar cal) {
        mClockView.setTime(cal);
        // Re-evaluated on every call, so a changed 24-hour setting shows on the next update
        // without recreating the view.
        mClockView.setTimeFormat(getClockTimeFormat());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClockLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

}
