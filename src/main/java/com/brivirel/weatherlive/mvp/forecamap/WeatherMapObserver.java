/*
 * Receives the storm-advisory lookup result from the map presenter and, if a view is attached,
 * shows the advisory for that point.
 */
package com.brivirel.weatherlive.mvp.forecamap;

import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

import io.reactivex.observers.DisposableMaybeObserver;

class WeatherMapObserver extends DisposableMaybeObserver<StormAdvisory> {

    final ForecaMapPresenter presenter;

    WeatherMapObserver(ForecaMapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(StormAdvisory advisory) {
        if(presenter.getView() != null) {
            presenter.getView().showPointForecast(advisory);
        }
    }

    /**
     * Lookup errors are dropped, and onComplete, reached when no advisory matches, also leaves the
     * view unchanged.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
