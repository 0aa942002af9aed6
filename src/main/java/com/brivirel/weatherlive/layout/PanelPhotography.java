/*
 * Shows a sun-phase view and the next golden-hour and blue-hour time ranges for the weather
 * location. bindWeather works out the day phases for today and tomorrow and passes today's to the
 * sun view. For each hour type it keeps the first two phases that have bounds and have not ended,
 * and writes them into the top and bottom icon and text slots. On an orientation change reported
 * by ConfigurationTracker, the whole layout is inflated again and the stored weather is bound
 * again. The sun view's animation runs while the panel is attached.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.view.SunPhasesView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.dayphase.DayPhase;
import com.brivirel.weatherlive.data.dayphase.DayPhaseCalculator;
import com.brivirel.weatherlive.data.dayphase.DayPhases;
import com.brivirel.weatherlive.data.sun.dayphase.util.DayBounds;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class PanelPhotography extends FrameLayout implements ConfigurationTracker.ChangeListener {

	@BindView(R.id.ltSunPhases)
	SunPhasesView mSunPhasesView;
	@BindView(R.id.ltGoldenHours)
	View mGoldenHours;
	@BindView(R.id.ltBlueHours)
	View mBlueHours;

	private ConfigurationTracker layoutHelper;
	private WeatherUtils weather;

	/**
	 * Filled in initViews: the top slot shows the first phase that findSunEvents picks and the
	 * bottom slot shows the second.
	 */
	ImageView goldenTopIcon;
	TextView goldenTopText;
	ImageView goldenBottomIcon;
	TextView goldenBottomText;

	ImageView blueTopIcon;
	TextView blueTopText;
	ImageView blueBottomIcon;
	TextView blueBottomText;

	public PanelPhotography(Context context) {
		super(context);

		initViews();
	}

	public PanelPhotography(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	public PanelPhotography(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initViews();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PanelPhotography(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.panel_photography, this);
		ButterKnife.bind(this);

		// Lookups are scoped to mGoldenHours and mBlueHours because both blocks use the same child
		// ids for their icons and texts.
		goldenTopIcon = (ImageView) mGoldenHours.findViewById(R.id.imgTopParam);
		goldenTopText = (TextView) mGoldenHours.findViewById(R.id.txtTopParam);

		goldenBottomIcon = (ImageView) mGoldenHours.findViewById(R.id.imgBottomParam);
		goldenBottomText = (TextView) mGoldenHours.findViewById(R.id.txtBottomParam);

		blueTopIcon = (ImageView) mBlueHours.findViewById(R.id.imgTopParam);
		blueTopText = (TextView) mBlueHours.findViewById(R.id.txtTopParam);

		blueBottomIcon = (ImageView) mBlueHours.findViewById(R.id.imgBottomParam);
		blueBottomText = (TextView) mBlueHours.findViewById(R.id.txtBottomParam);

		// A new tracker is made on every initViews call; it starts from the current configuration
		// and reports to this panel as its listener.
		layoutHelper = new ConfigurationTracker(getResources().getConfiguration(), this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The tracker is given the current configuration on attach as well as on each
		// configuration change.
		layoutHelper.applyConfiguration(getResources().getConfiguration());

		mSunPhasesView.startAnimation();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		layoutHelper.applyConfiguration(newConfig);
	}

	@Override
	protected void onDetachedFromWindow() {
		mSunPhasesView.cancelAnimation();

		super.onDetachedFromWindow();
	}

	public void bindWeather(WeatherUtils weather) {
		this.weather = weather;

		// The weather is stored before the null checks, so onOrientationChanged can bind again
		// whatever was set last.
		if(this.weather == null) {
			return;
		}

		WeatherLocation weatherLocation = weather.getLocation();

		if(weatherLocation == null) {
			return;
		}

		TimeZone tz = weatherLocation.getTimeZone();

		// All three calendars use the location's zone; today and tomorrow are cut to the start of
		// the day, and tomorrow is then moved one day ahead.
		Calendar nowCalendar = Calendar.getInstance(tz);
		Calendar todayCalendar = Calendar.getInstance(tz);
		Calendar tomorrowCalendar = Calendar.getInstance(tz);

		DayBounds.truncateToDay(todayCalendar);
		DayBounds.truncateToDay(tomorrowCalendar);

		tomorrowCalendar.add(Calendar.DAY_OF_MONTH, 1);

		// With the local-time setting, only the zone passed to the phase calculation becomes the
		// device zone; the day calendars stay in the location's zone.
		if (UserSettings.getInstance().isLocaltime()) {
			tz = TimeZone.getDefault();
		}

		DayPhases calculatedDayPhases = DayPhaseCalculator.calculate(todayCalendar, tz, weatherLocation.getLatitude(), weatherLocation.getLongitude());
		DayPhases calculatedDayPhasesTomorrow = DayPhaseCalculator.calculate(tomorrowCalendar, tz, weatherLocation.getLatitude(), weatherLocation.getLongitude());

		// The sun view gets today's phases only; tomorrow's phases serve as later candidates for
		// the ranges below.
		mSunPhasesView.updateSunPhases(calculatedDayPhases);

		DayPhase blueMorningToday = calculatedDayPhases.getBlueHourMorning();
		DayPhase goldenMorningToday = calculatedDayPhases.getGoldenHourMorning();
		DayPhase goldenEveningToday = calculatedDayPhases.getGoldenHourEvening();
		DayPhase blueEveningToday = calculatedDayPhases.getBlueHourEvening();

		DayPhase blueMorningTomorrow = calculatedDayPhasesTomorrow.getBlueHourMorning();
		DayPhase goldenMorningTomorrow = calculatedDayPhasesTomorrow.getGoldenHourMorning();
		DayPhase goldenEveningTomorrow = calculatedDayPhasesTomorrow.getGoldenHourEvening();
		DayPhase blueEveningTomorrow = calculatedDayPhasesTomorrow.getBlueHourEvening();

		// Candidates are passed in time order (morning today, evening today, morning tomorrow,
		// evening tomorrow), so the top slot gets the earlier of the two picked phases. Example:
		// after today's morning golden hour has ended, today's evening and tomorrow's morning
		// golden hours are picked.
		DayPhase[] goldenTimes = findSunEvents(nowCalendar, goldenMorningToday, goldenEveningToday, goldenMorningTomorrow, goldenEveningTomorrow);
		bindSunEvent(weatherLocation, goldenTopIcon, goldenTopText, goldenTimes[0], true);
		bindSunEvent(weatherLocation, goldenBottomIcon, goldenBottomText, goldenTimes[1], false);

		DayPhase[] blueTimes = findSunEvents(nowCalendar, blueMorningToday, blueEveningToday, blueMorningTomorrow, blueEveningTomorrow);
		bindSunEvent(weatherLocation, blueTopIcon, blueTopText, blueTimes[0], true);
		bindSunEvent(weatherLocation, blueBottomIcon, blueBottomText, blueTimes[1], false);
	}

	// Picks up to two phases that have bounds and have not ended yet
	private DayPhase[] findSunEvents(Calendar weatherCalendar, DayPhase ... candidates) {
		DayPhase[] result = new DayPhase[2];

		// The loop stops after two matches; a slot that stays unfilled is null, and bindSunEvent
		// shows it as a dash.
		for(int i = 0, j = 0; i < candidates.length && j < 2; ++i) {
			// Phases without bounds are never picked.
			if(!candidates[i].hasBounds()) {
				continue;
			}

			// Only the end is compared with now, so a phase still qualifies while it is in
			// progress.
			if(weatherCalendar.before(candidates[i].getEnd())) {
				result[j++] = candidates[i];
			}
		}

		return result;
	}

	private void bindSunEvent(final WeatherLocation weatherLocation, ImageView image, TextView text, DayPhase dayPhase, boolean onTop) {
		// With no phase, the slot shows a dash and an arrow for its position: up on top, down at
		// the bottom.
		if (dayPhase == null) {
			text.setText("-");
			image.setImageResource(onTop ? R.drawable.ic_arrow_up_small : R.drawable.ic_arrow_down_small);
		} else {
			text.setText(formatTimeRange(weatherLocation, dayPhase));

			// The arrow follows the phase type: up for MORNING and down for every other type.
			switch (dayPhase.getType()) {
				case MORNING:
					image.setImageResource(R.drawable.ic_arrow_up_small);
					break;
				default:
					image.setImageResource(R.drawable.ic_arrow_down_small);
					break;
			}

		}
	}

	private String formatTimeRange(WeatherLocation weatherLocation, DayPhase candidate) {
		// Both ends are formatted with the same settings and joined as "start - end".
		String startStr = formatTime(weatherLocation, candidate.getStart().getTimeInMillis());
		String endStr = formatTime(weatherLocation, candidate.getEnd().getTimeInMillis());
		return String.format(Locale.getDefault(), "%s - %s", startStr, endStr);
	}

	private String formatTime(WeatherLocation weatherLocation, long timeMs){
		final UserSettings settings = UserSettings.getInstance();
		// The local-time setting chooses the calendar through WeatherLocation.calendarOf, and the
		// 24-hour setting chooses the clock format.
		Calendar displayCalendar = WeatherLocation.calendarOf(weatherLocation, settings.isLocaltime());

		return WeatherItem.formatTimeValue(displayCalendar, timeMs, settings.isTimeFormat24(), " ");
	}

	@Override
	public void onLocaleChanged(Locale prevLocale, Locale newLocale) {}

	@Override
	public void onOrientationChanged(int prev, int current) {
		// Inflates the layout again from scratch, which rebinds every view field and makes a new
		// tracker, then applies the stored weather again.
		removeAllViews();

		initViews();
		bindWeather(weather);
	}
}
