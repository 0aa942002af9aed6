/*
 * Rotates a flipper between an alert ticker and a report ticker, and shows each one only while the
 * current weather has content for it. setWeather passes the data to both tickers, rebuilds the
 * ordered list of active tickers, resets the position and picks the first ticker to show. After
 * that, every ticker animation start and end calls updateDisplay. That call drops tickers that no
 * longer apply, moves round-robin to the next fresh ticker and stops the others. A tap on a
 * visible ticker posts a UI action on the default EventBus.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.view.SafeViewFlipper;
import com.brivirel.view.TickerTextView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.BaseMainActivity;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.ticker.AlertTextGenerator;
import com.brivirel.weatherlive.layout.ticker.PanelLayoutTicker;
import com.brivirel.weatherlive.layout.ticker.ReportTextGenerator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class PanelNotificationTickers extends SafeViewFlipper implements TickerTextView.AnimationListener {

	/**
	 * Filled by the application component in init and used only when the alert ticker is tapped.
	 */
	@Inject
	AnalyticsImpl analytics;

	@BindView(R.id.widgetAlerts)
	PanelLayoutTicker mAlertTicker;

	@BindView(R.id.widgetReport)
	PanelLayoutTicker mReportTicker;

	/**
	 * Looks up the same two ids as the single fields, so the list holds the alert view and then
	 * the report view; it is used to push weather data to every ticker and to stop every ticker.
	 */
	@BindViews({R.id.widgetAlerts, R.id.widgetReport})
	List<PanelLayoutTicker> mTickers;

	/**
	 * Tickers that may be shown now, alert first and report second; an index here is not a flipper
	 * child index, so updateDisplay converts it with indexOfChild.
	 */
	protected List<View> views = new ArrayList<>();
	/**
	 * Position in views of the ticker chosen last; -1 means none, so the next search starts at
	 * index 0.
	 */
	protected int currentIndex = -1;
	protected WeatherUtils weather;

	public PanelNotificationTickers(Context context) {
		super(context);
		init();
	}

	public PanelNotificationTickers(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		WeatherApplication.getInstance()
				.getAppComponent()
				.inject(this);

		// Inflation and binding must come before the ticker fields below are used.
		inflate(getContext(), R.layout.panel_notification_tickers, this);
		ButterKnife.bind(this);

		setInAnimation(getContext(), R.anim.fade_in);
		setOutAnimation(getContext(), R.anim.fade_out);

		mAlertTicker.setTickerTextGenerator(new AlertTextGenerator());
		mReportTicker.setTickerTextGenerator(new ReportTextGenerator());

		mAlertTicker.setAnimationListener(this);
		mReportTicker.setAnimationListener(this);

		// In the layout editor the alert ticker is forced visible so the preview shows it.
		if(isInEditMode()) {
			mAlertTicker.setVisibility(VISIBLE);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reapplies the stored weather so the ticker list, the displayed child and the repeat
		// limits are rebuilt after each attach.
		setWeather(weather);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Tickers are stopped before the view leaves the window.
		stopTickers();
		super.onDetachedFromWindow();
	}

	private void updateRepeatLimit() {
		// Hide or show the frame with background
		setVisibility(views.isEmpty() ? GONE : VISIBLE);

		// One active ticker gets an unbounded repeat limit, and two get a limit of 2 each.
		// Example: alert and report both present gives size 2 and limit 2; only the report present
		// gives size 1 and limit Integer.MAX_VALUE.
		final int repeatLimit = views.size() == 1
				? Integer.MAX_VALUE
				: 2;

		mAlertTicker.setRepeatLimit(repeatLimit);
		mReportTicker.setRepeatLimit(repeatLimit);
	}

	public void setWeather(WeatherUtils weather) {
		this.weather = weather;
		for (PanelLayoutTicker patternTicker : mTickers) {
			patternTicker.setWeatherData(weather);
		}
		// The list is rebuilt before currentIndex is reset to -1, so updateDisplay searches the
		// new list from index 0, and updateRepeatLimit reads the size of the new list.
		updateTickers(weather);
		currentIndex = -1;
		updateDisplay();
		updateRepeatLimit();
	}

	@OnClick(R.id.widgetAlerts)
	void onAlertClick(View view) {
		// Taps on a ticker that is not visible are ignored.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		EventBus.getDefault()
				.post(BaseMainActivity.UicAction.UIC_WARNING);

		analytics.trackWeatherAlertScrollTap();
	}

	@OnClick(R.id.widgetReport)
	void onReportClick(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		EventBus.getDefault()
				.post(BaseMainActivity.UicAction.UIC_REPORT);
	}

	@Override
	public void onAnimationStart() {
		// Both animation callbacks rerun updateDisplay, which may move to another ticker.
		updateDisplay();
	}

	/**
	 * Called when the animator finished a ticker animation
	 * Try to show next ticker
	 */
	@Override
	public void onAnimationEnd() {
		updateDisplay();
	}

	/**
	 * Returns true only when a ticker already in views no longer meets the condition that
	 * updateTickers used to add it; a newly available ticker joins only when updateTickers runs
	 * again.
	 */
	protected boolean shouldRemoveTicker(WeatherUtils currentWeather) {
		if (!WeatherUtils.hasWarnings(currentWeather) && views.contains(mAlertTicker)) {
			return true;
		}

		if (!(WeatherUtils.reportOf(currentWeather) != null && UserSettings.getInstance().isWeatherReport()) && views.contains(mReportTicker)) {
			return true;
		}

		return false;
	}

	protected void updateTickers(WeatherUtils currentWeather) {
		// The list is rebuilt from scratch with alert before report, so the order is always the
		// same.
		views.clear();

		if (WeatherUtils.hasWarnings(currentWeather)) {
			views.add(mAlertTicker);
		}

		if (WeatherUtils.reportOf(currentWeather) != null && UserSettings.getInstance().isWeatherReport()) {
			views.add(mReportTicker);
		}
	}

	/***
	 * Stop all tickers
	 */
	private void stopTickers() {
		for (PanelLayoutTicker patternTicker : mTickers) {
			patternTicker.stop();
		}
	}

	/**
	 * Round-robin search: first the entries after currentIndex, then those from 0 up to
	 * currentIndex (exclusive). Example: with views [alert, report] and currentIndex 1, the first
	 * range 2..2 is empty, so 0..1 is tried and alert is returned if fresh; with currentIndex -1
	 * the first range covers the whole list and the second is empty.
	 */
	private int getNextPatternIndex() {
		//try to loop through views
		//from page current_index + 1 to the end of list
		int ind = findNextTicker(currentIndex, currentIndex + 1, views.size());

		//if we found valid next page
		//return it
		if (ind != -1) {
			return ind;
		}

		//then try to loop
		//from 0 page to current_index
		ind = findNextTicker(currentIndex, 0, currentIndex);
		return ind;
	}

	private int findNextTicker(int currentPosition, int from, int to) {
		View currentView = null;
		if (currentPosition > 0 && currentPosition < views.size()) {
			currentView = views.get(currentPosition);
		}

		//looking for the next page between from and to(exclusive)
		//from <= some_index < to
		//if we found one that is not the current page
		//return it (some_index). Otherwise return -1
		for (int i = from; i < to; ++i) {
			final View v = views.get(i);
			//skip current page
			if (currentView == v) {
				continue;
			}

			if (!(v instanceof PanelLayoutTicker)) {
				// other views can always be shown
				return i;
			}

			PanelLayoutTicker patternTicker = (PanelLayoutTicker) v;
			// A ticker qualifies only when isFresh() is true; stale tickers are passed over.
			if (patternTicker.isFresh()) {
				return i;
			}
		}

		return -1;
	}

	private void updateDisplay() {
		// A ticker that has lost its data forces a full rebuild and a new search from index 0.
		if (shouldRemoveTicker(weather)) {
			//we need to rebuild tickers because alert or report is no longer available
			updateTickers(weather);
			currentIndex = -1;
		}

		final int nextPatternIndex = getNextPatternIndex();

		// With no candidate, the displayed child and currentIndex stay as they are and no ticker
		// is stopped.
		if (nextPatternIndex == -1) {
			return;
		}

		currentIndex = nextPatternIndex;

		// Converts the chosen list entry into its child position in the flipper.
		final int nextDisplayedChild = indexOfChild(views.get(currentIndex));

		// Switching only on a change avoids setting the child that is already displayed.
		if (getDisplayedChild() != nextDisplayedChild) {
			setDisplayedChild(nextDisplayedChild);
		}

		prepareNextTicker();
	}

	private void prepareNextTicker() {
		// Looks ahead from the newly chosen currentIndex; if nothing follows, no ticker is stopped
		// or started.
		int nextPatternIndex = getNextPatternIndex();
		if (nextPatternIndex == -1) {
			return;
		}

		View currentView = views.get(currentIndex);
		View nextView = views.get(nextPatternIndex);

		// Stop all tickers
		stopTickers();

		// Now if current page is PanelLayoutTicker we don't need to start next ticker
		// because of ViewFlipper (calls onAnimationEnd)
		if (nextView instanceof PanelLayoutTicker && !(currentView instanceof PanelLayoutTicker)) {
			PanelLayoutTicker nextPatternTicker = (PanelLayoutTicker) nextView;
			nextPatternTicker.start();
		}
	}
}
