/*
 * When the observed completable finishes, onComplete clears the report's submit deadline, allows
 * sending again, reloads current weather and then refreshes the report's views.
 */
package com.brivirel.weatherlive.layout;

import io.reactivex.observers.DisposableCompletableObserver;

class PanelReportObserver extends DisposableCompletableObserver {
    final PanelReport report;

    PanelReportObserver(PanelReport report) {
        super();
        this.report = report;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
        report.submitDeadline = 0;
        report.canSend = true;
        report.loadCurrentWeather();
        report.updateViews();
    }
}
