/*
 * Screen contract the map presenter calls: showing and hiding the loading state, a forecast
 * result, a storm advisory for a point, a no-data state and the list of layer frames.
 */
package com.brivirel.weatherlive.mvp.forecamap;

import com.brivirel.weatherlive.f.MvpView;
import com.brivirel.weatherlive.forecamap.feed.ForecastResult;
import com.brivirel.weatherlive.forecamap.feed.FrameList;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

import java.util.List;

public interface ForecaMapView extends MvpView {

    void showLoading();

    void showForecast(ForecastResult forecastResult);

    void showPointForecast(StormAdvisory advisory);

    void showNoData();

    void showLayers(List<FrameList> layers);

    void hideLoading();
}
