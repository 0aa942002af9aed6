/*
 * Drives data loading for an attached ForecaMapView. Layer lists are loaded once by a background
 * task and cached. Forecasts are loaded for given settings and a position, and any earlier
 * forecast task is cancelled. Storm advisories near a position are looked up on an I/O thread and
 * delivered on the main thread. Task callbacks check that a view is still attached before updating
 * it, and detaching cancels the pending forecast task.
 */
package com.brivirel.weatherlive.mvp.forecamap;

import com.brivirel.weatherlive.f.BasePresenter;
import com.brivirel.weatherlive.forecamap.feed.ForecastResult;
import com.brivirel.weatherlive.forecamap.feed.ForecastSettings;
import com.brivirel.weatherlive.forecamap.feed.FrameList;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;
import com.brivirel.weatherlive.forecamap.advisory.StormTrackManager;
import com.brivirel.weatherlive.forecamap.tasks.LatLngTask;
import com.brivirel.weatherlive.forecamap.tasks.TileListTask;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ForecaMapPresenter extends BasePresenter<ForecaMapView> {

    /**
     * Latest forecast task; replaced on each loadForecast and set to null by cancelPendingLoad.
     */
    private ForecastLoader forecastLoader;
    private LayerListLoader layerListLoader;
    /**
     * Cached layer list from the first successful load; null until then, after which loadLayers
     * answers from it without a new request.
     */
    private List<FrameList> layers;

    private void cancelPendingLoad() {
        if (forecastLoader != null) {
            forecastLoader.cancel(true);
            forecastLoader = null;
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        cancelPendingLoad();
    }

    public void loadLayers() {
        if (layers != null) {
            getView().showLayers(layers);
            return;
        }

        // A load already in flight will update the view when it finishes, so a second request is
        // not started.
        if (layerListLoader != null) {
            return;
        }
        layerListLoader = new LayerListLoader();
        layerListLoader.execute();
    }

    public void loadForecast(ForecastSettings forecastSettings, LatLng latLng) {
        if (forecastLoader != null) {
            // Cancelling makes the old task's callbacks skip the view through their isCancelled
            // check, so only the newest forecast is shown.
            forecastLoader.cancel(true);
        }
        getView().showLoading();

        forecastLoader = new ForecastLoader(forecastSettings, latLng);
        forecastLoader.execute();
    }

    public void loadMapData(LatLng latLng) {
        // Completes empty when no advisory matches the position, so the observer shows nothing in
        // that case.
        Maybe.create((MaybeOnSubscribe<StormAdvisory>) emitter -> {
            StormAdvisory advisory = StormTrackManager.getInstance().findByPosition(latLng);
            if (advisory == null) {
                emitter.onComplete();
            } else {
                emitter.onSuccess(advisory);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeatherMapObserver(this));
    }

    private class ForecastLoader extends LatLngTask {

        public ForecastLoader(ForecastSettings forecastSettings, LatLng latLng) {
            super(forecastSettings, latLng);
        }

        @Override
        public void onSuccess(ForecastResult forecastResult) {
            if (!isCancelled() && getView() != null) {
                getView().hideLoading();
                getView().showForecast(forecastResult);
            }
        }

        @Override
        public void onFailure() {
            if (!isCancelled() && getView() != null) {
                getView().hideLoading();
                getView().showNoData();
            }
        }
    }

    private class LayerListLoader extends TileListTask {

        @Override
        public void onSuccess(ArrayList<FrameList> content) {
            layers = content;
            // Cleared before the view check so that a later loadLayers uses the cache after
            // success, or starts a new load after failure, even if the view was detached.
            layerListLoader = null;
            if (getView() == null) {
                return;
            }
            getView().hideLoading();
            getView().showLayers(content);
        }

        @Override
        public void onFailure() {
            layerListLoader = null;
            if (getView() == null) {
                return;
            }
            getView().hideLoading();
        }
    }
}
