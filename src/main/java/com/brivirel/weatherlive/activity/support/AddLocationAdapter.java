/*
 * List adapter that shows location results as a city line and a region-plus-country line.
 * setNewData swaps in a new source list and notifyDataSetChanged copies it into mData, which is
 * the only list getCount, getItem and getView read. The rows therefore change only when a
 * notification happens.
 */
package com.brivirel.weatherlive.activity.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.xml.LocationWeatherData;

import java.util.ArrayList;

public class AddLocationAdapter extends BaseAdapter {
		ArrayList<LocationWeatherData> mData = new ArrayList<LocationWeatherData>();
		/**
		 * Holds the exact list passed to setNewData, not a copy.
		 */
		ArrayList<LocationWeatherData> mNetworkData = new ArrayList<LocationWeatherData>();
		LayoutInflater mInflatter;

		public AddLocationAdapter(Context ctx) {
			mInflatter = LayoutInflater.from(ctx);
		}
		
		public synchronized void setNewData(ArrayList<LocationWeatherData> data) {
			mNetworkData = data;
			notifyDataSetChanged();
		}
		
		@Override
		public void notifyDataSetChanged() {
			// Copying into mData means later edits to the caller's list stay hidden until the next
			// notify. A null from setNewData makes addAll throw NullPointerException.
			mData.clear();
			mData.addAll(mNetworkData);
			super.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public LocationWeatherData getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return mData.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is and only its two texts are reset below.
			if (convertView == null)
				convertView = mInflatter.inflate(R.layout.li_location_add, parent, false);
			LocationWeatherData data = getItem(position);
			TextView txtCity = (TextView)convertView.findViewById(android.R.id.text1);
			TextView txtCountry = (TextView)convertView.findViewById(android.R.id.text2);
			
			txtCity.setText(data.getCity());
			// With an admin area the second line reads "area, country"; with none it shows the
			// country alone.
			if (data.getAdminArea() != null)
				txtCountry.setText(data.getAdminArea() + ", " + data.getCountry());
			else
				txtCountry.setText(data.getCountry());
			return convertView;
		}
	}
