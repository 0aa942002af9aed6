/*
 * Holds one settings row's views and sends taps on the whole row to the adapter's click listener,
 * together with the row's current adapter position. ButterKnife fills the fields in the
 * constructor.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;

public class SettingsDisplayAdapter$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.header)
    TextView txtHeader;

    @BindView(R.id.title)
    TextView txtTitle;

    @BindView(R.id.subtitle)
    TextView txtSubTitle;

    @BindView(R.id.checkbox)
    CheckBox chkAction;

    @BindView(R.id.image)
    ImageView image;

    private SettingsClickListener clickListener;

    SettingsDisplayAdapter$ViewHolder(final View itemView, final int viewType, final SettingsClickListener clickListener) {
        super(itemView);

        this.clickListener = clickListener;

        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // getAdapterPosition returns NO_POSITION when the row has been removed or a change has not
        // been laid out yet, and that value is passed on as is.
        clickListener.onItemClick(this, getAdapterPosition());
    }
}
