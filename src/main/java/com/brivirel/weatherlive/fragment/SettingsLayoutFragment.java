/*
 * Shows a list of selectable layouts from SelectLayoutAdapter, with margins set through
 * ViewConfigurator and RC. Tapping a row commits that row's layout type as active in the inherited
 * mUserSettings, reports the type to FlurryHelper, redraws the list and calls somethingChanged.
 * setupBanner runs when the view is created and again on each configuration change.
 */
package com.brivirel.weatherlive.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivirel.weatherlive.EnvironmentHandler;
import com.brivirel.weatherlive.FlurryHelper;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.support.SelectLayoutAdapter;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;

public class SettingsLayoutFragment extends SettingsBaseFragment {

	private ListView	mList;
	private ImageView 	banner;
	
	private SelectLayoutAdapter	mAdapter;
	
	@Override
	public int getTitle() {
		return R.string.layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.activity_settings_layout, null);
		setupBanner();
		mList = (ListView) fragmentView.findViewById(R.id.list);
		// The adapter is given the application context rather than the activity.
		mAdapter = new SelectLayoutAdapter(getActivity().getApplicationContext());
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(onItemClick);
		
		RC r = RC.single();
		Resources rs = WeatherApplication.single().getResources();
		ViewConfigurator vc = new ViewConfigurator(rs, r);
		ViewConfigurator.CView v = vc.view(mList);
		// All four margins of the list use the same RC key.
		v.setMarginRc(2660, 2660, 2660, 2660);
		
		return fragmentView;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    setupBanner();
	}
	
	private void setupBanner(){
	}
	
	private AdapterView.OnItemClickListener	onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
			// The tapped item is read twice, once to commit and once to report. The commit comes
			// before notifyDataSetChanged, so the redraw follows the stored change.
			mUserSettings.setActiveLayoutType(mAdapter.getItem(position).getType()).commit();
			FlurryHelper.onLayoutChanged(mAdapter.getItem(position).getType());
			mAdapter.notifyDataSetChanged();
			somethingChanged();
		};
	};
	
	private View.OnClickListener onUpgradeBannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds the store intent for this app's package and starts it.
            Intent marketIntent = EnvironmentHandler.single().getDefaultMarketIntent("com.brivirel.weatherlive");
            startActivity(marketIntent);
        }
    };
}
