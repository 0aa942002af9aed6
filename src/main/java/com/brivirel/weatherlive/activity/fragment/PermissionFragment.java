/*
 * Fragment for the location-permission tutorial step. It inflates its layout, lets ButterKnife
 * wire the understand button, and makes links in one text line clickable. Clicking understand
 * marks the tutorial as shown, hands control to the host ActivityMain and logs an analytics event.
 * Creation and destruction are reported to the host as ActivityBase.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.weatherlive.AppInstance;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.ActivityMain;
import com.brivirel.weatherlive.activity.base.ActivityBase;
import com.brivirel.weatherlive.text.Analytics;

public class PermissionFragment extends Fragment {
    /**
     * The host activity must be an ActivityBase or the cast throws; the same holds in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ActivityBase) getActivity()).onFragmentCreated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission, container, false);
        ButterKnife.bind(this, view);
        final TextView location = ButterKnife.findById(view, R.id.loc_perm_line2);
        // Without LinkMovementMethod, links in this TextView would show but not respond to taps.
        location.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @OnClick(R.id.understand)
    @Keep
    public void understandClick() {
        // The tutorial is marked shown before proceed runs, and the host must be an ActivityMain.
        AppInstance.getInstance().markLocationTutorialShown();
        ((ActivityMain) getActivity()).proceed();
        Analytics.logEvent("Tutorial Location Services");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ActivityBase) getActivity()).onFragmentDestroyed();
    }
}
