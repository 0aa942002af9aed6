/*
 * Reports which weather blocks the user can see in full, sending the set each time scrolling comes
 * to rest and on each ON_RESUME. sendAnalytics collects the visible blocks on the calling thread
 * and hands them, one second later, to a VisibleBlocksObserver built with this listener. Blocks
 * are told apart by adapter view type, which is a layout resource id, and the alerts block is
 * found inside the pager row. Leaving the idle state, or ON_DESTROY, clears the disposable
 * container.
 */
package com.brivirel.weatherlive.analytics;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Controls the period between sequential scroll events
 * and sends analytics events when user stays still.
 */
public class WeatherAnalyticsScrollListener extends RecyclerView.OnScrollListener implements LifecycleObserver {

    final CompositeDisposable tracker = new CompositeDisposable();
    private RecyclerView recyclerView;

    AnalyticsImpl sink;

    public WeatherAnalyticsScrollListener(AnalyticsImpl sink, Lifecycle lifecycle, RecyclerView recyclerView) {
        lifecycle.addObserver(this);
        this.sink = sink;
        this.recyclerView = recyclerView;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        pauseTracking();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Uses the list passed to the constructor, so a send is scheduled every time the owner
        // resumes.
        sendAnalytics(recyclerView);
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            pauseTracking();
        } else {
            // An idle state schedules a send without clearing the container first.
            sendAnalytics(view);
        }
    }

    private void sendAnalytics(RecyclerView view) {
        Timber.d("Request send analytics");
        // The trampoline scheduler makes the subscription run on the calling thread, so the views
        // are read there; delay then emits the result on RxJava's computation scheduler one second
        // later.
        Single.create((SingleOnSubscribe<Collection<UserSettings.DataBlockType>>) emitter -> emitter.onSuccess(collectVisibleItems(view)))
                .delay(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.trampoline())
                .subscribe(new VisibleBlocksObserver(this));
    }

    private Collection<UserSettings.DataBlockType> collectVisibleItems(RecyclerView view) {
        RecyclerView.Adapter adapter = view.getAdapter();
        if (adapter == null) {
            return Collections.emptySet();
        }

        Set<UserSettings.DataBlockType> visibleItems = new HashSet<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            int pos = view.getChildAdapterPosition(child);
            // Children that are not yet bound to an adapter position are skipped.
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }
            int viewType = adapter.getItemViewType(pos);
            // For the pager row, the visible alerts view takes the child's place in the bounds
            // check below; if no alerts page is shown, the row adds nothing.
            if (viewType == R.layout.item_weather_pager) {
                View visibleLayout = findVisibleAlertsView((ViewGroup) child);
                if (visibleLayout == null) {
                    continue;
                }
                child = visibleLayout;
            }

            // Only a view lying fully between zero and the list's measured height counts.
            if (child.getBottom() > view.getMeasuredHeight()
                    || child.getTop() < 0) {
                continue;
            }
            UserSettings.DataBlockType category = categoryForLayout(viewType);
            if (category != null) {
                visibleItems.add(category);
            }
        }

        return visibleItems;
    }

    /**
     * Walks the pages of the pager row and returns the alerts view of the first page whose left
     * edge is at screen x 0 and whose alerts view is shown, or null when no page matches.
     */
    private View findVisibleAlertsView(ViewGroup pagerItem) {
        for (int i = 0; i < pagerItem.getChildCount(); i++) {
            View v = pagerItem.getChildAt(i);
            // quick check: the selected layout sits at zero x-position
            int[] pos = new int[2];
            // Filled with the page's x and y position on screen; only x is tested.
            v.getLocationOnScreen(pos);

            View alertView = v.findViewById(R.id.widgetAlerts);
            if (alertView.isShown() && pos[0] == 0) {
                return alertView;
            }
        }
        return null;
    }

    private UserSettings.DataBlockType categoryForLayout(int layout) {
        // Both sea layouts map to SEA and the pager row maps to ALERTS; any layout not listed
        // gives null and is not added.
        switch (layout) {
            case R.layout.item_visibility:
                return UserSettings.DataBlockType.VISIBILITY;
            case R.layout.item_forecast:
                return UserSettings.DataBlockType.FORECAST;
            case R.layout.item_wind:
                return UserSettings.DataBlockType.WIND;
            case R.layout.item_map:
                return UserSettings.DataBlockType.MAP;
            case R.layout.item_precipitation:
                return UserSettings.DataBlockType.PRECIPITATION;
            case R.layout.item_uv:
                return UserSettings.DataBlockType.UV;
            case R.layout.item_astronomy:
                return UserSettings.DataBlockType.ASTRONOMY;
            case R.layout.item_photography:
                return UserSettings.DataBlockType.PHOTOGRAPHY;
            case R.layout.item_sea_short:
            case R.layout.item_sea_full:
                return UserSettings.DataBlockType.SEA;
            case R.layout.item_hurricane:
                return UserSettings.DataBlockType.HURRICANE;
            case R.layout.item_weather_pager:
                return UserSettings.DataBlockType.ALERTS;
            default:
                return null;
        }
    }

    private void pauseTracking() {
        tracker.clear();
    }
}
