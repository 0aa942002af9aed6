/*
 * Fallback that isEnqueued switches to on any query error, so subscribers then receive false.
 */
package com.brivirel.weatherlive.remote.weather;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

class WorkEnqueuedSingle extends Single<Boolean> {

    final WeatherUpdateScheduler scheduler;

    WorkEnqueuedSingle(WeatherUpdateScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Boolean> observer) {
        observer.onSuccess(false);
    }
}
