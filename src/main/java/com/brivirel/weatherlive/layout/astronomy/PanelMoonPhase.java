/*
 * Shows the previous, current and next moon phases for the weather's location, taken from
 * MoonPhaseManager in updateData. Each show method hides its group of icon, name and time as
 * INVISIBLE when its interval is null, and otherwise makes the group visible and fills it. The
 * current phase's time always starts with "today". The side phases show a date plus a time.
 * onMeasure gives both side info blocks one shared width that fits beside the moon icons. All
 * times follow the user's localtime and 24-hour settings.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.moonphase.MoonPhaseInterval;
import com.brivirel.weatherlive.data.moonphase.MoonPhaseManager;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support2.VisibilityActions;

import java.util.Calendar;
import java.util.List;

public class PanelMoonPhase extends FrameLayout {
    @BindView(R.id.imgCurrentPhase) ImageView mCurrentPhaseNameImageView;
    @BindView(R.id.txtCurrPhaseName) TextView mCurrentPhaseNameTextView;
    @BindView(R.id.txtCurrPhaseTime) TextView mCurrentPhaseTimeTextView;
    /**
     * These group lists hold the same views as the single fields above. That lets
     * ButterKnife.apply toggle visibility for a whole slot at once. The info layouts are not in
     * the groups, so they are never hidden.
     */
    @BindViews({R.id.imgCurrentPhase, R.id.txtCurrPhaseName, R.id.txtCurrPhaseTime}) List<View> mCurrentState;

    @BindView(R.id.imgPrevPhase) ImageView mPrevPhaseNameImageView;
    @BindView(R.id.txtPrevPhaseName) TextView mPrevPhaseNameTextView;
    @BindView(R.id.txtPrevPhaseTime) TextView mPrevPhaseTimeTextView;
    /**
     * The info layouts for the previous and next phases are resized in onMeasure. Their widths are
     * written into the layout params before the parent measures.
     */
    @BindView(R.id.ltPrevInfo) View mPrevInfoLayout;
    @BindViews({R.id.imgPrevPhase, R.id.txtPrevPhaseName, R.id.txtPrevPhaseTime}) List<View> mPrevState;

    @BindView(R.id.imgNextPhase) ImageView mNextPhaseNameImageView;
    @BindView(R.id.txtNextPhaseName) TextView mNextPhaseNameTextView;
    @BindView(R.id.txtNextPhaseTime) TextView mNextPhaseTimeTextView;
    @BindView(R.id.ltNextInfo) View mNextInfoLayout;
    @BindViews({R.id.imgNextPhase, R.id.txtNextPhaseName, R.id.txtNextPhaseTime}) List<View> mNextState;

    public PanelMoonPhase(Context context) {
        super(context);
        init();
    }

    public PanelMoonPhase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelMoonPhase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelMoonPhase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * All constructors call this. It inflates the layout into this frame first, because binding
     * looks the ids up among the inflated children.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_astronomy_moon_phase, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Measures both side layouts without limits to get their natural widths and takes the larger
     * one. It caps that at half the width left after the icons and gaps, then sets both to the
     * result before super.onMeasure measures the children. For example, a width of 1000 with
     * sideSpace 600 gives maxSize 200, and natural widths of 150 and 240 give 240, capped to 200
     * for both.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mPrevInfoLayout.measure(unspecified, unspecified);
        mNextInfoLayout.measure(unspecified, unspecified);
        int sideInfoContentWidth = Math.max(mPrevInfoLayout.getMeasuredWidth(), mNextInfoLayout.getMeasuredWidth());

        //space taken by the moon icons and the gaps between them
        Resources resources = getResources();
        // The reserved space is two small moon icons, one large moon icon, two grid_4 gaps and two
        // grid_2 gaps.
        int sideSpace = resources.getDimensionPixelSize(R.dimen.astronomy_small_moon_size) * 2
                + resources.getDimensionPixelSize(R.dimen.astronomy_moon_size)
                + resources.getDimensionPixelSize(R.dimen.grid_4) * 2
                + resources.getDimensionPixelSize(R.dimen.grid_2) * 2;
        int maxSize = (MeasureSpec.getSize(widthMeasureSpec) - sideSpace) / 2;

        int sideInfoSize = Math.min(maxSize, sideInfoContentWidth);
        setViewWidth(mPrevInfoLayout, sideInfoSize);
        setViewWidth(mNextInfoLayout, sideInfoSize);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setViewWidth(View view, int value) {
        view.getLayoutParams().width = value;
    }

    /**
     * If the interval starts today, its own phase is shown as "today, time". Otherwise the phase
     * that follows it by MoonPhaseType.getNext is shown with the bare "today" label.
     */
    private void showCurrentPhase(WeatherLocation weatherLocation, MoonPhaseInterval currentPhase) {
        if(currentPhase == null) {
            ButterKnife.apply(mCurrentState, VisibilityActions.hideAction);
            return;
        }
        ButterKnife.apply(mCurrentState, VisibilityActions.showAction);

        final MoonPhaseInterval.MoonPhaseType phaseState;
        String phaseTime = "";
        phaseTime += getResources().getText(R.string.today);
        if (currentPhase.isStartToday(weatherLocation)) {
            phaseState = currentPhase.getPhase();
            phaseTime += ", " + formatTime(weatherLocation, currentPhase.getStartTime());
        } else {
            phaseState = MoonPhaseInterval.MoonPhaseType.getNext(currentPhase.getPhase());
        }

        mCurrentPhaseNameImageView.setImageResource(phaseState.getIconRes());
        mCurrentPhaseNameTextView.setText(phaseState.getNameRes());
        mCurrentPhaseTimeTextView.setText(phaseTime);
    }

    /**
     * A null interval hides the slot without changing its old icon or text, which stay in place
     * behind INVISIBLE.
     */
    private void showPrevPhase(WeatherLocation weatherLocation, MoonPhaseInterval prevPhase) {
        if(prevPhase == null) {
            ButterKnife.apply(mPrevState, VisibilityActions.hideAction);
            return;
        }
        ButterKnife.apply(mPrevState, VisibilityActions.showAction);

        mPrevPhaseNameImageView.setImageResource(prevPhase.getPhase().getIconRes());
        mPrevPhaseNameTextView.setText(prevPhase.getPhase().getNameRes());
        mPrevPhaseTimeTextView.setText(formatDateTime(weatherLocation, prevPhase.getStartTime()));
    }

    private void showNextPhase(WeatherLocation weatherLocation, MoonPhaseInterval nextPhase) {
        if(nextPhase == null) {
            ButterKnife.apply(mNextState, VisibilityActions.hideAction);
            return;
        }
        ButterKnife.apply(mNextState, VisibilityActions.showAction);

        mNextPhaseNameImageView.setImageResource(nextPhase.getPhase().getIconRes());
        mNextPhaseNameTextView.setText(nextPhase.getPhase().getNameRes());
        mNextPhaseTimeTextView.setText(formatDateTime(weatherLocation, nextPhase.getStartTime()));
    }

    /**
     * The previous phase comes from getAdjacentPhase with the location and the current interval.
     * The next phase comes from getNextPhase with the current interval alone. Each slot is then
     * filled on its own.
     */
    public void updateData(WeatherUtils weather) {
        WeatherLocation location = weather.getLocation();
        MoonPhaseManager manager = MoonPhaseManager.getInstance();
        MoonPhaseInterval currentPhase = manager.getPhaseFor(location);

        MoonPhaseInterval prevPhase = manager.getAdjacentPhase(location, currentPhase);
        MoonPhaseInterval nextPhase = manager.getNextPhase(currentPhase);
        showCurrentPhase(location, currentPhase);
        showPrevPhase(location, prevPhase);
        showNextPhase(location, nextPhase);
    }

    /**
     * The date is built by WeatherItem.formatDate with its flag set to false, then joined with the
     * time of day by ", ".
     */
    private String formatDateTime(WeatherLocation weatherLocation, long time) {
        UserSettings userSettings = UserSettings.getInstance();
        return WeatherItem.formatDate(WeatherLocation.calendarOf(weatherLocation, userSettings.isLocaltime()), time, false)
                + ", " + formatTime(weatherLocation, time);
    }

    /**
     * Uses the same calendar choice as the date, so the date and time of one label follow the same
     * localtime setting.
     */
    private String formatTime(WeatherLocation weatherLocation, long time) {
        UserSettings userSettings = UserSettings.getInstance();
        Calendar loc = WeatherLocation.calendarOf(weatherLocation, userSettings.isLocaltime());
        return WeatherItem.formatTimeValue(loc, time, userSettings.isTimeFormat24(), " ");
    }
}
