/*
 * Shows a planet's state as a custom layout that inflates panel_astronomy_planet_state, binds its
 * child views through ButterKnife and switches between two modes. The dynamic mode shows start and
 * end labels around a PlanetTrajectoryView. The static mode shows one time/date row with icons.
 * Attaching to the window starts an angle sweep on the trajectory, or a sliding icon, depending on
 * which mode is set. Detaching cancels both. onMeasure offsets the start and end labels by the
 * icon's half width before the normal measure pass.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.support.graphics.drawable.VectorDrawableCompat;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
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
import com.brivirel.weatherlive.layout.support2.VisibilityActions;

import java.util.List;

public class PanelPlanetState extends RelativeLayout
{
	/**
	 * Slide of the static-state animation icon; it is null before any start, and after a cancel
	 * that found it still running.
	 */
	private ObjectAnimator iconAnimator;
	/**
	 * Sweep of the trajectory angle from 180 to planetAngle, kept so setPlanetAngle can tell
	 * whether a sweep is in progress.
	 */
	private ObjectAnimator angleAnimator;
	/**
	 * Target of the latest sweep; a cancel snaps the trajectory to this value so the view does not
	 * stop partway.
	 */
	private int planetAngle;
	/**
	 * Half the intrinsic width of ic_stub, read once in initView and used by onMeasure to offset
	 * the labels.
	 */
	private int iconHalfWidth;

	@BindView(R.id.csmPlanetTrajectoryView)
	PlanetTrajectoryView mTrajectoryView;

	@BindView(R.id.ltStart)
	View mStartDateAndTimeLayout;
	@BindView(R.id.ltEnd)
	View mEndDateAndTimeLayout;
	@BindView(R.id.ltStatic)
	View mStaticDateAndTimeLayout;
	@BindView(R.id.imgStaticStateIcon)
	ImageView mStaticStateIcon;
	@BindView(R.id.imgStaticStateAnimationIcon)
	ImageView mStaticStateAnimationIcon;
	@BindView(R.id.ltStaticStateContainer)
	View mStaticStateContainer;

	@BindView(R.id.txtStartTime)
	TextView mStartTimeTextView;
	@BindView(R.id.txtStartDate)
	TextView mStartDateTextView;
	@BindView(R.id.txtEndTime)
	TextView mEndTimeTextView;
	@BindView(R.id.txtEndDate)
	TextView mEndDateTextView;
	@BindView(R.id.txtStaticStateTime)
	TextView mStaticTimeTextView;
	@BindView(R.id.txtStaticStateDate)
	TextView mStaticDateTextView;

	/**
	 * Same two views as the start and end layout fields, grouped so visibility flips in one apply
	 * call; mStaticViews does the same for the static row.
	 */
	@BindViews({R.id.ltStart, R.id.ltEnd})
	List<View> mDynamicViews;
	@BindViews({R.id.ltStatic, R.id.imgStaticStateIcon, R.id.imgStaticStateAnimationIcon})
	List<View> mStaticViews;

	public PanelPlanetState(Context context)
	{
		super(context);
		initView();
	}

	public PanelPlanetState(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public PanelPlanetState(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PanelPlanetState(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	/**
	 * Runs from every constructor, so a subclass override executes before that subclass's own
	 * constructor body and must not depend on its fields.
	 */
	public void initView()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.panel_astronomy_planet_state,
				this);
		ButterKnife.bind(this, this);

		Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_stub);
		iconHalfWidth = icon.getIntrinsicWidth() / 2;
	}

	/**
	 * Puts the panel in its static layout with the animation icon hidden; callers that want the
	 * icon shown, like showStaticState, turn it back on afterwards.
	 */
	protected void resetViews()
	{
		ButterKnife.apply(mDynamicViews, VisibilityActions.hideAction);
		ButterKnife.apply(mStaticViews, VisibilityActions.showAction);
		mTrajectoryView.setContentVisibility(1);
		mStaticStateAnimationIcon.setVisibility(INVISIBLE);
	}

	/**
	 * Animations start only here: a state shown after attach gets no sweep or slide until the view
	 * is attached again.
	 */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		animateAngle(mTrajectoryView.getAngle());
		startIconAnimation();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Each cancel applies its end state (angle back to planetAngle, translation to 0) only if
		// that animation is still running.
		cancelIconAnimation();
		cancelAngleAnimation();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The labels are measured unconstrained before super.onMeasure, so the margins derived
		// from them take effect in this same pass.
		int sSpecUnspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mStartDateAndTimeLayout.measure(sSpecUnspecified, sSpecUnspecified);
		mEndDateAndTimeLayout.measure(sSpecUnspecified, sSpecUnspecified);
		// Example: a label 120 px wide with a 24 px icon gives 60 - 12 = 48, so its margin becomes
		// -48.
		int marginStart = mStartDateAndTimeLayout.getMeasuredWidth() / 2 - iconHalfWidth;
		int marginEnd = mEndDateAndTimeLayout.getMeasuredWidth() / 2 - iconHalfWidth;

		// Negative margins center the start/end labels under the trajectory ends
		((LayoutParams) mStartDateAndTimeLayout.getLayoutParams()).leftMargin = -marginStart;
		((LayoutParams) mEndDateAndTimeLayout.getLayoutParams()).rightMargin = -marginEnd;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The first resource becomes the trajectory's vector icon; the static icon is set to the
	 * rising arrow whatever the arguments are.
	 */
	public void setStateIcons(@DrawableRes int stateIcon,
			@DrawableRes int staticStateAnimationIcon)
	{
		mTrajectoryView.setIcon(VectorDrawableCompat.create(getResources(), stateIcon, getContext().getTheme()));
		mStaticStateIcon.setImageResource(R.drawable.ic_will_rise_arrow);
		mStaticStateAnimationIcon.setImageResource(staticStateAnimationIcon);
	}

	/**
	 * While a sweep runs, it is cancelled, which briefly snaps to the old target, and restarted
	 * from 180 toward the new angle; otherwise the angle is set at once with no animation.
	 */
	public void setPlanetAngle(int angle)
	{
		if (angleAnimator != null && angleAnimator.isRunning())
		{
			cancelAngleAnimation();
			animateAngle(angle);
		}
		else
		{
			mTrajectoryView.setAngle(angle);
		}
	}

	/**
	 * Switches to the dynamic layout and makes the trajectory content VISIBLE, the condition
	 * animateAngle requires on the next attach.
	 */
	public void showDynamicState(String startTime, String startDate, String endTime,
			String endDate)
	{
		ButterKnife.apply(mDynamicViews, VisibilityActions.showAction);
		ButterKnife.apply(mStaticViews, VisibilityActions.hideAction);
		mTrajectoryView.setContentVisibility(VISIBLE);

		setStartAndEndTexts(startTime, startDate, endTime, endDate);
	}

	public void showStaticState(String time, String date)
	{
		resetViews();
		mStaticStateAnimationIcon.setVisibility(VISIBLE);
		mStaticTimeTextView.setText(time);
		mStaticDateTextView.setText(date);
	}

	/**
	 * Returns without animating unless the trajectory content is VISIBLE. The duration is 16 ms
	 * per degree below 180: for example, 90 gives (180 - 90) * 16 = 1440 ms, and 180 gives 0 ms.
	 */
	private void animateAngle(int newAngle)
	{
		if (mTrajectoryView.getContentVisibility() != VISIBLE)
		{
			return;
		}

		planetAngle = newAngle;
		angleAnimator = ObjectAnimator.ofInt(mTrajectoryView, "angle", 180, planetAngle);
		angleAnimator.setDuration((180 - planetAngle) * 16L);
		angleAnimator.setInterpolator(new LinearInterpolator());
		angleAnimator.start();
	}

	void cancelAngleAnimation()
	{
		if (angleAnimator != null && angleAnimator.isRunning())
		{
			angleAnimator.cancel();
			angleAnimator = null;
			mTrajectoryView.setAngle(planetAngle);
		}
	}

	/**
	 * Runs only after showStaticState, when the content value matches what resetViews sets and the
	 * animation icon is visible; the icon moves from the trajectory's measured height up to
	 * translation 0 over 3 s.
	 */
	private void startIconAnimation()
	{
		if (mTrajectoryView.getContentVisibility() != 1
				|| mStaticStateAnimationIcon.getVisibility() != VISIBLE)
		{
			return;
		}

		iconAnimator = ObjectAnimator.ofFloat(mStaticStateAnimationIcon,
				View.TRANSLATION_Y, mTrajectoryView.getMeasuredHeight(), 0);
		iconAnimator.setDuration(3000L);
		iconAnimator.setInterpolator(new LinearInterpolator());
		iconAnimator.start();
	}

	void cancelIconAnimation()
	{
		if (iconAnimator != null && iconAnimator.isRunning())
		{
			iconAnimator.cancel();
			iconAnimator = null;
			mStaticStateAnimationIcon.setTranslationY(0);
		}
	}

	private void setStartAndEndTexts(String startTime, String startDate, String endTime,
			String endDate)
	{
		mStartTimeTextView.setText(startTime);
		mStartDateTextView.setText(startDate);
		mEndTimeTextView.setText(endTime);
		mEndDateTextView.setText(endDate);
	}
}
