/*
 * Shows one view at a time from tickerViews inside a ViewFlipper that the subclass supplies,
 * moving on whenever the screen resumes or refreshes, or a ticker reports that its animation
 * started or ended. Every one of these events runs refresh. refresh first rebinds the data if the
 * subclass says it changed. It then picks the next view that may be shown, makes the flipper
 * display it and restarts the tickers around it. currentIndex is the only position state, and -1
 * means nothing has been chosen yet.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.brivirel.view.ScreenLifecycleListener;
import com.brivirel.view.TickerTextView;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.ticker.PanelLayoutTicker;

import java.util.ArrayList;
import java.util.List;

public abstract class MultipleTickersLayout extends RelativeLayout implements ScreenLifecycleListener, TickerTextView.AnimationListener {

    /**
     * Last data given to setWeatherData; refresh passes it to hasWeatherChanged and rebinds from
     * it when that returns true.
     */
    protected WeatherUtils weatherData;

    /**
     * Candidate views in display order. Each one must also be a child of the flipper, because
     * refresh finds its flipper position with indexOfChild.
     */
    protected List<View> tickerViews = new ArrayList<>();
    /**
     * Index into tickerViews of the view on screen. With -1 the next search scans the whole list
     * from position 0.
     */
    protected int currentIndex = -1;



    public MultipleTickersLayout(Context context) {
        super(context);
    }

    public MultipleTickersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleTickersLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultipleTickersLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onResume() {
        refresh();
    }


    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Its tickers report here: the end of a ticker, or its restart delay, moves to the next view.
     */
    @Override
    public void onAnimationStart() {
        refresh();
    }

    @Override
    public void onAnimationEnd() {
        refresh();
    }

    /**
     * Binds first and then resets currentIndex, so refresh searches from the start of the new
     * list. refresh can still rebind once more if hasWeatherChanged reports a change.
     */
    public void setWeatherData(WeatherUtils data) {
        weatherData = data;

        // bind weather data
        bindWeatherData(data);

        // reset active ticker
        currentIndex = -1;

        // set currently visible child
        refresh();
    }

    /**
     * Each call moves one step. For example, with three views and currentIndex 0, the view at 1 is
     * shown if it is not a ticker or can show. Otherwise the view at 2 is tried. If no view
     * qualifies, the displayed view and currentIndex stay as they are.
     */
    private void refresh() {
        // rebind and reset active child if the weather data has changed
        if (hasWeatherChanged(weatherData)) {
            bindWeatherData(weatherData);
            currentIndex = -1;
        }

        // show next or active ticker
        int index = getNextPatternIndex();
        if (index != -1) {
            currentIndex = index;
            View view = tickerViews.get(currentIndex);
            int nextIndex = getFlipper().indexOfChild(view);
            if (getFlipper().getDisplayedChild() != nextIndex)
                getFlipper().setDisplayedChild(nextIndex);

            showActiveTicker();
        }
    }

    /**
     * Runs after currentIndex has moved, so nextIndex is the view after the one now displayed.
     * Every ticker in the flipper is paused first and then only the relevant ones are restarted.
     * When no other view qualifies, nothing is paused or started.
     */
    private void showActiveTicker() {
        int nextIndex = getNextPatternIndex();
        if (nextIndex != -1) {

            View currentTickerView = tickerViews.get(currentIndex);
            View nextTickerView = tickerViews.get(nextIndex);

            pauseTickers();

            // start the displayed ticker
            if (currentTickerView instanceof PanelLayoutTicker) {
                ((PanelLayoutTicker) currentTickerView).start();
            }

            // start the next ticker when switching away from a non-ticker view
            if (nextTickerView instanceof PanelLayoutTicker &&
                    !(currentTickerView instanceof PanelLayoutTicker)) {
                PanelLayoutTicker panelLayoutTicker = (PanelLayoutTicker) nextTickerView;
                panelLayoutTicker.start();
            }
        }
    }

    /**
     * Walks the flipper's children, not tickerViews, so tickers missing from the list are paused
     * too.
     */
    private void pauseTickers() {
        ViewFlipper flipper = getFlipper();
        for (int i = 0; i < flipper.getChildCount(); i++) {
            View view = flipper.getChildAt(i);
            if (view instanceof PanelLayoutTicker) {
                ((PanelLayoutTicker) view).pause();
            }
        }
    }

    /**
     * Searches forward and then wraps around. With five views and currentIndex 3, positions 4 and
     * then 0 to 2 are tried. With currentIndex -1 the first pass covers 0 to size-1 and the wrap
     * pass is empty.
     */
    private int getNextPatternIndex() {
        // search after the current index
        int nextIndex = findNextTicker(currentIndex, currentIndex + 1, tickerViews.size());

        // wrap around to the start
        if (nextIndex == -1) {
            nextIndex = findNextTicker(currentIndex, 0, currentIndex);
        }

        return nextIndex;
    }

    /**
     * Returns the first index in [start, end) that is not the view at currentIndex (when
     * currentIndex is positive and in range) and is either a plain view or a ticker whose canShow
     * is true. Returns -1 if none qualifies.
     */
    private int findNextTicker(int currentIndex, int start, int end) {
        View currentView = (currentIndex > 0 && currentIndex < tickerViews.size() ? tickerViews.get(currentIndex) : null);
        for (int i = start; i < end; i++) {
            View view = tickerViews.get(i);
            if (currentView == view)
                continue;

            if (!(view instanceof PanelLayoutTicker))
                return i;
            else if (((PanelLayoutTicker) view).canShow())
                return i;
        }
        return -1;
    }

    /**
     * Flipper whose children include every view in tickerViews.
     */
    protected abstract ViewFlipper getFlipper();

    /**
     * Tells refresh whether the views must be rebound, which also resets the active position to
     * -1.
     */
    protected abstract boolean hasWeatherChanged(WeatherUtils data);

    /**
     * Called from setWeatherData and from refresh whenever hasWeatherChanged is true.
     */
    protected abstract void bindWeatherData(WeatherUtils data);
}
