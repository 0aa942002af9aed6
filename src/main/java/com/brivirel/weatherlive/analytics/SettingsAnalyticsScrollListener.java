/*
 * Reports which settings blocks the user can see in full once scrolling stops. Each change to the
 * idle state clears the disposable container and schedules a send: the set of fully visible blocks
 * is collected on an io thread and handed, one second later, to a SettingsAnalyticsObserver built
 * with this listener. The lifecycle ON_DESTROY event also clears the container.
 */
package com.brivirel.weatherlive.analytics;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivirel.weatherlive.activity.fragment.settings.SettingsDisplayAdapter;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Controls the period between sequential scroll events
 * and sends analytics events when user stays still.
 */
public class SettingsAnalyticsScrollListener extends RecyclerView.OnScrollListener implements LifecycleObserver {

    /**
     * pauseTracking clears this container on every scroll-state change and on ON_DESTROY.
     */
    final CompositeDisposable tracker = new CompositeDisposable();
    private RecyclerView recyclerView;
    AnalyticsImpl sink;

    public SettingsAnalyticsScrollListener(AnalyticsImpl sink, Lifecycle lifecycle, RecyclerView recyclerView) {
        // Registers with the lifecycle so that onDestroy runs on ON_DESTROY.
        lifecycle.addObserver(this);
        this.sink = sink;
        this.recyclerView = recyclerView;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        pauseTracking();
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        // Any dragging or settling state clears the container without scheduling a send.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            pauseTracking();
        } else {
            // wait for 1 sec when user stops scrolling and stays still
            pauseTracking();
            sendAnalytics(view);
        }
    }

    private void sendAnalytics(RecyclerView view) {
        Timber.d("Request send analytics");
        // The collection runs when the Single is subscribed on an io thread; delay holds back only
        // the delivery of its result, by one second.
        Single.create((SingleOnSubscribe<Collection<Analytics.SettingsBlock>>) emitter -> emitter.onSuccess(collectVisibleSettings(view)))
                .delay(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new SettingsAnalyticsObserver(this));
    }

    private Collection<Analytics.SettingsBlock> collectVisibleSettings(RecyclerView view) {
        RecyclerView.Adapter adapter = view.getAdapter();
        // Any other adapter type, or no adapter at all, yields an empty set.
        if (!(adapter instanceof SettingsDisplayAdapter)) {
            return Collections.emptySet();
        }

        // Copied so that the lookups below work on a snapshot of the adapter's item ids.
        List<Integer> items = new ArrayList<>(((SettingsDisplayAdapter) adapter).getItems());
        Set<Analytics.SettingsBlock> visibleItems = new HashSet<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            // Only children lying fully inside the list are counted; for example, a child with a
            // top of -5, or a bottom past the measured height, is skipped.
            if (child.getBottom() > view.getMeasuredHeight()
                    || child.getTop() < 0) {
                continue;
            }
            int pos = view.getChildAdapterPosition(view.getChildAt(i));
            if (pos != RecyclerView.NO_POSITION) {
                // The adapter position indexes the item id list and the id picks the block; the
                // set keeps each block only once.
                Analytics.SettingsBlock category = settingCategory(items.get(pos));
                if (category != null) {
                    visibleItems.add(category);
                }
            }
        }
        return visibleItems;
    }

    private Analytics.SettingsBlock settingCategory(long id) {
        // Ids map to blocks as listed, for example 42 to NOTIFICATION_CENTER and 5 to WEATHER; any
        // other id, such as 6, gives null and is left out.
        switch ((int) id) {
            case 4:
            case 3:
            case 2:
                return Analytics.SettingsBlock.WEATHER;
            case 41:
            case 44:
            case 42:
            case 43:
            case 45:
            case 47:
                return Analytics.SettingsBlock.NOTIFICATION_CENTER;
            case 31:
            case 32:
            case 33:
                return Analytics.SettingsBlock.CLOCK;
            case 64:
            case 5:
                return Analytics.SettingsBlock.WEATHER;
            case 21:
                return Analytics.SettingsBlock.LOCATION_SETTINGS;
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                return Analytics.SettingsBlock.USAGE;
        }
        return null;
    }

    private void pauseTracking() {
        tracker.clear();
    }
}
