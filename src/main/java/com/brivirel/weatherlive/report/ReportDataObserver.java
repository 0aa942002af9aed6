/*
 * Receives the weather loaded by ReportViewModel.loadWeather on the main thread and hands each
 * item to the view model's updateFromWeather; errors and completion change nothing.
 */
package com.brivirel.weatherlive.report;

import com.brivirel.weatherlive.data.weather.LocationWeather;

import io.reactivex.observers.DisposableObserver;

class ReportDataObserver extends DisposableObserver<LocationWeather> {

    final ReportViewModel viewModel;

    ReportDataObserver(ReportViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onNext(LocationWeather location) {
        viewModel.updateFromWeather(location);
    }

    @Override
    public void onError(Throwable e) {
        // an error here means there is no current location
    }

    @Override
    public void onComplete() {

    }

}
