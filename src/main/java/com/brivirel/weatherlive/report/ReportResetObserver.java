/*
 * Runs when the delayed reset scheduled after a send fires. It re-enables sending, switches the
 * source to CURRENT_WEATHER, drops the current report and loads the weather again, so the form
 * refills from fresh data.
 */
package com.brivirel.weatherlive.report;

import com.brivirel.weatherlive.activity.fragment.BaseWeatherFragment.LoadPolicy;

import io.reactivex.observers.DisposableCompletableObserver;

class ReportResetObserver extends DisposableCompletableObserver {
    final ReportViewModel viewModel;

    ReportResetObserver(ReportViewModel viewModel) {
        this.viewModel = viewModel;
    }


    @Override
    public void onComplete() {
        viewModel.sendEnabled.postValue(true);
        viewModel.source = LoadPolicy.CURRENT_WEATHER;
        viewModel.reportData = null;
        viewModel.loadWeather();
    }

    @Override
    public void onError(Throwable e) {

    }

}
