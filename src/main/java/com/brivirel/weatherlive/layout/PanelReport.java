/*
 * Shows a report form where the user picks a sky condition and a precipitation type for the active
 * location and sends them. A ReportItem supplies the weather and the submit listener.
 * applyDataSource then fills cloudsState and precipitationState according to updateSource, and
 * updateViews pushes them to the two child panels. The child panels post SkyCondition and
 * Precipitation events on the EventBus, which mark the choice as USER and restart the update
 * timer, and a sticky LoadPolicy event forces a reload. Two uptime-based deadlines, one for the
 * update timer and one for the post-submit timeout, outlive detaching and are rescheduled on
 * attach.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.fragment.BaseWeatherFragment;
import com.brivirel.weatherlive.activity.fragment.items.ReportItem;
import com.brivirel.weatherlive.time.InvalidateAlarm;
import com.brivirel.weatherlive.analytics.AnalyticsFacade;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.data.SkyCondition;
import com.brivirel.weatherlive.data.WeatherReport;
import com.brivirel.weatherlive.data.Precipitation;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherSnapshot;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;
import com.brivirel.weatherlive.notifications.report.ReportScheduler;

import app.util.DisposableUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelReport extends FrameLayout implements ConfigurationTracker.ChangeListener {

    @Inject
    AnalyticsImpl analytics;
    @BindView(R.id.ltReportClouds)
    PanelReportClouds mPanelReportClouds;
    @BindView(R.id.ltReportPrecipitation)
    PanelReportPrecipitation mPanelReportPrecipitation;
    @BindView(R.id.action_btn)
    Button mActionButton;
    /**
     * Set while a USER choice is waiting out the three-minute delay from scheduleLongDelay. The
     * next applyDataSource pass under USER then reloads current weather instead of delaying again.
     */
    protected boolean reportDelayed;
    /**
     * False after a submit, so updateViews shows the disabled thank-you button; loadFeedback and
     * loadFirstAvailable turn it back on.
     */
    protected boolean canSend = true;
    protected SkyCondition cloudsState;
    protected Precipitation precipitationState;
    protected Precipitation[] precipitationOptions;
    /**
     * Decides in applyDataSource which values fill the form: USER keeps the user's picks, FEEDBACK
     * takes the report snapshot, CURRENT_WEATHER derives them from the weather code, and
     * FIRST_AVAILABLE picks clear sky and the first option.
     */
    protected BaseWeatherFragment.LoadPolicy updateSource = BaseWeatherFragment.LoadPolicy.CURRENT_WEATHER;
    protected OnClickListener onSubmitListener;

    private Disposable updateTask;
    private Disposable submitTask;
    private ConfigurationTracker configHelper;
    private LocationWeather weather;
    private ReportItem dataSource;

    /**
     * Absolute SystemClock.uptimeMillis deadlines of the pending update and submit timers, where 0
     * means nothing was scheduled and the schedule methods then do nothing. They stay set after
     * the tasks are disposed on detach, so rescheduleTimers can resume them.
     */
    long updateDeadline;
    long submitDeadline;

    public PanelReport(Context context) {
        super(context);
        init();
    }

    public PanelReport(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelReport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PanelReport(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void showThankYou() {
        mActionButton.setText(R.string.thank_you);
        mActionButton.setEnabled(false);
    }

    private void showSendButton() {
        mActionButton.setText(R.string.send);
        mActionButton.setEnabled(true);
    }

    /**
     * Also called again from onOrientationChanged after removeAllViews, so it re-inflates, rebinds
     * the child views and replaces the ConfigurationTracker each time.
     */
    private void init() {
        WeatherApplication.getInstance().runIfMainProcess().inject(this);
        inflate(getContext(), R.layout.panel_report, this);
        ButterKnife.bind(this);
        configHelper = new ConfigurationTracker(getResources().getConfiguration(), this);
    }

    /**
     * Options depend on the current hourly temperature converted to Celsius. With no weather or no
     * current conditions, the previous options array stays.
     */
    private void loadPrecipitationOptions() {
        final CurrentWeather weatherNow = WeatherUtils.currentWeatherOf(weather);
        if (weather == null || weatherNow == null) {
            return;
        }

        float temperatureNow = (float) WeatherUnit.CELSIUS.convert(weatherNow.getHourTemp());
        precipitationOptions = Precipitation.typesForTemperature(temperatureNow);
    }

    /**
     * Called on attach; a deadline that already passed gives a zero delay, so its task runs at
     * once.
     */
    private void rescheduleTimers() {
        scheduleUpdate(updateDeadline);
        scheduleSubmitTimeout(submitDeadline);
    }

    /**
     * Builds the report on an io thread from the active location's current weather read from
     * WeatherDbManager, not from the weather field. The report is enqueued only if that weather is
     * loaded; otherwise nothing is sent.
     */
    @SuppressLint("CheckResult")
    private void sendReport() {
        Completable.fromRunnable(() -> {
            LocationWeather weather = WeatherDbManager.getInstance().getActiveLocationWeather(
                WeatherUtils.ForecastType.CURRENT_WEATHER);
            if (!WeatherUtils.isLoaded(weather)) {
                return;
            }

            WeatherReport report = new WeatherReport(weather, cloudsState, precipitationState, null);
            ReportScheduler.getInstance().enqueueWeatherReport(report);
            updateSource = BaseWeatherFragment.LoadPolicy.CURRENT_WEATHER;
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new PanelReportNoOpSubscriber(this));
    }

    /**
     * setOptions ignores a null options array, so the precipitation panel keeps its old items
     * until options are loaded.
     */
    final void updateViews() {
        mPanelReportClouds.setCloudState(cloudsState);
        mPanelReportPrecipitation.setOptions(precipitationOptions, precipitationState);
        if (canSend) {
            showSendButton();
        } else {
            showThankYou();
        }
    }

    /**
     * Each new user pick replaces any pending update timer and clears reportDelayed, so the next
     * USER pass in applyDataSource starts the three-minute delay again.
     */
    protected void scheduleShortDelay() {
        reportDelayed = false;
        scheduleUpdate(SystemClock.uptimeMillis() + InvalidateAlarm.HALF_HOUR_MILLIS);
    }

    /**
     * reportDelayed is set here so the next applyDataSource pass knows this delay already ran
     * once.
     */
    protected void scheduleLongDelay() {
        reportDelayed = true;
        scheduleUpdate(SystemClock.uptimeMillis() + InvalidateAlarm.MINUTE_MILLIS * 3L);
    }

    /**
     * SkyCondition and Precipitation are both derived from the same weather code. Nothing changes
     * when there is no weather or no current conditions.
     */
    public void loadCurrentWeather() {
        final CurrentWeather currentWeather = WeatherUtils.currentWeatherOf(weather);
        if (weather == null || currentWeather == null) {
            return;
        }

        cloudsState = SkyCondition.fromWeatherCode(currentWeather.getWeatherCode());
        precipitationState = Precipitation.fromWeatherCode(currentWeather.getWeatherCode());
        updateSource = BaseWeatherFragment.LoadPolicy.CURRENT_WEATHER;
    }

    public void loadFeedback() {
        WeatherSnapshot result = WeatherUtils.reportOf(weather);
        if (!canSend) {
            // a report was already sent: switch to feedback data and allow sending again
            updateSource = BaseWeatherFragment.LoadPolicy.FEEDBACK;
            DisposableUtils.dispose(updateTask);
            canSend = true;
        }

        // A USER choice is never overwritten here. After a sent report, the block above has
        // already switched away from USER, so the snapshot applies whenever it exists.
        if (result != null && updateSource != BaseWeatherFragment.LoadPolicy.USER) {
            cloudsState = result.getCondition();
            precipitationState = result.getPrecipitation();
            updateSource = BaseWeatherFragment.LoadPolicy.FEEDBACK;
        }
    }

    /**
     * Needs loaded options and takes the first entry, so the array must hold at least one. It also
     * cancels any pending update timer and re-enables sending.
     */
    public void loadFirstAvailable() {
        if (precipitationOptions == null) {
            return;
        }
        cloudsState = SkyCondition.CLEAR;
        precipitationState = precipitationOptions[0];
        updateSource = BaseWeatherFragment.LoadPolicy.FIRST_AVAILABLE;

        DisposableUtils.dispose(updateTask);
        canSend = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        configHelper.applyConfiguration(getResources().getConfiguration());

        // Registering delivers any sticky LoadPolicy event at once, which forces applyDataSource
        // before the timers resume.
        EventBus.getDefault().register(this);
        rescheduleTimers();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configHelper.applyConfiguration(newConfig);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        // Only the running tasks are disposed; the deadline fields are kept for the next attach.
        DisposableUtils.disposeAll(updateTask, submitTask);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Precipitation precipitation) {
        precipitationState = precipitation;
        updateSource = BaseWeatherFragment.LoadPolicy.USER;
        scheduleShortDelay();
    }

    @OnClick(R.id.action_btn)
    void onSubmitClick(View v) {
        analytics.trackSendReportFromMain();

        // canSend is cleared before updateViews so the button turns into the disabled thank-you
        // state. The 30-second submit timeout is scheduled right after the send starts.
        canSend = false;
        sendReport();
        scheduleSubmitTimeout(SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(30));

        if (onSubmitListener != null) {
            onSubmitListener.onClick(v);
        }
        updateViews();

        AnalyticsFacade.logEvent("Report Send");
    }

    /**
     * Cancels any earlier timeout first, so only one is pending. Example: at uptime 10000 a submit
     * passes 40000, giving a 30000 ms delay; a deadline that already passed gives a delay of 0.
     */
    private void scheduleSubmitTimeout(final long timeMillis) {
        DisposableUtils.dispose(submitTask);
        if (timeMillis == 0) {
            return;
        }

        long timeout = Math.max(0, timeMillis - SystemClock.uptimeMillis());
        submitDeadline = timeMillis;
        Completable completable =
            Completable.fromRunnable(() -> {})
                .delay(timeout, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        submitTask = completable.subscribeWith(new PanelReportObserver(this));
    }

    public void setDataSource(ReportItem dataSource) {
        applyDataSource(dataSource, false);
    }

    /**
     * force lets callers re-run the load for the same ReportItem, as the sticky policy event and
     * orientation change do. A null item is stored but leaves the form untouched.
     */
    private void applyDataSource(ReportItem dataSource, boolean force) {
        if (this.dataSource == dataSource && !force) {
            return;
        }

        this.dataSource = dataSource;
        if (this.dataSource == null) {
            return;
        }

        onSubmitListener = dataSource.getClickListener();

        weather = dataSource.getWeather();

        loadPrecipitationOptions();

        // Under USER with sending allowed, the first pass keeps the user's picks and starts the
        // three-minute delay. The following pass, with the flag set, reloads current weather and
        // clears the flag. Once a report is sent (canSend false), USER passes change nothing.
        switch (updateSource) {
            case USER:
                if (canSend) {
                    if (!reportDelayed) {
                        scheduleLongDelay();
                    } else {
                        loadCurrentWeather();
                        reportDelayed = false;
                    }
                }
                break;
            case FEEDBACK:
                loadFeedback();
                break;
            case CURRENT_WEATHER:
                loadCurrentWeather();
                break;
            case FIRST_AVAILABLE:
                loadFirstAvailable();
                break;
            default:
                break;
        }

        updateViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkyCondition state) {
        cloudsState = state;
        updateSource = BaseWeatherFragment.LoadPolicy.USER;
        scheduleShortDelay();

        if (cloudsState == SkyCondition.CLEAR) {
            // если выбранное состояние "без облачности", то сбрасываем выбор на "без осадков"
            precipitationState = Precipitation.NOTHING;
            // Only the precipitation panel is refreshed, since the clouds panel already shows the
            // tapped state.
            mPanelReportPrecipitation.setOptions(precipitationOptions, precipitationState);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BaseWeatherFragment.LoadPolicy updateSource) {
        this.updateSource = updateSource;
        applyDataSource(dataSource, true);
    }

    /**
     * Same scheme as scheduleSubmitTimeout: cancel the previous task, skip for 0, store the
     * absolute deadline, then wait out the remaining uptime before PanelReportCompletionSubscriber
     * receives completion.
     */
    protected void scheduleUpdate(final long timeMillis) {
        DisposableUtils.dispose(updateTask);
        if (timeMillis == 0) {
            return;
        }

        long timeout = Math.max(0, timeMillis - SystemClock.uptimeMillis());
        updateDeadline = timeMillis;
        Completable completable =
            Completable.fromRunnable(() -> {})
                .delay(timeout, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        updateTask = completable.subscribeWith(new PanelReportCompletionSubscriber(this));
    }

    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {

    }

    @Override
    public void onOrientationChanged(int oldOrientation, int newOrientation) {
        removeAllViews();
        init();
        applyDataSource(dataSource, true);
    }
}
