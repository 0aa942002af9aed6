/*
 * Holds the report form's state for ReportFragment across view recreation. loadWeather reads the
 * current location's weather on an IO thread, and ReportDataObserver hands the result to
 * updateFromWeather. updateFromWeather builds a ReportData according to the source policy and
 * posts it to the LiveData. Panel edits change that same ReportData in place. sendReport disables
 * sending, schedules a reset through ReportResetObserver after 30 seconds, and queues a
 * WeatherReport for the current location on an IO thread.
 */
package com.brivirel.weatherlive.report;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import app.util.DisposableUtils;

import com.brivirel.weatherlive.activity.fragment.BaseWeatherFragment.LoadPolicy;
import com.brivirel.weatherlive.analytics.AnalyticsFacade;
import com.brivirel.weatherlive.data.Precipitation;
import com.brivirel.weatherlive.data.SkyCondition;
import com.brivirel.weatherlive.data.TemperatureLevel;
import com.brivirel.weatherlive.data.WeatherReport;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.HourlyForecast;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherSnapshot;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.notifications.report.ReportScheduler;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ReportViewModel extends AndroidViewModel {

    /**
     * The fragment observes this LiveData. reportData below is the same object, read directly by
     * the setters and sendReport; it is null until a load succeeds and again after a reset.
     */
    private final MutableLiveData<ReportData> reportLiveData = new MutableLiveData<>();
    ReportData reportData;
    /**
     * Holds no value until the first send, and sendReport treats null as enabled.
     */
    final MutableLiveData<Boolean> sendEnabled = new MutableLiveData<>();
    /**
     * Only CURRENT_WEATHER and FEEDBACK have their own builders, so any other policy, including
     * this initial one, gets default data.
     */
    LoadPolicy source = LoadPolicy.FIRST_AVAILABLE;

    private Disposable loadDisposable;
    private Disposable resetDisposable;

    public ReportViewModel(Application application) {
        super(application);
        // Loading starts at construction. updateFromWeather reads source only when a result
        // arrives, so a source set by the fragment before then still applies.
        loadWeather();
    }

    /**
     * Default data is a clear sky, the first precipitation level offered at this temperature, and
     * the temperature band for the hour's temperature.
     */
    public ReportData buildDefaultReportData(CurrentWeather latest) {
        final float temp = (float) WeatherUnit.CELSIUS.convert(latest.getHourTemp());
        final Precipitation[] visibleLevels = Precipitation.typesForTemperature(temp);

        final SkyCondition clouds = SkyCondition.CLEAR;
        final Precipitation precipitation = visibleLevels[0];
        final TemperatureLevel temperature = TemperatureLevel.fromTemperature(temp);

        return new ReportData(clouds, precipitation, visibleLevels, temperature);
    }

    public void loadWeather() {
        // Any earlier load is disposed first, so only the latest result reaches updateFromWeather.
        DisposableUtils.dispose(loadDisposable);
        loadDisposable = Observable.create((ObservableOnSubscribe<LocationWeather>) emitter -> {
            final LocationWeather location = WeatherDbManager.getInstance()
                    .createCurrentWeather(WeatherUtils.ForecastType.FULL_FORECAST);
            // A missing result, or one that is not for the current location, is signalled as an
            // error. ReportDataObserver ignores the error, so the existing data stays as it is.
            if (location == null || !location.isCurrentLocation()) {
                emitter.onError(new IllegalStateException());
            } else {
                emitter.onNext(location);
            }
            // Runs after either branch; after onError it has no effect, because the RxJava emitter
            // has already terminated.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ReportDataObserver(this));
    }

    @SuppressLint("CheckResult")
    public void sendReport() {
        final ReportData data = this.reportData;
        final Boolean sendEnabled = this.sendEnabled.getValue();
        // Nothing happens without loaded data or while sending is disabled. Null counts as
        // enabled, so the first send goes through.
        if (data == null || (sendEnabled != null && !sendEnabled)) return;

        AnalyticsFacade.logEvent("Report Send");
        // setValue runs synchronously on the calling main thread, so the button is disabled before
        // the background work starts.
        this.sendEnabled.setValue(false);
        // 30 seconds is 30000 ms; after that, ReportResetObserver re-enables sending and reloads.
        scheduleReset(TimeUnit.SECONDS.toMillis(30));

        Completable.fromRunnable(() -> {
            final LocationWeather location = WeatherDbManager.getInstance()
                    .createCurrentWeather(WeatherUtils.ForecastType.CURRENT_WEATHER);
            // Without loaded current weather the report is silently dropped, and sending stays
            // disabled until the reset.
            if (!WeatherUtils.isLoaded(location)) {
                return;
            }
            final WeatherReport report = new WeatherReport(
                    location,
                    data.getClouds(),
                    data.getPrecipitation(),
                    data.getTemperature()
            );
            ReportScheduler.getInstance().enqueueWeatherReport(report);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {});
    }

    @Override
    protected void onCleared() {
        // Cancels a pending reset so ReportResetObserver doesn't act on a cleared view model.
        DisposableUtils.dispose(resetDisposable);
        super.onCleared();
    }

    public LiveData<ReportData> getReportData() {
        return reportLiveData;
    }

    public void setSource(LoadPolicy source) {
        this.source = source;
        // Loads only when no data exists yet, so a fragment that reconnects to this view model
        // keeps the edits already made.
        if (reportData == null) {
            loadWeather();
        }
    }

    /**
     * Edits made before the first load are dropped. After it, the shared ReportData is changed in
     * place without a new LiveData value, so observers are not notified.
     */
    public void setClouds(SkyCondition clouds) {
        final ReportData data = this.reportData;
        if (data != null) {
            data.setClouds(clouds);
        }
    }

    public void setPrecipitation(Precipitation precipitation) {
        final ReportData data = this.reportData;
        if (data != null) {
            data.setPrecipitation(precipitation);
        }
    }

    public void setTemperature(TemperatureLevel temperature) {
        final ReportData data = this.reportData;
        if (data != null) {
            data.setTemperature(temperature);
        }
    }

    /**
     * Called on the main thread by ReportDataObserver, and returns without any change when the
     * location has no forecast.
     */
    void updateFromWeather(LocationWeather location) {
        final HourlyForecast latestHourly = WeatherUtils.forecastOf(location);
        if (latestHourly == null) return;

        // For example, FEEDBACK with a stored snapshot takes the sky and precipitation from that
        // snapshot; without a snapshot it falls back to buildReportData.
        switch (source) {
            case CURRENT_WEATHER:
                reportData = buildReportData(latestHourly);
                break;
            case FEEDBACK:
                reportData = buildFeedbackReportData(location, latestHourly);
                break;
            default:
                reportData = buildDefaultReportData(latestHourly);
                break;
        }

        // reportData is already set for direct readers, while postValue delivers the value to
        // observers later on the main thread.
        reportLiveData.postValue(reportData);
    }

    private void scheduleReset(long delay) {
        // Any pending reset is disposed, so only one reset is outstanding at a time.
        DisposableUtils.dispose(resetDisposable);
        // An empty completable delayed by the given milliseconds completes after the wait, and
        // ReportResetObserver then performs the reset on the main thread.
        resetDisposable = Completable.fromRunnable(() -> {})
                .delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ReportResetObserver(this));
    }

    /**
     * Sky and precipitation are decoded from the forecast's weather code, and the visible levels
     * and temperature band come from its temperature.
     */
    public ReportData buildReportData(CurrentWeather latest) {
        final float temp = (float) WeatherUnit.CELSIUS.convert(latest.getHourTemp());
        final Precipitation[] visibleLevels = Precipitation.typesForTemperature(temp);

        final SkyCondition clouds = SkyCondition.fromWeatherCode(latest.getWeatherCode());
        final Precipitation precipitation = Precipitation.fromWeatherCode(latest.getWeatherCode());
        final TemperatureLevel temperature = TemperatureLevel.fromTemperature(temp);

        return new ReportData(clouds, precipitation, visibleLevels, temperature);
    }

    /**
     * The visible levels and temperature band still come from the forecast, while the sky and
     * precipitation come from the location's stored snapshot when one exists.
     */
    public ReportData buildFeedbackReportData(LocationWeather location, CurrentWeather latest) {
        final float temp = (float) WeatherUnit.CELSIUS.convert(latest.getHourTemp());
        final Precipitation[] visibleLevels = Precipitation.typesForTemperature(temp);

        final WeatherSnapshot snapshot = WeatherUtils.reportOf(location);
        if (snapshot == null) {
            return buildReportData(latest);
        }

        final SkyCondition clouds = snapshot.getCondition();
        final Precipitation precipitation = snapshot.getPrecipitation();
        final TemperatureLevel temperature = TemperatureLevel.fromTemperature(temp);

        return new ReportData(clouds, precipitation, visibleLevels, temperature);
    }

    public LiveData<Boolean> getSendEnabled() {
        return sendEnabled;
    }

    /**
     * Mutable: the view model's setters change this instance in place, and the fragment reads the
     * same instance.
     */
    public static class ReportData {
        private SkyCondition clouds;
        private Precipitation precipitation;
        /**
         * The precipitation options offered for the temperature, fixed at construction. The
         * fragment uses their count as the landscape page size.
         */
        private Precipitation[] precipitationLevels;
        private TemperatureLevel temperature;

        public ReportData(
                SkyCondition clouds, Precipitation precipitation,
                Precipitation[] precipitationLevels, TemperatureLevel temperature
        ) {
            this.clouds = clouds;
            this.precipitation = precipitation;
            this.precipitationLevels = precipitationLevels;
            this.temperature = temperature;
        }

        public SkyCondition getClouds() {
            return clouds;
        }

        public Precipitation getPrecipitation() {
            return precipitation;
        }

        /**
         * Returns the array itself, so callers share it.
         */
        public Precipitation[] getPrecipitationLevels() {
            return precipitationLevels;
        }

        public TemperatureLevel getTemperature() {
            return temperature;
        }

        public void setClouds(SkyCondition clouds) {
            this.clouds = clouds;
        }

        public void setPrecipitation(Precipitation precipitation) {
            this.precipitation = precipitation;
        }

        public void setTemperature(TemperatureLevel temperature) {
            this.temperature = temperature;
        }

    }

}
