/*
 * List adapter for choosing the screen layout type, with five fixed entries that each carry a
 * type, an icon resource from RC and a title string. The active type is read from UserSettings in
 * the constructor and again on every notifyDataSetChanged. getView highlights the row whose type
 * equals that selection.
 */
package com.brivirel.weatherlive.activity.support;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.layout.LayoutType;

import java.util.ArrayList;

public class SelectLayoutAdapter extends BaseAdapter {
	/**
	 * Value holder whose private fields the adapter reads directly; only the type has a getter.
	 */
	public static final class LayoutElement {
		private LayoutType mType;
		private int mImgId;
		private String mTitle;

		public LayoutElement(LayoutType type, int resId, String title) {
			mType = type;
			mImgId = resId;
			mTitle = title;
		}
		
		public LayoutType getType() {
			return mType;
		}
	}
	
	ViewConfigurator mVc;
	UserSettings mUSettings;

	ArrayList<LayoutElement> mData = new ArrayList<LayoutElement>();
	LayoutInflater mInflatter;
	LayoutType mSelected;

	int mActiveColor;
	int mNormalColor;

	public SelectLayoutAdapter(Context ctx) {
		mInflatter = LayoutInflater.from(ctx);
		
        // Icon ids are looked up from the RC singleton by numeric key.
        RC r = RC.single();
        Resources rs = ctx.getResources();
        mVc = new ViewConfigurator(rs, r);

        mData.add(new LayoutElement(LayoutType.WIDGET_FULL_INFO, r.getResource(6800), rs.getString(R.string.layout_all_details)));
        mData.add(new LayoutElement(LayoutType.WIDGET_FORECAST_HOUR, r.getResource(6900), rs.getString(R.string.layout_shortterm)));
        mData.add(new LayoutElement(LayoutType.WIDGET_FORECAST_DAY, r.getResource(6700), rs.getString(R.string.layout_long_term)));
        mData.add(new LayoutElement(LayoutType.WIDGET_CURRENT_STATE, r.getResource(6600), rs.getString(R.string.layout_current_state)));
        // The text-only entry reuses the all-details title; getView gives it a different primary
        // label.
        mData.add(new LayoutElement(LayoutType.TEXT_ONLY, r.getResource(6500), rs.getString(R.string.layout_all_details)));
        
        mUSettings = new UserSettings(ctx);
        // Initial highlight; it stays stale until notifyDataSetChanged reads the setting again.
        mSelected = mUSettings.getActiveLayoutType();
        mActiveColor = ctx.getResources().getColor(R.color.background_tab_pressed);
        mNormalColor = ctx.getResources().getColor(R.color.transparent);
	}

	@Override
	public void notifyDataSetChanged() {
        // Re-reading here lets a layout change made elsewhere show up as the highlighted row after
        // a notify.
        mSelected = mUSettings.getActiveLayoutType();
        super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public LayoutElement getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the enum ordinals, so each id is unique and stays with its type whatever the
		// list order, e.g. position 0 gives WIDGET_FULL_INFO's ordinal.
		return mData.get(position).mType.ordinal();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent the root's layout params from XML are not applied. The icon
			// margins are set only here, since a recycled view keeps them.
			convertView = mInflatter.inflate(R.layout.li_layout_select, null, false);
	        RC r = RC.single();
	        Resources rs = WeatherApplication.single().getResources();
	        ViewConfigurator vc = new ViewConfigurator(rs, r);
	        vc.view(convertView.findViewById(R.id.imgIcon)).setMarginRc(2670, 2670, 2670, 2670);
		}
		
		LayoutElement data = getItem(position);

		TextView txtType = (TextView)convertView.findViewById(R.id.txtLayoutType);
		TextView txtExtra = (TextView)convertView.findViewById(R.id.txtLayoutExtra);
		ImageView imgIcon = (ImageView)convertView.findViewById(R.id.imgIcon);

		imgIcon.setImageResource(data.mImgId);
		// Both branches show the stored title as the extra line; only the primary label differs.
		if (data.mType == LayoutType.TEXT_ONLY) {
			txtType.setText(R.string.layout_text_only);
			txtExtra.setText(data.mTitle);
		}
		else {
			txtType.setText(R.string.layout_widget);
			txtExtra.setText(data.mTitle);
		}
		
		View ltElem = convertView.findViewById(R.id.ltElem);
		// Both branches set a color so a recycled row never keeps a stale highlight.
		if (data.mType == mSelected)
			ltElem.setBackgroundColor(mActiveColor);
		else {
			ltElem.setBackgroundColor(mNormalColor);
		}
		
		return convertView;
	}
}
