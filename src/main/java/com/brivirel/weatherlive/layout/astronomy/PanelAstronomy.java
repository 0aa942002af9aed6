/*
 * Hosts three child panels: moon phase, sun state and moon state. setWeatherData drives them, and
 * the stored data is reused later. For the sun and moon, the panel works out a previous, current
 * and next event time and passes them to updatePlanetStateDetailed. That method shows either a
 * static upcoming time or a moving arc whose angle comes from the share of elapsed time. The moon
 * phase part is handed to PanelMoonPhase.updateData. A ConfigurationTracker receives the
 * configuration on attach and on every change; an orientation change rebuilds the children and
 * replays the stored data. The sun and moon rows decide their hidden state from each other's data.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.weather.DayWeather;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 *
 * <pre>
 * Astronomies panel
 *  - moon phase picture for current time.
 *  - sun state: sun rise/set time and moving sun icon
 *  - moon state: moon rise/set time or pic depending on moon state
 *  </pre>
 */

public class PanelAstronomy extends RelativeLayout implements ConfigurationTracker.ChangeListener {

    /**
     * These three fields are filled by ButterKnife.bind in initViews. They are replaced each time
     * initViews runs again, so they always point at the newest inflated children.
     */
    @BindView(R.id.csmMoonPhase) PanelMoonPhase mMoonPhase;
    @BindView(R.id.csmSunState) PanelSunState mSunState;
    @BindView(R.id.csmMoonState) PanelMoonState mMoonState;

    /**
     * initViews creates a new tracker from the configuration current at that moment, so
     * re-initialising also resets the tracked orientation and locale.
     */
    private ConfigurationTracker configTracker;

    /**
     * Holds the last value passed to setWeatherData, possibly null, so onOrientationChanged can
     * redraw the rebuilt children.
     */
    private WeatherUtils weatherData;

    public PanelAstronomy(Context context) {
        super(context);
        initViews();
    }

    public PanelAstronomy(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PanelAstronomy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelAstronomy(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor and onOrientationChanged call this. In the rebuild case removeAllViews
     * runs first, so only one inflated copy of the layout exists. Binding has to follow inflation,
     * because the ids are looked up in the freshly added children.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_astronomy, this);
        ButterKnife.bind(this, this);

        configTracker = new ConfigurationTracker(getResources().getConfiguration(), this);
    }

    /**
     * Convenience form of updatePlanetStateDetailed that always shows both the previous and the
     * current event time.
     */
    private void updatePlanetState(PanelPlanetState panel, WeatherUtils weatherData, long prevEvent, long currEvent, long nextEvent) {
        updatePlanetStateDetailed(panel, weatherData, prevEvent, currEvent, nextEvent, true, true);
    }

    /**
     * Compares the corrected server time with the events. Before prevEvent, only the static
     * prevEvent time is shown. After currEvent, only the static nextEvent time is shown. Between
     * them the arc is dynamic: for example prevEvent 06:00, currEvent 18:00 and now 12:00 give
     * nowPercent 0.5 and angle 90, and the angle falls from 180 at prevEvent to 0 at currEvent. A
     * hidden time is passed as an empty string.
     */
    private void updatePlanetStateDetailed(PanelPlanetState panel, WeatherUtils weatherData, long prevEvent,
                                           long currEvent, long nextEvent, boolean showPrevTime, boolean showCurrentTime) {
        long now = ServerTimeClock.getCorrectedTimeMillis();
        WeatherLocation loc = weatherData.getLocation();

        if (now < prevEvent) {
            panel.showStaticState(formatDateTime(loc, prevEvent), formatDateOrToday(loc, prevEvent, true));
            return;
        }
        // At exactly currEvent the dynamic branch still runs, so the angle there is 0.
        if (now > currEvent) {
            panel.showStaticState(formatDateTime(loc, nextEvent), formatDateOrToday(loc, nextEvent, true));
            return;
        }

        //now 0.0 - 1.0, relative time for current event
        float nowPercent = (now - prevEvent) / (float) (currEvent - prevEvent);
        //restore angle  = [0:180]
        int angle = (int) (180 - 180f * nowPercent);

        // When both events fall on the same calendar day, allowToday is false. A null date from
        // formatDateOrToday is then passed through instead of being replaced by the "today" text.
        boolean isAndroidCutOff = isSameDay(loc, prevEvent, currEvent);
        panel.showDynamicState(
                showPrevTime ? formatDateTime(loc, prevEvent) : "",
                showPrevTime ? formatDateOrToday(loc, prevEvent, !isAndroidCutOff) : "",
                showCurrentTime ? formatDateTime(loc, currEvent) : "",
                showCurrentTime ? formatDateOrToday(loc, currEvent, !isAndroidCutOff) : "");

        // The angle is applied after the dynamic times, and only on the path between the two
        // events.
        panel.setPlanetAngle(angle);
    }

    /**
     * Formats only the time of day. It uses the location's calendar or the local one, following
     * the localtime setting, the 12/24-hour setting, and a single-space separator.
     */
    private String formatDateTime(WeatherLocation loc, long time) {
        UserSettings us = UserSettings.getInstance();
        return WeatherItem.formatTimeValue(WeatherLocation.calendarOf(loc, us.isLocaltime()), time, us.isTimeFormat24(), " ");
    }

    /**
     * A null result from WeatherItem.formatDate is turned into the localised "today" string only
     * when allowToday is true; otherwise null is returned as is.
     */
    private String formatDateOrToday(WeatherLocation loc, long time, boolean allowToday) {
        UserSettings us = UserSettings.getInstance();
        String date = WeatherItem.formatDate(WeatherLocation.calendarOf(loc, us.isLocaltime()), time, true);
        if (date == null && allowToday) {
            date = getResources().getString(R.string.today);
        }
        return date;
    }

