/*
 * Checkbox listener for one block row: each checked-state change goes to that row's holder, whose
 * onEnabledChecked stores the flag and calls the adapter's data listener.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.widget.CompoundButton;

class BlockCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsBlocksAdapter$ViewHolder_ViewBinding binding;
    final SettingsBlocksAdapter.ViewHolder holder;

    BlockCheckedListener(SettingsBlocksAdapter$ViewHolder_ViewBinding binding, SettingsBlocksAdapter.ViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        holder.onEnabledChecked(buttonView, isChecked);
    }
}
