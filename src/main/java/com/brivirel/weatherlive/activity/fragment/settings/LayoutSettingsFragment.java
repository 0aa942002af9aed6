/*
 * Abstract layout chooser tab: lists the widget layouts in a vertical RecyclerView and hands each
 * tap to LayoutSelectionListener, which reads this fragment's adapter, settings and analytics. The
 * adapter is built in onCreate after injection, so it exists before onCreateView attaches it and
 * before any tap arrives.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import javax.inject.Inject;

/**
 * Allows to choose widget layout
 */
public abstract class LayoutSettingsFragment extends BaseSettingsFragment {

    @Inject AnalyticsImpl analytics;

    private LinearLayout rootView;
    /**
     * Created at field initialisation, before adapter exists; it reads the fragment's fields only
     * when a tap arrives.
     */
    private SettingsLayoutAdapter.LayoutClickListener itemListener = new LayoutSelectionListener(this);

    /**
     * Package-visible so LayoutSelectionListener can fetch items and refresh the list.
     */
    SettingsLayoutAdapter adapter;

    @MainThread
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WeatherApplication.getInstance().runIfMainProcess().inject(this);
        adapter = new SettingsLayoutAdapter(getContext(), itemListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a LinearLayout holding a RecyclerView with id recycler_view,
        // or the casts fail.
        rootView = (LinearLayout) inflater.inflate(R.layout.activity_settings_layout, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @StringRes
    @Override
    public int getTitleResId() {
        return R.string.layout;
    }
}
