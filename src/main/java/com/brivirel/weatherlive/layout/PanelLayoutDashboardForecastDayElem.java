/*
 * Renders one day cell of the forecast: an icon, the weekday name and two formatted temperatures.
 * bind fills the cell from a DayWeather and makes it visible and selected or not, and clear drops
 * the data and hides the cell. A click posts the bound DayWeather to the default EventBus for any
 * subscriber. applyScale sizes the icons, margins and text through one ConstraintSet that is
 * retargeted view by view.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.display.ConstraintSet;
import com.brivirel.weatherlive.display.DisplayScale;
import com.brivirel.weatherlive.display.LayoutScaler;
import com.brivirel.weatherlive.display.Typefaces;
import com.brivirel.weatherlive.data.param.ForecastFormatter;
import com.brivirel.weatherlive.data.unit.MeasureUnits;
import com.brivirel.weatherlive.data.weather.DayWeather;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

public class PanelLayoutDashboardForecastDayElem extends RelativeLayout 
implements View.OnClickListener {

	private TextView weekdayName;
	private ImageView icon, centerIcon; 
	private TextView highTemp, lowTemp;

	/**
	 * Null until bind and again after clear; onClick posts nothing while it is null, so a cleared
	 * cell ignores taps.
	 */
	private DayWeather dayWeather = null;

	private LayoutScaler layoutScaler;

	public PanelLayoutDashboardForecastDayElem(Context context) {
		super(context);
		
		initViews();
	}

	public PanelLayoutDashboardForecastDayElem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
	}
	
	public PanelLayoutDashboardForecastDayElem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews();
	}

	public void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.panel_dashboard_forecast_day_elem, this, true);

		layoutScaler = new LayoutScaler(getResources(), DisplayScale.getInstance()); 

		icon = (ImageView)findViewById(R.id.imgHourWeatherIcon);
		weekdayName = (TextView)findViewById(R.id.txtWeekdayName);
		highTemp = (TextView)findViewById(R.id.highLowTempParam1);
		lowTemp = (TextView)findViewById(R.id.highLowTempParam2);
		
		centerIcon = (ImageView)findViewById(R.id.imgCenter);
		
		applyTypefaces();
		
		setOnClickListener(this);
	}

	private void applyTypefaces() {
		Typefaces typefaces = Typefaces.getInstance();
		
		weekdayName.setTypeface(typefaces.primary);
		
		highTemp.setTypeface(typefaces.secondary);
		lowTemp.setTypeface(typefaces.secondary);
	}

	@Override
	public void onClick(View v) {
		if(dayWeather != null) EventBus.getDefault().post(dayWeather);
	}

	public void applyScale(float scale) {
		layoutScaler.setScale(scale);

		ConstraintSet constraint = layoutScaler.forView(icon);
		constraint.setSize(26, 27);
		constraint.setRightMargin(28);

		constraint.setView(weekdayName);
		// A zero-width space (U+200B) is appended to the current text on each scale call, with no
		// visible width; the next bind replaces the whole text with setText.
		weekdayName.append("\u200B");
		constraint.setRightMargin(34);
		constraint.setTextSize(35);

		constraint.setView(highTemp);
		highTemp.append("\u200B");
		constraint.setRightMargin(32);
		constraint.setTextSize(33);
		constraint.setTopMargin(30);
		
		constraint.setView(lowTemp);
		lowTemp.append("\u200B");
		constraint.setTextSize(33);
		constraint.setBottomMargin(30);
		
		constraint.setView(centerIcon);
		constraint.setSize(Integer.MIN_VALUE, 18);
		constraint.setLeftMargin(19);
	}

	/**
	 * forecastParams must hold at least two formatters: index 0 fills highTemp and index 1 fills
	 * lowTemp, both formatted with the given units. The calendar is passed to DayWeather to
	 * produce the weekday name.
	 */
	public void bind(ForecastFormatter[] forecastParams, MeasureUnits units,DayWeather dayWeather, Calendar calendar, boolean isSelected){
		this.dayWeather = dayWeather;
		
		this.setVisibility(View.VISIBLE);
		this.setSelected(isSelected);
		
		icon.setImageResource(dayWeather.getIconResId());
		weekdayName.setText(dayWeather.getWeekdayName(calendar));

		highTemp.setText(forecastParams[0].format(units, dayWeather));
		lowTemp.setText(forecastParams[1].format(units, dayWeather));
	}

	/**
	 * INVISIBLE rather than GONE, so the cell keeps its space in the parent.
	 */
	public void clear() {
		dayWeather = null;

		this.setVisibility(View.INVISIBLE);
	}

}
