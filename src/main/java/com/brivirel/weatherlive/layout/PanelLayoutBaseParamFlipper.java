package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.brivirel.view.SafeViewFlipper;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support.WeatherListener;

import java.util.List;

/**
 * Panel that flipping between params
 * Displays weather param values inside its child panels
 * To switch between params use startIndex and step
 */

public abstract class PanelLayoutBaseParamFlipper extends SafeViewFlipper {
	/**
	 * Panels that shows data
	 */
	private WeatherListener[] panels;

	private WeatherUtils weather;

	/**
	 * -1 means no params have been set yet. setParams replaces it with startIndex only on the
	 * first call.
	 */
	private int currentIndex = -1;

	/**
	 * Params to display
	 */
	private List<WeatherParam> params;

	/**
	 * Index of first params to start with
	 */
	private int startIndex;

	/**
	 * Step to advance the param index on each advance
	 */
	private int step;

	public PanelLayoutBaseParamFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PanelLayoutBaseParamFlipper(Context context) {
		super(context);
		initViews();
	}

    /**
     * Only the displayed panel is refreshed here. The other panels get data in prepareNextPanel
     * just before they are shown. Weather that is not loaded is stored but not pushed to any
     * panel.
     */
    public void setWeather(WeatherUtils weather) {
        this.weather = weather;

        if (!WeatherUtils.isLoaded(this.weather)) return;

        panels[getDisplayedChild()].setWeatherData(this.weather);
    }

	/**
	 * Wraps the running index around the list. For example, with 5 params index 7 gives
	 * params.get(2). The list must be non-empty, and the index must not be negative.
	 */
	private WeatherParam getParamAt(int index) {
		return params.get(index % params.size());
	}

	/**
	 * Sets params, start index and step for this ViewFlipper
	 */
	public void setParams(List<WeatherParam> params, int startIndex, int step) {
		// Later calls keep currentIndex, so replacing the params does not reset the flip position.
		// The list must be non-empty because getParamAt is called without a size check.
		this.params = params;
		this.startIndex = startIndex;
		this.step = step;

		if (currentIndex == -1) {
			currentIndex = this.startIndex;
		}

		int currentChild = getDisplayedChild();
        panels[currentChild].setupWeatherParam(getParamAt(currentIndex));
	}

	/**
	 * Fills the child after the displayed one with the current param and weather before showNext
	 * reveals it. The last child wraps to child 0.
	 */
	private void prepareNextPanel() {
		int nextPanel = getDisplayedChild() + 1;
		if (nextPanel >= panels.length) {
			nextPanel = 0;
		}

		WeatherListener panelToPrepare = panels[nextPanel];
		if (params != null && params.size() > 0) {
			panelToPrepare.setupWeatherParam(getParamAt(currentIndex));
			panelToPrepare.setWeatherData(weather);
		}
	}

	/**
	 * Does nothing until weather is loaded. The index moves by step before preparing the panel, so
	 * the incoming panel shows the new param.
	 */
	public void advance() {
		if (!WeatherUtils.isLoaded(weather)) {
			return;
		}

		currentIndex += step;

		prepareNextPanel();
		showNext();
	}

	/**
	 * Every child of the inflated layout must implement WeatherListener; otherwise the cast
	 * throws.
	 */
	protected void initViews() {
		LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);

		panels = new WeatherListener[getChildCount()];
		for (int i = 0; i < getChildCount(); i++) {
			panels[i] = (WeatherListener)getChildAt(i);
		}
		setDisplayedChild(0);
		setAnimateFirstView(true);
		setInAnimation(getContext(), R.anim.clock_slide_in);
		setOutAnimation(getContext(), R.anim.clock_slide_out);
	}

	protected abstract int getLayoutResId();

	/**
	 * While the layout is shown the flipper advances to the next param every ADVANCE_INTERVAL ms.
	 */
	private static final long ADVANCE_INTERVAL = 5000L;

	private final Runnable advanceTask = new Runnable() {
		@Override
		public void run() {
			advance();
			postDelayed(this, ADVANCE_INTERVAL);
		}
	};

	public void onShow() {
		removeCallbacks(advanceTask);
		postDelayed(advanceTask, ADVANCE_INTERVAL);
	}

	public void onHide() {
		removeCallbacks(advanceTask);
	}

	public void onRelease() {
		removeCallbacks(advanceTask);
	}

	public void refreshPanels() {
		for (WeatherListener panel:panels) {
			panel.refresh();
		}
	}

	/**
	 * No flip happens if the index is already at startIndex. Otherwise the next panel is prepared
	 * with the start param and shown with the slide animation.
	 */
	public void applyStartIndex() {
		if (currentIndex == startIndex) return;
		currentIndex = startIndex;
		prepareNextPanel();
		showNext();
	}
}
