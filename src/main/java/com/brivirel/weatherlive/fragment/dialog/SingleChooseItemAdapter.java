/*
 * Backs a single-choice list in which each row is a CheckedTextView showing one string, checked
 * only when its position equals the stored index. setSelected moves the check and notifies the
 * list so visible rows redraw.
 */
package com.brivirel.weatherlive.fragment.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.brivirel.weatherlive.R;

class SingleChooseItemAdapter extends BaseAdapter
{
	private final String[] items;
	/**
	 * An index outside 0..length-1, such as -1, leaves every row unchecked.
	 */
	private int checkedIndex;
	private Context mContext;

	public SingleChooseItemAdapter(final Context context, final String[] items, final int checkedIndex)
	{
		this.items = items;
		this.checkedIndex = checkedIndex;
		mContext = context;
	}

	public void setSelected(final int position)
	{
		checkedIndex = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items.length;
	}

	@Override
	public Object getItem(final int position)
	{
		return items[position];
	}

	@Override
	public long getItemId(final int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		View view;

		// Recycled rows are reused as they are; text and check state are reset below for every
		// row, so a previous position's state never shows.
		if(convertView == null)
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.dialog_item_list, parent, false);
		}
		else
		{
			view = convertView;
		}

        CheckedTextView item = (CheckedTextView) view.findViewById(R.id.item);
		item.setText(items[position]);
		item.setChecked(position == checkedIndex);
		return view;
	}
}
