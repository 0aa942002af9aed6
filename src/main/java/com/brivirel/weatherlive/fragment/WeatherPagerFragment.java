/*
 * Runs the main weather screen, made of a top bar for the active location and an endless pager
 * whose pages are ScreenLayout objects from MainPagerAdapter. Swiping moves ModelWeather's active
 * location one step back or forward. Each refresh feeds the previous, current and next locations
 * to the three neighbouring pages, and SlideManager gets the current weather code and daylight
 * flag. syncPageLayout creates the pager on first use and rebuilds it when the location count
 * crosses zero or the chosen layout type changes. The pager object lives until onDestroy, so a
 * recreated view re-attaches the same pager.
 */
package com.brivirel.weatherlive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brivirel.view.InfinitePagerAdapter;
import com.brivirel.view.InfiniteViewPager;
import com.brivirel.weatherlive.Clock;
import com.brivirel.weatherlive.Const;
import com.brivirel.weatherlive.EnvironmentHandler;
import com.brivirel.weatherlive.FlurryHelper;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.ActivityHelpMore;
import com.brivirel.weatherlive.activity.ActivityLocationSelect;
import com.brivirel.weatherlive.activity.ActivityMain;
import com.brivirel.weatherlive.activity.ActivitySettings;
import com.brivirel.weatherlive.activity.support.MainPagerAdapter;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.data.weather.LocationData;
import com.brivirel.weatherlive.data.weather.ModelWeather;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.forecamap.ForecaMapGoogleActivity;
import com.brivirel.weatherlive.forecamap.utils.ConnectionManager;
import com.brivirel.weatherlive.layout.LayoutType;
import com.brivirel.weatherlive.layout.PanelLayoutTopbar;
import com.brivirel.weatherlive.layout.ScreenLayout;
import com.brivirel.weatherlive.layout.support.IWarningClickListener;
import com.brivirel.weatherlive.slide.SlideManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class WeatherPagerFragment extends MainScreenBaseFragment implements
        View.OnClickListener,
        ViewPager.OnPageChangeListener,
        Clock.ClockUpdateListener,
        IWarningClickListener {

    public static String TAG = "WeatherPagerFragment";

    /**
     * layout pager
     */
    private InfiniteViewPager mLayoutPager;
    private MainPagerAdapter mPagerAdapter;
    private FrameLayout mPagerFrame;
    private PanelLayoutTopbar mTopbar;

    private UserSettings mUserSettings;

    /**
     * is stub location currently displayed in widget pager
     */
    boolean mIsStubLocationDisplayed;

    /**
     * current layout pager position
     */
    private int mCurrentPagerIndex;

    private Clock mClock;

    private SlideManager mSlideManager;

    private ModelWeather mModelWeather;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mOnClockCkickListener is a field initializer, so it already exists when onCreate hands
        // it to the adapter.
        mPagerAdapter = new MainPagerAdapter(this, mOnClockCkickListener, this);
        mTopbar = new PanelLayoutTopbar(getActivity());
        mUserSettings = new UserSettings(getActivity());

        mClock = new Clock(getActivity());
        // Clock ticks come back through onClockUpdate; onResume and onPause resume and pause the
        // clock.
        mClock.setClockUpdateListener(this);
        mSlideManager = SlideManager.single();
        mModelWeather = ModelWeather.single();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_mainpager, null);

        mPagerFrame = (FrameLayout) rootView.findViewById(R.id.ltPagerFrame);
        // The frame height is set from RC by its numeric id, overriding the height of the inflated
        // layout.
        mPagerFrame.getLayoutParams().height = RC.single().getDimensionPx(getResources(), 1040);
        mPagerFrame.invalidate();

        // A pager left from an earlier view is re-attached to the new frame, because onDestroyView
        // detaches it but keeps the reference. Otherwise only the adapter is filled here, and
        // syncPageLayout creates the pager on resume.
        if (mLayoutPager != null) {
            mPagerFrame.addView(mLayoutPager);
        } else {
            mPagerAdapter.populateAdapter(mUserSettings.getActiveLayoutType());
        }

        mTopbar.initLayout(rootView);
        mTopbar.setListeners(this);

        //display current location info
        mTopbar.displayLocationData(mModelWeather.getActiveLocation());

        return rootView;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        // Detaching the pager lets the next view's frame add it again; a view that still has a
        // parent cannot be added to another one. The mLayoutPager reference is kept until
        // onDestroy.
        mPagerFrame.removeAllViews();
        super.onDestroyView();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Removing the listener before dropping the pager stops page callbacks into a destroyed
        // fragment.
        if (mLayoutPager != null) {
            mLayoutPager.setOnPageChangeListener(null);
            mLayoutPager = null;
        }
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        mClock.resume();

        // Refreshes everything on each resume, which includes coming back from the screens that
        // onClick starts.
        displayPCNWeatherData();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        mClock.pause();
        super.onPause();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case starts one screen. Request code 102 goes with ActivitySettings and 101 with
        // ActivityLocationSelect; onActivityResult only forwards results to super.
        switch (v.getId()) {
            case R.id.btnMap:
                // The map needs Google Play services. On success it also needs a network
                // connection, and without one it shows a toast and stops. A user-recoverable
                // failure shows the Play services error dialog with request code 10, and any other
                // failure does nothing.
                int checkMap = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
                if (checkMap == ConnectionResult.SUCCESS) {
                    if (!ConnectionManager.getInstance().getConnectionStatus()) {
                        Toast.makeText(getActivity(),
                                R.string.error_network_error, Toast.LENGTH_SHORT)
                                .show();
                        break;
                    }
                    intent = new Intent(getActivity(), ForecaMapGoogleActivity.class);
                    startActivity(intent);
                } else if (GooglePlayServicesUtil.isUserRecoverableError(checkMap)) {
                    GooglePlayServicesUtil.getErrorDialog(checkMap, getActivity(),
                            10).show();
                }
                break;
            case R.id.btnESettings:
            case R.id.btnSettings:
                intent = new Intent(getActivity(), ActivityHelpMore.class);
                startActivity(intent);
                break;
            case R.id.btnEInfo:
            case R.id.btnInfo:
                intent = new Intent(getActivity(), ActivitySettings.class);
                startActivityForResult(intent, 102);
                break;
            case R.id.ltLocationBar:
                intent = new Intent(getActivity(), ActivityLocationSelect.class);
                startActivityForResult(intent, 101);
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLocaleChanged() {
        // Forwards the locale change to every page the adapter holds, not only the three
        // neighbouring ones.
        for (int i = 0, count = mPagerAdapter.getCount(); i < count; i++) {
            mPagerAdapter.getObject(i).onLocaleChanged();
        }
    }

    /**
     * Fills the pages on both sides of the current one with the previous and next locations, so a
     * swipe in either direction already shows the right data. Only the current page starts its
     * warning animation. Needs mLayoutPager to be non-null.
     */
    private void updateWidgets() {
        mPagerAdapter.getObject(mLayoutPager.getPrevLayoutPosition())
                .displayWeatherData(mModelWeather.getActiveLocationPrev());

        ScreenLayout scrLt = mPagerAdapter.getObject(mLayoutPager.getCurentLayoutPosition());
        scrLt.displayWeatherData(mModelWeather.getActiveLocation());

        /** ANIMATE WARNINGS **/
        scrLt.startWarningAnimation();


        mPagerAdapter.getObject(mLayoutPager.getNextLayoutPosition())
                .displayWeatherData(mModelWeather.getActiveLocationNext());
    }

    @Override
    public void displayPCNWeatherData() {
        // Must run first: it creates mLayoutPager when it is missing, so after this call the null
        // check below always passes.
        syncPageLayout();

        LocationData loc = mModelWeather.getActiveLocation();
        mTopbar.displayLocationData(loc);

        // With no active location or no data, SlideManager gets -1 with true here and -1 with
        // false after the widgets update. With data it gets the current code and daylight flag.
        if (loc == null || !loc.haveWeatherData()) {
            mSlideManager.setCurrentWeatherId(-1, true);
        }

        if (mLayoutPager != null) {
            updateWidgets();
        }

        if (loc != null && loc.haveWeatherData()) {
            WeatherDataStamp wds = loc.getCurrentWeather();
            mSlideManager.setCurrentWeatherId(wds.getWeatherCode(), wds.isDayLight());
        } else {
            mSlideManager.setCurrentWeatherId(-1, false);
        }

    }

    /**
     * Display page layout widgets
     */
    private void syncPageLayout() {
        mPagerFrame.setVisibility(View.VISIBLE);

        // Zero locations means the stub state. For example, adding the first location turns
        // updateLayout from true to false. That differs from mIsStubLocationDisplayed and forces a
        // rebuild even when the layout type is unchanged.
        int locationCount = mModelWeather.getLocationCount();
        boolean updateLayout = locationCount == 0;

        if (mLayoutPager != null) {
            // rebuild the pager when the stub state or the layout type has changed
            if (updateLayout != mIsStubLocationDisplayed
                    || mUserSettings.getActiveLayoutType() != mPagerAdapter
                    .getType()) {

                // The old pager's listener is removed before the pager is discarded, so it no
                // longer switches locations. A fresh InfiniteViewPager then wraps the repopulated
                // adapter.
                mLayoutPager.setOnPageChangeListener(null);
                mPagerAdapter.populateAdapter(mUserSettings.getActiveLayoutType());

                mPagerFrame.removeAllViews();
                mLayoutPager = new InfiniteViewPager(getActivity());
                mLayoutPager.setAdapter(new InfinitePagerAdapter(mPagerAdapter));

                mPagerFrame.addView(mLayoutPager);
                mLayoutPager.setOnPageChangeListener(this);

                // The baseline index is reset to the new pager's start item, because
                // onPageSelected finds the swipe direction by comparing against it.
                mCurrentPagerIndex = mLayoutPager.getCurrentItem();
                mIsStubLocationDisplayed = updateLayout;

                LayoutType type = mUserSettings.getActiveLayoutType();
                // These three layout types get the long forecast pager's id as the scroll child;
                // every other type passes 0.
                if (type == LayoutType.WIDGET_FORECAST_DAY
                        || type == LayoutType.WIDGET_FULL_INFO
                        || type == LayoutType.TEXT_ONLY) {
                    mLayoutPager.setScrollChildId(R.id.pgrForecastLong);
                } else {
                    mLayoutPager.setScrollChildId(0);
                }
            }
        } else {
            mPagerAdapter.populateAdapter(mUserSettings.getActiveLayoutType());

            mPagerFrame.removeAllViews();
            mLayoutPager = new InfiniteViewPager(getActivity());
            mLayoutPager.setAdapter(new InfinitePagerAdapter(mPagerAdapter));

            mPagerFrame.addView(mLayoutPager);
            mLayoutPager.setOnPageChangeListener(this);

            mCurrentPagerIndex = mLayoutPager.getCurrentItem();
            mIsStubLocationDisplayed = updateLayout;

            LayoutType type = mUserSettings.getActiveLayoutType();
            if (type == LayoutType.WIDGET_FORECAST_DAY
                    || type == LayoutType.WIDGET_FULL_INFO
                    || type == LayoutType.TEXT_ONLY) {
                mLayoutPager.setScrollChildId(R.id.pgrForecastLong);
            } else {
                mLayoutPager.setScrollChildId(0);
            }
        }

        // disable scroll for one pager item
        mLayoutPager.setSwipeEnabled(locationCount > 1);
    }

    /**
     * For page scrolling
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * For page scrolling
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * On page selected
     */
    @Override
    public void onPageSelected(int position) {
        // The direction comes from comparing with the last selected position. For example, coming
        // from 5, position 6 switches to the next location and 4 to the previous one; an equal
        // position switches nothing.
        if (position < mCurrentPagerIndex) {
            mModelWeather.switchActiveLocationPrev();
        } else if (position > mCurrentPagerIndex) {
            mModelWeather.switchActiveLocationNext();
        }

        LocationData loc = mModelWeather.getActiveLocation();
        mTopbar.displayLocationData(loc);

        // The index is stored before updateWidgets, so the next selection compares against this
        // one.
        mCurrentPagerIndex = position;
        updateWidgets();
        if (loc.haveWeatherData()) {
            WeatherDataStamp wds = loc.getCurrentWeather();
            mSlideManager.setCurrentWeatherId(wds.getWeatherCode(), wds.isDayLight());
        }
    }

    @Override
    public void onClockUpdate() {
        // lt is null until the pager exists. The active layout gets every tick, but all three
        // pages are redrawn only when the active location has weather data.
        ScreenLayout lt = getActiveLayout();
        if (lt != null) {
            LocationData loc = mModelWeather.getActiveLocation();
            lt.onClockUpdate(loc);

            if (loc != null && loc.haveWeatherData()) {
                updateWidgets();
            }
        }
    }

    /**
     * Get current active layout. Current active layout is a layout that is
     * active for touch messages in pager
     *
     * @return current active layout
     */
    public ScreenLayout getActiveLayout() {
        // Returns null before syncPageLayout has built the pager. getNextLayout and getPrevLayout
        // have no such check, so the pager must already exist when they are called.
        if (mLayoutPager != null) {
            int pos = mLayoutPager.getCurentLayoutPosition();
            return mPagerAdapter.getObject(pos);
        }
        return null;
    }

    /**
     * Get next layout. next active layout is a layout that is next in right
     * direction
     *
     * @return next layout
     */
    public ScreenLayout getNextLayout() {
        int pos = mLayoutPager.getNextLayoutPosition();
        return mPagerAdapter.getObject(pos);
    }

    /**
     * Get previous layout. previous active layout is a layout that is next in
     * left direction
     *
     * @return previous layout
     */
    public ScreenLayout getPrevLayout() {
        int pos = mLayoutPager.getPrevLayoutPosition();
        return mPagerAdapter.getObject(pos);
    }

    @Override
    public void onWarningClicked(long locationID) {
        FragmentManager     fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // setLocation is called before commit, because WarningFragment reads the settings and
        // offset it loads when it creates its view. The back stack entry lets Back return to this
        // pager, and the four fades cover enter, exit and the two pop transitions.
        WarningFragment warningsFragment = new WarningFragment();
        warningsFragment.setLocation(locationID);
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                               android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(R.id.fragment_frame, warningsFragment);
        ft.addToBackStack("WarningFragment");
        ft.commit();
    }

    /**
     * click for clocks - start the clock app
     */
    private View.OnClickListener mOnClockCkickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clock app is launched only for certain pairs of the build's default market and
            // screen resolution; for any other pair the click does nothing.
            DeviceConfig.ScreenResolution resolution = EnvironmentHandler.single()
                    .getDeviceConfig().getResolution();

            if ((Const.DEFAULT_MARKET == DeviceConfig.Market.AMAZON && resolution != DeviceConfig.ScreenResolution.S2)
                    || (Const.DEFAULT_MARKET == DeviceConfig.Market.SAMSUNG && (resolution == DeviceConfig.ScreenResolution.S3 || resolution == DeviceConfig.ScreenResolution.S4))
                    || Const.DEFAULT_MARKET == DeviceConfig.Market.GOOGLE) {
                Intent intent = null;
                intent = getActivity().getPackageManager()
                        .getLaunchIntentForPackage("com.brivirel.myclock");

                // The click is reported before it is known whether any clock app is installed.
                FlurryHelper.onClockLayoutClicked();

                // If the first package has no launch intent, the second package is tried.
                if (intent == null) {
                    intent = getActivity().getPackageManager()
                            .getLaunchIntentForPackage("com.brivirel.myclockfree");
                }

                if (intent != null)
                    startActivity(intent);
                else {
                    // When neither package is installed, the dialog is shown through ActivityMain,
                    // and only when the app locale is English.
                    if (WeatherApplication.getConfig().getAppLocale() == DeviceConfig.AppLocale.EN)
                        ((ActivityMain) getActivity())
                                .showActivityDialog(10300);
                }
            }
        }
    };
}
