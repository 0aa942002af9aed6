/*
 * Holds one row of the layout picker and reports taps on the row to a listener, passing the holder
 * and its current adapter position.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;

public final class SettingsLayoutAdapter$ViewHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener
{
	@BindView(R.id.ltElem)
	ViewGroup ltElem;
	@BindView(R.id.imgIcon)
	ImageView imgIcon;
	@BindView(R.id.txtLayoutType)
	TextView txtTitle;
	private LayoutSelectListener listener;

	SettingsLayoutAdapter$ViewHolder(View itemView, int type, LayoutSelectListener listener)
	{
		super(itemView);
		this.listener = listener;

		// Binding runs after super(itemView), so the annotated fields are filled before any bind
		// call reads them.
		ButterKnife.bind(this, itemView);

		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed,
		// and that value is passed on unchanged.
		listener.onLayoutClick(this, getAdapterPosition());
	}
}
