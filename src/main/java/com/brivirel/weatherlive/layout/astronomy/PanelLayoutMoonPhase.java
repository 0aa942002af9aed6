/*
 * Shows a vertical panel with three moon phase slots, current, previous and next, each made of an
 * icon, a name and a time text. showMoonPhase asks MoonPhaseProvider for the current event and
 * then derives the previous and next events from it. Each update method hides its slot's views
 * when its event is null and fills them otherwise. Times are formatted in the time zone and 12 or
 * 24 hour setting read from AppSettings, and onMeasure narrows the previous and next info blocks
 * so they share the width left beside the moon icons.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.astronomy.MoonPhaseEvent;
import com.brivirel.weatherlive.data.astronomy.MoonPhaseProvider;
import com.brivirel.weatherlive.data.astronomy.MoonPhaseType;
import com.brivirel.weatherlive.data.weather.AstroTimes;
import com.brivirel.weatherlive.data.weather.CurrentConditions;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.util.List;
import java.util.TimeZone;

import static com.brivirel.weatherlive.layout.common.ViewVisibilityAction.HIDE;
import static com.brivirel.weatherlive.layout.common.ViewVisibilityAction.SHOW;

public class PanelLayoutMoonPhase extends LinearLayout {

    @BindView(R.id.ltPrevInfo)
    View mPrevInfoLayout;

    @BindView(R.id.ltNextInfo)
    View mNextInfoLayout;

    @BindView(R.id.ltMoonIcons)
    View mMoonIcons;

    @BindViews({R.id.imgPrevPhase, R.id.txtPrevPhaseName, R.id.txtPrevPhaseTime})
    List<View> mPrevState;

    @BindViews({R.id.imgCurrentPhase, R.id.txtCurrPhaseName, R.id.txtCurrPhaseTime})
    List<View> mCurrentState;

    @BindViews({R.id.imgNextPhase, R.id.txtNextPhaseName, R.id.txtNextPhaseTime})
    List<View> mNextState;

    @BindView(R.id.imgPrevPhase)
    ImageView mPrevPhaseNameImageView;
    @BindView(R.id.txtPrevPhaseName)
    TextView mPrevPhaseNameTextView;
    @BindView(R.id.txtPrevPhaseTime)
    TextView mPrevPhaseTimeTextView;

    @BindView(R.id.imgNextPhase)
    ImageView mNextPhaseNameImageView;
    @BindView(R.id.txtNextPhaseName)
    TextView mNextPhaseNameTextView;
    @BindView(R.id.txtNextPhaseTime)
    TextView mNextPhaseTimeTextView;

    @BindView(R.id.imgCurrentPhase)
    ImageView mCurrentPhaseNameImageView;
    @BindView(R.id.txtCurrPhaseName)
    TextView mCurrentPhaseNameTextView;
    @BindView(R.id.txtCurrPhaseTime)
    TextView mCurrentPhaseTimeTextView;

    public PanelLayoutMoonPhase(Context context){
        super(context);
        initView();
    }

    public PanelLayoutMoonPhase(Context context, AttributeSet attrs){
        super(context , attrs);
        initView();
    }

    public PanelLayoutMoonPhase(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelLayoutMoonPhase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Called by every constructor. The layout must be inflated into this view before
     * ButterKnife.bind, because binding looks up the child IDs under this view and fails if any is
     * missing.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_astronomy_moon_phase, this);
        ButterKnife.bind(this, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The two side blocks and the icon strip are first measured with no size limit to learn
        // their natural widths.
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mPrevInfoLayout.measure(spec, spec);
        mNextInfoLayout.measure(spec, spec);
        mMoonIcons.measure(spec, spec);

        int prevInfoWidth = mPrevInfoLayout.getMeasuredWidth();
        int nextInfoWidth = mNextInfoLayout.getMeasuredWidth();
        int moonIconsWidth = mMoonIcons.getMeasuredWidth();

        int maxTextsWidth = Math.max(prevInfoWidth, nextInfoWidth);
        // Each side block gets the smaller of two values: half the width left after the icons, and
        // the wider of the two blocks. Both sides therefore end up equal. Example: 1080 available,
        // icons 400, prev 300 and next 360 give min((1080 - 400) / 2, 360) = min(340, 360) = 340
        // for both.
        int width = Math.min((MeasureSpec.getSize(widthMeasureSpec) - moonIconsWidth) / 2, maxTextsWidth);

        setViewWidth(mPrevInfoLayout, width);
        setViewWidth(mNextInfoLayout, width);

        // The new widths only take effect because super.onMeasure runs after they are written into
        // the layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Writes the width straight into the existing params without requesting a new layout. It
     * relies on being called from onMeasure before the parent measuring pass.
     */
    private void setViewWidth(View view, int width) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.width = width;
    }

    public void showMoonPhase(WeatherUtils weatherUtils) {
        AstroTimes astroTimes = weatherUtils.getAstroTimes();
        MoonPhaseProvider phaseService = MoonPhaseProvider.getInstance();
        MoonPhaseEvent currentPhaseEvent = phaseService.getCurrentPhase(astroTimes);
        // The previous and next lookups both take the current event, so it has to be fetched
        // first.
        MoonPhaseEvent prevPhaseEvent = phaseService.getPrevPhase(astroTimes, currentPhaseEvent);
        MoonPhaseEvent nextPhaseEvent = phaseService.getNextPhase(currentPhaseEvent);

        updateCurrentPhase(astroTimes, currentPhaseEvent);
        updatePrevPhase(astroTimes, prevPhaseEvent);
        updateNextPhase(astroTimes, nextPhaseEvent);
    }

    private void updateCurrentPhase(AstroTimes astroTimes, MoonPhaseEvent currentPhaseEvent) {
        // A null event hides the icon, name and time of this slot together. A non-null one must
        // SHOW them again, since an earlier call may have hidden them.
        if (currentPhaseEvent == null) {
            ButterKnife.apply(mCurrentState, HIDE);
        } else {
            ButterKnife.apply(mCurrentState, SHOW);
            MoonPhaseType typeName = currentPhaseEvent.getType();
            String time = getResources().getText(R.string.today).toString();
            // The time text always starts with the today string. Only an event that falls today
            // gets a comma, a space and its formatted time appended.
            if (currentPhaseEvent.isToday(astroTimes)) {
                time += ", " + formatTime(astroTimes, currentPhaseEvent.getTime());
            } else {
                // When the event is not today, the slot shows the type that getOpposite returns
                // for the event's type, and the time text is the today string alone.
                typeName = MoonPhaseType.getOpposite(typeName);
            }

            mCurrentPhaseNameImageView.setImageResource(typeName.getIconRes());
            mCurrentPhaseNameTextView.setText(typeName.getNameRes());
            mCurrentPhaseTimeTextView.setText(time);
        }
    }

    /**
     * Same hide-or-fill rule as the current slot, but it always shows the event's own type, and
     * its time text carries both date and time.
     */
    private void updatePrevPhase(AstroTimes astroTimes, MoonPhaseEvent prevPhaseEvent) {
        if (prevPhaseEvent == null) {
            ButterKnife.apply(mPrevState, HIDE);
        } else {
            ButterKnife.apply(mPrevState, SHOW);
            mPrevPhaseNameImageView.setImageResource(prevPhaseEvent.getType().getIconRes());
            mPrevPhaseNameTextView.setText(prevPhaseEvent.getType().getNameRes());
            mPrevPhaseTimeTextView.setText(formatDateTime(astroTimes, prevPhaseEvent.getTime()));
        }
    }

    private void updateNextPhase(AstroTimes astroTimes, MoonPhaseEvent nextPhaseEvent) {
        if (nextPhaseEvent == null) {
            ButterKnife.apply(mNextState, HIDE);
        } else {
            ButterKnife.apply(mNextState, SHOW);
            mNextPhaseNameImageView.setImageResource(nextPhaseEvent.getType().getIconRes());
            mNextPhaseNameTextView.setText(nextPhaseEvent.getType().getNameRes());
            mNextPhaseTimeTextView.setText(formatDateTime(astroTimes, nextPhaseEvent.getTime()));
        }
    }

    /**
     * Builds the date, then a comma and space, then the time from formatTime. Both parts use the
     * astronomy times shifted to the app's time zone, and formatDate's last argument is false
     * here.
     */
    private String formatDateTime(AstroTimes astroTimes, long localeTime) {
        TimeZone timeZone = AppSettings.getInstance().getTimeZone();
        String date = CurrentConditions.formatDate(AstroTimes.withTimeZone(astroTimes, timeZone), localeTime, false);
        String time = formatTime(astroTimes, localeTime);

        return date + ", " + time;
    }

    /**
     * Reads the time zone and the 24 hour preference from AppSettings on every call, so a settings
     * change shows up at the next showMoonPhase without rebinding.
     */
    private String formatTime(AstroTimes astroTimes, long localeTime) {
        final AppSettings appSettings = AppSettings.getInstance();
        TimeZone timeZone = appSettings.getTimeZone();
        boolean countTimeIn24HourFormat = appSettings.is24HourFormat();
        return CurrentConditions.formatDateTime(AstroTimes.withTimeZone(astroTimes, timeZone), localeTime, countTimeIn24HourFormat, " ");
    }
}
