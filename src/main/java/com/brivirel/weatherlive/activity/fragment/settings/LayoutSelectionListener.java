/*
 * Handles a tap in the layout list. Picking the layout that is already active just closes the
 * screen. A new layout is saved, logged to both analytics helpers, shown in the list, marked as
 * changed, and then the screen closes. The listener reaches the adapter, settings and analytics
 * through the fragment's package-visible fields.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.support.v4.app.FragmentActivity;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.analytics.AnalyticsFacade;
import com.brivirel.weatherlive.analytics.FlurryAnalytics;
import com.brivirel.weatherlive.layout.support.WidgetType;

class LayoutSelectionListener implements SettingsLayoutAdapter.LayoutClickListener {
    final LayoutSettingsFragment host;

    LayoutSelectionListener(LayoutSettingsFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(SettingsLayoutAdapter.ViewHolder holder, int position) {
        final WidgetType selectedType = host.adapter.getItem(position);
        // Read before setLayout, so the tracking call below reports the previous layout alongside
        // the new one.
        final WidgetType currentType = host.settings.getLayout();
        if (selectedType == currentType) {
            FragmentActivity activity = host.getActivity();
            activity.onBackPressed();
            return;
        }
        // A null item is ignored and leaves the screen open.
        if (selectedType == null)
            return;

        final UserSettings settings = host.settings;
        settings.setLayout(selectedType);
        settings.commitEditor();

        FlurryAnalytics.logLayoutChangedWithMap(selectedType);
        AnalyticsFacade.logLayoutChanged(selectedType);

        host.adapter.notifyDataSetChanged();

        host.markChanged();

        host.analytics.trackWidgetTypeChange("Layout", selectedType, currentType);

        FragmentActivity activity = host.getActivity();
        activity.onBackPressed();
    }
}
