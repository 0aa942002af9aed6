/*
 * RecyclerView adapter over a list of data block entries; each row shows the block's title and an
 * enable checkbox. Tapping a row or its checkbox writes the new state into the block object held
 * in the list, then calls the optional DataChangeListener. The adapter keeps the same list object
 * that was passed to the constructor, and row positions index into it.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;

import java.util.Collections;
import java.util.List;

public class SettingsBlocksAdapter extends RecyclerView.Adapter<SettingsBlocksAdapter.ViewHolder> {

    public interface DataChangeListener {
        void onDataChanged();
    }

    private DataChangeListener listener;
    private List<UserSettings.DataBlockInfo> blocks = Collections.emptyList();

    public SettingsBlocksAdapter(List<UserSettings.DataBlockInfo> blocks, DataChangeListener listener) {
        this.blocks = blocks;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(blocks.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_block, parent, false));
    }

    /**
     * An inner class rather than a static one, so it can reach the adapter's listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private UserSettings.DataBlockInfo block;
        // binds
        @BindView(R.id.txtTitle) TextView mTitleTextView;
        @BindView(R.id.cbAvailable) CheckBox mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding fills the two fields and connects the checkbox to onEnabledChecked.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(UserSettings.DataBlockInfo dataBlockInfo) {
            // Set before setChecked below, so a checked-change callback fired by setChecked writes
            // into this new block, not into the block the recycled row showed before.
            block = dataBlockInfo;
            mTitleTextView.setText(block.getType().titleResId);
            mCheckBox.setChecked(block.isEnabled());
        }

        @Override
        public void onClick(View v) {
            // Toggle the checkbox on cell tap
            boolean enabled = !mCheckBox.isChecked();
            mCheckBox.setChecked(enabled);
            onEnabledChecked(mCheckBox, enabled);
        }

        @OnCheckedChanged(R.id.cbAvailable)
        void onEnabledChecked(CompoundButton cbAvailable, boolean isChecked) {
            block.setEnabled(isChecked);
            // The listener may be null, in which case only the block is updated.
            if (listener != null) {
                listener.onDataChanged();
            }
        }
    }
}