    /**
     * Both calendars come from the same localtime choice, so the day comparison from commons-lang
     * DateUtils.isSameDay happens in one time zone.
     */
    private boolean isSameDay(WeatherLocation loc, long prevEvent, long currEvent) {
        UserSettings st = UserSettings.getInstance();
        Calendar prev = WeatherLocation.calendarOf(loc, st.isLocaltime());
        prev.setTimeInMillis(prevEvent);
        Calendar curr = WeatherLocation.calendarOf(loc, st.isLocaltime());
        curr.setTimeInMillis(currEvent);
        return org.apache.commons.lang3.time.DateUtils.isSameDay(prev, curr);
    }

    /**
     * Null is stored but stops the update, so the child panels keep whatever they showed before.
     */
    public void setWeatherData(WeatherUtils weatherData) {
        this.weatherData = weatherData;
        if (this.weatherData == null) return;
        updateSunState(this.weatherData);
        updateMoonState(this.weatherData);
        mMoonPhase.updateData(this.weatherData);
    }

    private void updateSunState(WeatherUtils weatherData) {
        DayWeather todayWeather = WeatherUtils.currentDayOf(weatherData);
        // Without enough sun data the panel keeps its space (INVISIBLE) when DayWeather.isMoonriseKnown holds,
        // and collapses (GONE) otherwise.
        if (!DayWeather.isSunKnown(todayWeather)) {
            //we don't have enough data for presenting sun phase state
            mSunState.setVisibility(DayWeather.isMoonriseKnown(todayWeather) ? View.INVISIBLE : View.GONE);
            return;
        }

        // The polar cases make the panel visible but skip the time and angle update. A polar day
        // only cancels the angle animation, and a polar night only cancels the icon animation.
        mSunState.setVisibility(View.VISIBLE);
        if (todayWeather.isPolarDay()) {
            mSunState.cancelAngleAnimation();
            return;
        }

        if (todayWeather.isPolarNight()) {
            mSunState.cancelIconAnimation();
            return;
        }
        // The first day's start, date and end act as the previous, current and next events.
        updatePlanetState(mSunState, weatherData, weatherData.getFirstDayStart(), weatherData.getFirstDayDate(), weatherData.getFirstDayEnd());
    }

    private void updateMoonState(WeatherUtils weatherData) {
        ArrayList<DayWeather> weathers = weatherData.getDays();
        DayWeather todayWeather = weathers.isEmpty() ? null : weathers.get(0);

        boolean hasRise = DayWeather.isMoonriseKnown(todayWeather);
        boolean hasSet = DayWeather.isMoonsetKnown(todayWeather);
        boolean hasUpDown = DayWeather.isMoonKnown(todayWeather);
        // The moon row needs either today's moonrise, or today's moonset together with a second
        // day. If neither holds, it stays INVISIBLE when the sun is known and is GONE otherwise.
        if (!(hasRise | (hasSet && weathers.size() > 1))) {
            //we don't have enough data for presenting moon state
            mMoonState.setVisibility(DayWeather.isSunKnown(todayWeather) ? View.INVISIBLE : View.GONE);
            return;
        }
        mMoonState.setVisibility(View.VISIBLE);

        long moonRise = todayWeather.getMoonrise(), moonSet = todayWeather.getMoonset();
        long nextRise, nextSet;

        // With a second day available, its rise and set become the next events. A missing moonrise
        // today is estimated by mirroring tomorrow's rise around today's set. For example, a set
        // at 10:00 and a next rise at 22:00 give a rise of 10:00 minus 12 h, which is 22:00 on the
        // previous day.
        if (weathers.size() > 1) {
            nextRise = weathers.get(1).getMoonrise();
            nextSet = weathers.get(1).getMoonset();
            //1st approximation for rise of current moon rotation
            if (!hasRise) {
                moonRise = moonSet - Math.abs(nextRise - moonSet);
            }
        } else {
            //single day moontime - shift next rise/set by the rise-set interval
            nextRise = moonSet + Math.abs(moonSet - moonRise);
            // With only one day, the next events are shifted from today's values by the absolute
            // gap between rise and set.
            nextSet = moonRise + Math.abs(moonSet - moonRise);
        }

        // A set earlier than the rise belongs to the previous cycle, so the arc ends at the next
        // set instead. For example, a rise at 20:00 and a set at 08:00 on a single day give a 12 h
        // gap, so nextSet and the new moonSet become 08:00 the next day.
        if (moonSet < moonRise) {
            moonSet = nextSet;
        }
        // The rise is always shown as the previous time only when DayWeather.isMoonKnown holds,
        // while the set time is always shown.
        updatePlanetStateDetailed(mMoonState, weatherData, moonRise, moonSet, nextRise, hasUpDown, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applying the configuration on attach catches orientation or locale changes that happened
        // while the view was detached.
        configTracker.applyConfiguration(getResources().getConfiguration());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configTracker.applyConfiguration(newConfig);
    }

    @Override
    public void onOrientationChanged(int prevValue, int curValue) {
        // The children are torn down and inflated again under the new configuration. The stored
        // weather data is then replayed, because the new panels start empty.
        removeAllViews();
        initViews();
        setWeatherData(weatherData);
    }

    @Override
    public void onLocaleChanged(Locale previousLocale, Locale currentLocale) {
    }
}
