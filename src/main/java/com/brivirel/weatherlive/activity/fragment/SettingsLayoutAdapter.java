/*
 * Lists the available element layouts for selection, with a divider row between each pair of
 * layout rows. The layout list is built once in the constructor. Even positions map to layouts and
 * odd positions to dividers, so counting, typing, inflating and binding all rely on the same
 * position-to-index rule. Taps reach the listener either through each holder's own click handler
 * or through dispatchClick from the base class. The row matching the layout currently saved in
 * settings is highlighted.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.adapter.SelectableRecyclerAdapter;
import com.brivirel.weatherlive.display.DisplayScale;
import com.brivirel.weatherlive.layout.support.ElementMode;

import java.util.ArrayList;

public class SettingsLayoutAdapter extends  SelectableRecyclerAdapter
{
	private int highlightColor;
	private LayoutInflater inflater;
	private LayoutSelectListener listener;
	private int transparentColor;
	/**
	 * Holds only available layouts, in the order they are added, and is indexed by position / 2.
	 */
	private ArrayList<LayoutItem> layoutItems = new ArrayList<>();
	private AppSettings settings;

	public SettingsLayoutAdapter(Context context, LayoutSelectListener listener)
	{
		super(context);

		this.listener = listener;
		inflater = LayoutInflater.from(context);

		DisplayScale displayScale = DisplayScale.getInstance();

		// Each layout is added only if its mode reports itself available, so the list length, and
		// therefore the row count, can vary by device.
		if(ElementMode.WIDGET_FULL_INFO.isAvailable())
			layoutItems.add(new LayoutItem(ElementMode.WIDGET_FULL_INFO, displayScale.scale(6800), R.string.layout_widget));

		if(ElementMode.WIDGET_FORECAST_HOUR.isAvailable())
			layoutItems.add(new LayoutItem(ElementMode.WIDGET_FORECAST_HOUR, displayScale.scale(6900), R.string.layout_widget));

		if(ElementMode.WIDGET_FORECAST_DAY.isAvailable())
			layoutItems.add(new LayoutItem(ElementMode.WIDGET_FORECAST_DAY, displayScale.scale(6700), R.string.layout_widget));

		if(ElementMode.WIDGET_CURRENT_STATE.isAvailable())
			layoutItems.add(new LayoutItem(ElementMode.WIDGET_CURRENT_STATE, displayScale.scale(6600), R.string.layout_hybrid));

		if(ElementMode.TEXT_ONLY.isAvailable())
			layoutItems.add(new LayoutItem(ElementMode.TEXT_ONLY, displayScale.scale(6500), R.string.layout_text_only));

		if(ElementMode.CIRCLE.isAvailable())
			layoutItems.add(new LayoutItem(ElementMode.CIRCLE, displayScale.scale(6501), R.string.layout_circle));

		settings = AppSettings.getInstance();

		highlightColor = ContextCompat.getColor(context, R.color.controlHighlight);
		transparentColor = ContextCompat.getColor(context, R.color.transparent);
	}

	/**
	 * Adds one divider between each pair of layouts: 6 layouts give 11 rows, with layouts at 0, 2,
	 * …, 10 and dividers at 1, 3, …, 9.
	 */
	public int getItemCount()
	{
		return layoutItems.size() * 2 - 1;
	}

	/**
	 * Returns null for divider positions. For example, position 4 gives layoutItems index 2.
	 */
	public ElementMode getLayoutAt(int position)
	{
		if (position % 2 == 0)
			return layoutItems.get(position / 2).layout;

		return null;
	}

	public int getItemViewType(int position)
	{
		//For even positions, the data is a layout item, for odd ones, the divider
		if (position % 2 == 0)
			return 1;
		else
			return 2;
	}

	/**
	 * The base class uses this to tell selectable layout rows apart from dividers.
	 */
	@Override
	protected boolean isLayoutItem(int position)
	{
		return getItemViewType(position) == 1;
	}

	@Override
	protected boolean handleItemClick(RecyclerView.ViewHolder holder, int position)
	{
		// The cast holds because inflateViewHolder builds this holder type for every row, dividers
		// included.
		return dispatchClick((SettingsLayoutAdapter$ViewHolder) holder, position);
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		return inflateViewHolder(viewGroup, viewType);
	}

	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		bindLayoutItem((SettingsLayoutAdapter$ViewHolder) viewHolder, position);
	}

	/**
	 * Any view type other than 1 is inflated as a divider. Both kinds share one holder class, so
	 * dividers also get a click listener.
	 */
	public SettingsLayoutAdapter$ViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType)
	{
		View v;
		switch (viewType)
		{
			case 1:
			v = inflater.inflate(R.layout.li_layout_select, viewGroup, false);
			break;

			default:
			v = inflater.inflate(R.layout.li_settings_divider, viewGroup, false);
			break;
		}

		return new SettingsLayoutAdapter$ViewHolder(v, viewType, listener);
	}

	public void bindLayoutItem(SettingsLayoutAdapter$ViewHolder vh, int position)
	{
		// The base class binds first, so its selection state on the row is set before the
		// layout-specific colours below.
		super.onBindViewHolder(vh, position);

		if (vh.getItemViewType() == 1)
		{
			LayoutItem layoutItem = layoutItems.get(position / 2);

			vh.imgIcon.setImageResource(layoutItem.iconRes);
			vh.txtTitle.setText(layoutItem.titleRes);

			// The saved layout takes priority over a selected row. A selected row uses the
			// inherited selectedColor on the whole item view, while the others colour only ltElem.
			if (layoutItem.layout == settings.getElementMode())
				vh.ltElem.setBackgroundColor(highlightColor);
			else if (vh.itemView.isSelected())
				vh.itemView.setBackgroundColor(selectedColor);
			else
				vh.ltElem.setBackgroundColor(transparentColor);
		}
	}

	/**
	 * Returns false only for a null holder, and otherwise reports the click as handled.
	 */
	protected boolean dispatchClick(final SettingsLayoutAdapter$ViewHolder vh, int pos)
	{
		if (vh != null)
		{
			listener.onLayoutClick(vh, pos);
			return true;
		}
		else
			return false;
	}
}
