/*
 * Specialises the planet panel for the sun by choosing the sun's trajectory and rising icons
 * during initialisation. It adds polar day and polar night displays that reuse the static layout,
 * with a fixed icon and label and an empty date line.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.brivirel.weatherlive.R;

public class PanelSunState extends PanelPlanetState
{
	public PanelSunState(Context context)
	{
		super(context);
	}

	public PanelSunState(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PanelSunState(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PanelSunState(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Called from the base constructors, so the sun icons are in place before any constructor
	 * returns.
	 */
	@Override
	public void initView()
	{
		super.initView();
		setStateIcons(R.drawable.ic_trajectory_sun, R.drawable.ic_will_rise_sun);
	}

	@Override
	public void showStaticState(String time, String date)
	{
		super.showStaticState(time, date);
		mStaticStateIcon.setImageResource(R.drawable.ic_will_rise_arrow);
	}

	/**
	 * Both polar states go through resetViews, which leaves the animation icon hidden, so no slide
	 * runs for them; the date line is cleared.
	 */
	public void showPolarDay()
	{
		resetViews();
		mStaticStateIcon.setImageResource(R.drawable.ic_polar_day);
		mStaticTimeTextView.setText(R.string.polar_day);
		mStaticDateTextView.setText(null);
	}

	public void showPolarNight()
	{
		resetViews();
		mStaticStateIcon.setImageResource(R.drawable.ic_polar_night);
		mStaticTimeTextView.setText(R.string.polar_night);
		mStaticDateTextView.setText(null);
	}
}
