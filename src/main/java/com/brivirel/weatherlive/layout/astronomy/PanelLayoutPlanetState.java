/*
 * Shows a planet's path with either a start and end time/date pair or a single static state made
 * of an icon, a time and a date. The show methods pick the mode by toggling the two view groups
 * and the trajectory content visibility. While the panel is attached and that content is visible,
 * the planet angle sweeps from 180 down to its set value. onMeasure shifts the start and end
 * blocks so each is centred on the planet icon.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.brivirel.view.PlanetTrajectoryView;
import com.brivirel.weatherlive.R;

import java.util.List;

import static com.brivirel.weatherlive.layout.support2.VisibilityActions.hideAction;
import static com.brivirel.weatherlive.layout.support2.VisibilityActions.showAction;

public class PanelLayoutPlanetState extends RelativeLayout {

    @BindView(R.id.csmPlanetTrajectoryView)
    PlanetTrajectoryView mTrajectoryView;

    @BindView(R.id.ltStart)
    View mStartDateAndTimeLayout;
    @BindView(R.id.ltEnd)
    View mEndDateAndTimeLayout;
    @BindView(R.id.ltStatic)
    View mStaticDateAndTimeLayout;

    @BindViews({R.id.ltStart, R.id.ltEnd})
    List<View> mDynamicViews;
    @BindViews({R.id.ltStatic, R.id.imgStaticStateIcon})
    List<View> mStaticViews;

    @BindView(R.id.txtStartTime)
    TextView mStartTimeTextView;
    @BindView(R.id.txtStartDate)
    TextView mStartDateTextView;
    @BindView(R.id.txtEndTime)
    TextView mEndTimeTextView;
    @BindView(R.id.txtEndDate)
    TextView mEndDateTextView;
    @BindView(R.id.imgStaticStateIcon)
    ImageView mStaticStateIcon;
    @BindView(R.id.txtStaticStateTime)
    TextView mStaticTimeTextView;
    @BindView(R.id.txtStaticStateDate)
    TextView mStaticDateTextView;

    /**
     * Half the intrinsic width of the sun icon. onMeasure uses it as the icon half width for every
     * subclass, moon included.
     */
    private int iconHalfWidth;
    private ObjectAnimator angleAnimator;
    /**
     * The angle the sweep ends on. It is restored on cancel so an interrupted sweep does not leave
     * an intermediate angle.
     */
    private int savedAngle;

    public PanelLayoutPlanetState(Context context){
        super(context);
        initView();
    }

    public PanelLayoutPlanetState(Context context, AttributeSet attrs){
        super(context , attrs);
        initView();
    }

    public PanelLayoutPlanetState(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelLayoutPlanetState(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_astronomy_planet_state, this);
        ButterKnife.bind(this, this);

        iconHalfWidth = ContextCompat.getDrawable(getContext(), R.drawable.sun_icon).getIntrinsicWidth() / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mStartDateAndTimeLayout.measure(spec, spec);
        mEndDateAndTimeLayout.measure(spec, spec);

        // Each block is measured unbounded, then pulled outward by half its width minus the icon
        // half width, so its centre lines up with the icon. Example: a 200 px block and a 48 px
        // icon give 100 - 24 = 76, so leftMargin becomes -76.
        int startLayoutMargin = mStartDateAndTimeLayout.getMeasuredWidth() / 2 - iconHalfWidth;
        int endLayoutMargin = mEndDateAndTimeLayout.getMeasuredWidth() / 2 - iconHalfWidth;

        RelativeLayout.LayoutParams lp;
        lp = (RelativeLayout.LayoutParams) mStartDateAndTimeLayout.getLayoutParams();
        lp.leftMargin = -startLayoutMargin;
        lp = (RelativeLayout.LayoutParams) mEndDateAndTimeLayout.getLayoutParams();
        lp.rightMargin = -endLayoutMargin;

        // super.onMeasure must run after the margins are set so the parent pass uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A running sweep is restarted so it heads to the new angle instead of overwriting it on its
     * next frame. When no sweep is running, the angle is simply set.
     */
    public void setPlanetAngle(int angle) {
        mTrajectoryView.setAngle(angle);
        savedAngle = angle;
        if(angleAnimator != null){
            if(angleAnimator.isRunning()){
                cancelAngleAnimation();
                startAngleAnimation();
            }
        }
    }

    public void setStateIcons(int planetIconRes, int stateIconRes) {
        mTrajectoryView.setIcon(ContextCompat.getDrawable(getContext(), planetIconRes));
        mStaticStateIcon.setImageResource(stateIconRes);
    }

    /**
     * Passes 1 rather than View.VISIBLE, so startAngleAnimation skips the sweep while the static
     * layout is shown.
     */
    public void showStaticLayout() {
        ButterKnife.apply(mDynamicViews, hideAction);
        ButterKnife.apply(mStaticViews, showAction);
        mTrajectoryView.setContentVisibility(1);
    }

    public void showDynamicState(String startTime, String startDate, String endTime, String endDate) {
        ButterKnife.apply(mDynamicViews, showAction);
        ButterKnife.apply(mStaticViews, hideAction);
        mTrajectoryView.setContentVisibility(View.VISIBLE);
        setDynamicTexts(startTime, startDate, endTime, endDate);
    }

    private void setDynamicTexts(String startTime, String startDate, String endTime, String endDate) {
        mStartTimeTextView.setText(startTime);
        mStartDateTextView.setText(startDate);
        mEndTimeTextView.setText(endTime);
        mEndDateTextView.setText(endDate);
    }

    public void showStaticState(String time, String date){
        showStaticLayout();

        mStaticTimeTextView.setText(time);
        mStaticDateTextView.setText(date);
    }

    /**
     * Attach starts the sweep and detach cancels it, so an angle set while detached is swept again
     * at the next attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAngleAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAngleAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Animates the trajectory view's angle property, through its setAngle, linearly from 180 down
     * to the current angle at 16 ms per degree. Example: angle 60 gives 180 - 60 = 120 degrees
     * over 1920 ms.
     */
    private void startAngleAnimation(){
        if(mTrajectoryView.getContentVisibility() == View.VISIBLE){
            savedAngle = mTrajectoryView.getAngle();
            angleAnimator = ObjectAnimator.ofInt(mTrajectoryView, "angle", 180, mTrajectoryView.getAngle());
            angleAnimator.setDuration(16L * (180 - mTrajectoryView.getAngle()));
            angleAnimator.setInterpolator(new LinearInterpolator());
            angleAnimator.start();
        }
    }

    /**
     * Acts only on a running animator; a finished one stays referenced and is left alone. After a
     * cancel, the angle snaps back to the saved target.
     */
    private void cancelAngleAnimation(){
        if(angleAnimator != null){
            if(angleAnimator.isRunning()) {
                angleAnimator.cancel();
                angleAnimator = null;
                mTrajectoryView.setAngle(savedAngle);
            }
        }
    }
}
