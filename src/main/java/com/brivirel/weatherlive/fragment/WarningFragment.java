/*
 * Shows the warnings for one location as a header above a vertical list of views built by
 * WarningAdapter. setLocation must run before the view is created, because it loads the model, the
 * user settings and the location's GMT offset that initView passes to the adapter. On locale,
 * configuration and data changes the list is rebuilt from scratch by clearing the container and
 * running initView again.
 */
package com.brivirel.weatherlive.fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.data.weather.ModelWeather;
import com.brivirel.weatherlive.layout.support.WarningAdapter;

public class WarningFragment extends MainScreenBaseFragment {

    public static final String TAG = "WarningFragment";

    private long locationID;

    private RelativeLayout topPanel;
    private TextView headerText;
    private LinearLayout mViewContainer;
    private UserSettings mUserSettings;

    private WarningAdapter mWarningAdapter;
    private ModelWeather mModelWeather;

    private long mGmtOffset;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called before the view is created, or mUserSettings is still null when initView
     * reads it. The GMT offset is read once here and is not refreshed on later rebuilds.
     */
    public void setLocation(long location) {
        locationID = location;
        mModelWeather = ModelWeather.single();
        mUserSettings = new UserSettings(WeatherApplication.single());
        mGmtOffset = mModelWeather.getLocationGMTOffset(locationID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warning, null);

        RC rc = RC.single();
        Resources res = getActivity().getResources();

        ViewConfigurator vc = new ViewConfigurator(res, rc);

        topPanel = (RelativeLayout)view.findViewById(R.id.rl_top_bar);
        ViewConfigurator.CView cView = vc.view(topPanel);
        cView.setDimenRc(Integer.MIN_VALUE, 1780);

        headerText = (TextView) view.findViewById(R.id.txt_header_text);
        cView.reuse(headerText).setTextSize(1760);

        mViewContainer = (LinearLayout) view.findViewById(R.id.view_container);

        initView();

        return view;
    }

    private void initView() {
        headerText.setText(getActivity().getResources().getString(R.string.warnings_title));
        mWarningAdapter = new WarningAdapter(getActivity(), locationID, mGmtOffset, mUserSettings.isDeviceTime());

        // The adapter is used only to inflate items. Each index from zero to getCount minus one is
        // instantiated straight into the container, and then the adapter is destroyed and dropped,
        // so no adapter is kept between builds.
        for (int i=0, count=mWarningAdapter.getCount();i<count;i++) {
            mWarningAdapter.instantiateItem(mViewContainer, i);
        }

        mWarningAdapter.destroy();
        mWarningAdapter = null;
    }

    @Override
    public void onLocaleChanged() {
        // Clearing first matters because initView appends: without it every rebuild would add a
        // second copy of each warning.
        mViewContainer.removeAllViews();
        initView();
    }

    @Override
    public void displayPCNWeatherData() {
        mViewContainer.removeAllViews();
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onLocaleChanged();
    }
}
