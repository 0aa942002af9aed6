/*
 * Display tab: shows a vertical RecyclerView fed by SettingsDisplayAdapter, and the adapter's
 * items are reloaded on every resume. Analytics is injected in onCreate before the adapter is
 * built, because the adapter receives it. A scroll listener reports to analytics. After the first
 * layout that has rows, the listener is sent one idle scroll state, so it runs once for the
 * initial rows without any scrolling.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.support.BaseActivity;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.analytics.SettingsAnalyticsScrollListener;

import javax.inject.Inject;

/**
 * Settings tab with general app optional settings.
 */
public class DisplaySettingsFragment extends BaseSettingsFragment {

    @Inject AnalyticsImpl analytics;

    private SettingsDisplayAdapter adapter;
    private SettingsAnalyticsScrollListener scrollListener;
    private RecyclerView recyclerView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @NonNull
    protected SettingsDisplayAdapter createAdapter() {
        // Subclasses may override this. The cast requires the host activity to be a BaseActivity.
        return new SettingsDisplayAdapter((BaseActivity) getActivity(), analytics);
    }

    /**
     * Does nothing until onCreateView has created the scroll listener.
     */
    public void resendScrollState() {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    @MainThread
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must stay before createAdapter; otherwise the adapter would receive a null analytics
        // field.
        WeatherApplication.getInstance().runIfMainProcess().inject(this);
        adapter = createAdapter();
    }

    @MainThread
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.activity_settings_display, container, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        scrollListener = new SettingsAnalyticsScrollListener(analytics, getLifecycle(), recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
        return recyclerView;
    }

    @MainThread
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        adapter.reloadItems();
    }

    @MainThread
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Can't resend scroll state immediately, adapter is not populated yet
        layoutListener = () -> {
            // Global layout fires repeatedly. This check waits for the first pass that has child
            // rows, and the listener then removes itself, so the replay happens once.
            if (recyclerView.getChildCount() != 0) {
                resendScrollState();
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        };
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @StringRes
    @Override
    public int getTitleResId() {
        return R.string.display;
    }
}
