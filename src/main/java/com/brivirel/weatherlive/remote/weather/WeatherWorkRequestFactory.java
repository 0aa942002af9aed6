/*
 * Builds the WorkManager request for WeatherDataUpdateWorker from a WeatherUpdateRequest, tagging
 * it so the scheduler's status queries can find it.
 */
package com.brivirel.weatherlive.remote.weather;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import com.brivirel.weatherlive.remote.weather.WeatherUpdateScheduler.WeatherUpdateRequest;

import java.util.concurrent.TimeUnit;

class WeatherWorkRequestFactory {

  /**
   * The policy travels as its enum name under updatePolicy, the key the worker reads back.
   */
  private void applyPolicy(OneTimeWorkRequest.Builder builder, WeatherUpdateRequest request) {
    if (request.policy == null) {
      return;
    }

    Data.Builder input = new Data.Builder();
    input.putString("updatePolicy", request.policy.name());

    builder.setInputData(input.build());
  }

  private void applyConstraints(OneTimeWorkRequest.Builder builder, WeatherUpdateRequest request) {
    // Each constraint replaces the builder's constraints, so a later one would overwrite an
    // earlier one.
    for (WeatherUpdateRequest.Constraint constraint : request.constraints) {
      switch (constraint) {
        case NETWORK_REQUIRED:
          Constraints.Builder condition = new Constraints.Builder();
          condition.setRequiredNetworkType(NetworkType.CONNECTED);
          builder.setConstraints(condition.build());
          break;
      }
    }
  }

  private void applyDelay(OneTimeWorkRequest.Builder builder, WeatherUpdateRequest request) {
    // A zero or negative delay leaves the job to run as soon as WorkManager allows.
    if (request.delayMillis > 0) {
      builder.setInitialDelay(request.delayMillis, TimeUnit.MILLISECONDS);
    }
  }

  OneTimeWorkRequest createRequest(WeatherUpdateRequest request) {
    OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WeatherDataUpdateWorker.class);
    // The tag matches the unique work name, so isRunning and isEnqueued see these jobs.
    builder.addTag("WeatherDataUpdateWorker");

    applyDelay(builder, request);
    applyConstraints(builder, request);
    applyPolicy(builder, request);

    return builder.build();
  }
}
