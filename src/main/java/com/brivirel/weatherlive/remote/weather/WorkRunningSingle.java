/*
 * Fallback that isRunning switches to on any query error, so subscribers then receive false.
 */
package com.brivirel.weatherlive.remote.weather;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

class WorkRunningSingle extends Single<Boolean> {

    final WeatherUpdateScheduler scheduler;

    WorkRunningSingle(WeatherUpdateScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Boolean> observer) {
        observer.onSuccess(false);
    }
}
