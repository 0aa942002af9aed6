/*
 * Background job that refreshes stored weather, may fetch weather for the device's current
 * location, notifies listeners, and reschedules itself. doWork runs startJob, updateWeather and
 * stopJob in that order. startJob posts RUNNING and creates the location provider and reverse
 * geocoder that fetchWeather needs. stopJob stops the provider, posts FINISHED and enqueues the
 * next regular update. The update policy comes from the work input data written by
 * WeatherWorkRequestFactory.
 */
package com.brivirel.weatherlive.remote.weather;

import android.content.Context;
import android.location.Location;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.data.location.geocoding.ReverseGeocoderChain;
import com.brivirel.weatherlive.data.pressure.PressureSensor;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.location.CompositeLocationProvider;
import com.brivirel.weatherlive.net.UpdateState;
import com.brivirel.weatherlive.remote.weather.WeatherUpdateScheduler.WeatherUpdateRequest.UpdatePolicy;
import com.brivirel.weatherlive.support.LocationPermissions;
import com.brivirel.weatherlive.time.ServerTimeClock;

import app.tracking.Logger2;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class WeatherDataUpdateWorker extends Worker {

  /**
   * Created in startJob and stopped in stopJob; it is null until startJob runs.
   */
  private CompositeLocationProvider locationProvider;
  private ReverseGeocoderChain weatherRepository;

  public WeatherDataUpdateWorker(Context appContext, WorkerParameters params) {
    super(appContext, params);
  }

  /**
   * Missing input gives ALL; any other name must match an UpdatePolicy constant exactly, because
   * valueOf throws otherwise.
   */
  private UpdatePolicy getUpdatePolicy(Data data) {
    String policyName = data.getString("updatePolicy");
    if (policyName == null) {
      return UpdatePolicy.ALL;
    }

    return UpdatePolicy.valueOf(policyName);
  }

  private void updateWeather(Data data) {
    UpdatePolicy policy = getUpdatePolicy(data);
    boolean updated = false;
    try {
      // The finally block reschedules even when runUpdate throws: success enqueues the regular
      // interval, while failure or an exception enqueues the ten-minute retry that requires a
      // network.
      updated = runUpdate(policy);
    } catch (Throwable t) {
      Logger2.logException(t);
    } finally {
      if (updated) {
        WeatherUpdateScheduler.getInstance().scheduleRegular();
      } else {
        WeatherUpdateScheduler.getInstance().scheduleRetry();
      }
    }
  }

  private boolean runUpdate(UpdatePolicy policy) {
    // ALL asks for a full refresh; IMPORTANT passes false.
    boolean updated = WeatherDbManager.getInstance().refresh(policy == UpdatePolicy.ALL);

    Timer timer = new Timer();
    WeatherUpdateTimerTask timerTask = new WeatherUpdateTimerTask(this);
    // A notification is scheduled for 3 s later, so listeners hear about the refresh even while
    // the location fetch is still running.
    if (WeatherDbManager.getInstance().hasWidgetsOrTracking()) {
      timer.schedule(timerTask, 3_000);

      // Short-circuits: if the refresh failed, the location fetch is skipped.
      updated = updated && fetchAndSave();

      timer.cancel();
      // On success the notification runs here, possibly a second time. On failure it runs only if
      // the timer had not fired yet: a fetch failing after 1 s triggers it here, while one failing
      // after 5 s already triggered it at 3 s.
      if (updated) {
        // all data has been refreshed, notify about the weather update right away
        timerTask.run();
      } else if (timerTask.cancel()) {
        // the delayed notification has not fired yet, send it now
        timerTask.run();
      }
    } else {
      // Without widgets or tracking there is no location fetch, and listeners are told only after
      // a successful refresh.
      timer.cancel();
      if (updated) {
        timerTask.run();
      }
    }

    return updated;
  }

  /**
   * Returns null, which counts as failure, when fine location permission is missing, the provider
   * has no cached fix, or reverse geocoding yields null.
   */
  private WeatherLocation fetchWeather() throws Exception {
    if (!LocationPermissions.hasFineLocation(getApplicationContext())) {
      return null;
    }

    Location cached = locationProvider.getCachedLocation(60_000);
    if (cached == null) {
      return null;
    }

    WeatherLocation fetched = new WeatherLocation(DeviceConfig.getInstance().getLanguage(),
        cached.getLatitude(),
        cached.getLongitude(),
        true,
        false,
        ServerTimeClock.getCorrectedTimeMillis());
    fetched = weatherRepository.reverseGeocode(DeviceConfig.getInstance().getLanguage(), fetched);
    if (fetched == null) {
      return null;
    }
    fetched.resolve();
    return fetched;
  }

  private void notifyFinished() {
    EventBus.getDefault().post(UpdateState.FINISHED);
  }

  private void notifyRunning() {
    EventBus.getDefault().post(UpdateState.RUNNING);
  }

  private void stopJob() {
    locationProvider.stop();
    notifyFinished();
    WeatherUpdateScheduler.getInstance().scheduleRegular();
    Logger2.debug("On job finished");
  }

  private void startJob() {
    notifyRunning();
    locationProvider = new CompositeLocationProvider(getApplicationContext());
    locationProvider.start();

    weatherRepository = new ReverseGeocoderChain();

    Logger2.debug("On job started");
  }

  /**
   * Fetches the weather for the current location and saves it to the local data base.
   */
  private boolean fetchAndSave() {
    try {
      WeatherLocation cw = fetchWeather();
      if (cw == null) {
        return false;
      }

      // Pressure data is reported with the fetched location before the location is saved.
      PressureSensor.reportInBackground(getApplicationContext(), cw);

      WeatherDbManager.getInstance().updateLocation(cw);

      return true;
    } catch (Exception e) {
      Logger2.logException(e);
    }
    return false;
  }

  @Override
  public Result doWork() {
    startJob();
    updateWeather(getInputData());
    stopJob();
    return Result.success();
  }
}
