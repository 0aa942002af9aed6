/*
 * Builds the display settings screen. It inflates the layout, finds each row and control, fills
 * them from the inherited mUserSettings through renderDisplayControls, and only then wires the
 * click and checked-change listeners. Rows for units, time format and update interval open a
 * SingleChooseItemDialogFragment, and its callback commits the chosen value, re-renders the screen
 * and calls somethingChanged. Checkbox rows toggle their checkbox, and each checkbox listener
 * commits its own setting. Some changes also push a notification action, register or unregister
 * with APMRegistrar, or notify WeatherDataUpdateSettings. The provider logo opens a web page and
 * the refresh text asks for an immediate update.
 */
package com.brivirel.weatherlive.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.EnvironmentHandler;
import com.brivirel.weatherlive.FlurryHelper;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.ActivitySettings;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.data.weather.xml.LocationWeatherData;
import com.brivirel.weatherlive.data.weather.xml.WeatherDataProvider;
import com.brivirel.weatherlive.fragment.dialog.SingleChooseItemDialogFragment;
import com.brivirel.weatherlive.fragment.dialog.SingleChooseItemDialogListener;
import com.brivirel.weatherlive.notifications.NotificationSettings;
import com.brivirel.weatherlive.pushmessages.APMRegistrar;
import com.brivirel.weatherlive.remote.WeatherDataUpdateSettings;
import com.brivirel.weatherlive.unit.MeasureUnit;

/**
 * Writes go through the inherited mUserSettings. Each setting handler commits first and then calls
 * somethingChanged.
 */
public class SettingsDisplayFragment extends SettingsBaseFragment {

	/**
	 * These are the value labels shown beside each row. mClickToUpdate is also a tap target that
	 * asks for an immediate refresh.
	 */
	private TextView mTxtTemperature, mTxtWindSpeed, mTxtPressure, mTxtUpdateInterval, mClickToUpdate;
	/**
	 * These are the clickable row containers. The checkbox rows forward taps to
	 * onCheckBoxFrameClickListener, so a tap anywhere on the row toggles its box.
	 */
	private LinearLayout mLlTemperature, mLlWindSpeed, mLlPressure, mLlUpdateInterval, mLlTimeFormat, mLlLocalTime,
	mLlNightstand, mLlForecaAlerts, mLlLiveNotification, mLlLimitMobileUsage;

	private TextView mTxtTimeFormat;

	/**
	 * mChkLocalTime is inverted relative to its stored flag: checked means device time is off.
	 */
	private CheckBox mChkLocalTime, mChkNightstand, mChkForecaAlerts, mChkLiveNotification, mChkLimitMobileUsage;

	private ImageView mImgAccuLogo;

	@Override
	public int getTitle() {
		return R.string.display;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so nothing is attached here; the returned view is handed back
		// to the fragment host.
		View fragmentView = inflater.inflate(R.layout.activity_settings_display, null);
		RC r = RC.single();
		Resources rs = WeatherApplication.single().getResources();
		ViewConfigurator vc = new ViewConfigurator(rs, r);
		ViewConfigurator.CView v = vc.view(fragmentView.findViewById(R.id.content));
		// All four margins of the content view use the same RC key.
		v.setMarginRc(2660, 2660, 2660, 2660);
		mTxtTemperature = (TextView) fragmentView.findViewById(R.id.txtConfigTemperature);
		mLlTemperature = (LinearLayout) fragmentView.findViewById(R.id.llConfigTemperature);
		mTxtWindSpeed = (TextView) fragmentView.findViewById(R.id.txtConfigWindSpeed);
		mLlWindSpeed = (LinearLayout) fragmentView.findViewById(R.id.llConfigWindSpeed);
		mTxtPressure = (TextView) fragmentView.findViewById(R.id.txtConfigPressure);
		mLlPressure = (LinearLayout) fragmentView.findViewById(R.id.llConfigPressure);
		mTxtTimeFormat = (TextView) fragmentView.findViewById(R.id.txtConfigTimeFormat);
		mLlTimeFormat = (LinearLayout) fragmentView.findViewById(R.id.llConfigTimeFormat);

		mImgAccuLogo = (ImageView) fragmentView.findViewById(R.id.imgAccuweatherLogo);

		// The logo background is whatever drawable RC returns for this key.
		mImgAccuLogo.setBackgroundResource(r.getResource(200));

		mLlLocalTime = (LinearLayout) fragmentView.findViewById(R.id.llLocalTime);
		mChkLocalTime = (CheckBox) fragmentView.findViewById(R.id.chkLocalTime);

		mLlLiveNotification = (LinearLayout) fragmentView.findViewById(R.id.llNotification);
		mChkLiveNotification = (CheckBox) fragmentView.findViewById(R.id.chkNotification);

		mLlNightstand = (LinearLayout) fragmentView.findViewById(R.id.llNightstand);
		mChkNightstand = (CheckBox) fragmentView.findViewById(R.id.chkNightstand);

		mLlForecaAlerts = (LinearLayout) fragmentView.findViewById(R.id.llForecaAlerts);
		mChkForecaAlerts = (CheckBox) fragmentView.findViewById(R.id.chkForecaAlerts);

		mLlUpdateInterval = (LinearLayout) fragmentView.findViewById(R.id.llConfigUpdateFrequency);
		mTxtUpdateInterval = (TextView) fragmentView.findViewById(R.id.txtConfigUpdateFrequency);

		mChkLimitMobileUsage = (CheckBox) fragmentView.findViewById(R.id.chkConfigMobileData);
		mLlLimitMobileUsage = (LinearLayout) fragmentView.findViewById(R.id.llConfigMobileData);

		View vForecaAlerts = fragmentView.findViewById(R.id.ForecaAlertsFrame);
		// The alerts frame is hidden, but its row and checkbox are still looked up and wired
		// below, so those fields are set like the others.
		vForecaAlerts.setVisibility(View.GONE);

		mClickToUpdate = (TextView) fragmentView.findViewById(R.id.txtClickToUpdate);

		mLlLocalTime.setOnClickListener(onCheckBoxFrameClickListener);
		mLlLiveNotification.setOnClickListener(onCheckBoxFrameClickListener);
		mLlNightstand.setOnClickListener(onCheckBoxFrameClickListener);
		mLlForecaAlerts.setOnClickListener(onCheckBoxFrameClickListener);
		mLlLimitMobileUsage.setOnClickListener(onCheckBoxFrameClickListener);

		// Controls are filled before any change listener is attached. That way the initial
		// setChecked calls do not fire the listeners and recommit every setting.
		renderDisplayControls();

		mLlTemperature.setOnClickListener(onTemperatureClickListener);

		mLlWindSpeed.setOnClickListener(onWindSpeedClickListener);

		mLlPressure.setOnClickListener(onPressureClickListener);

		mLlTimeFormat.setOnClickListener(onTimeFormatClickListener);

		mImgAccuLogo.setOnClickListener(onAccuLogoClickListener);

		mClickToUpdate.setOnClickListener(onUpdateClickListener);

		mLlUpdateInterval.setOnClickListener(onUpdateIntervalClickListener);

		mChkLocalTime.setOnCheckedChangeListener(onLocalTimeChanged);
		mChkNightstand.setOnCheckedChangeListener(onNightStandChanged);
		mChkLiveNotification.setOnCheckedChangeListener(onLiveNotificationChanged);
		mChkForecaAlerts.setOnCheckedChangeListener(onForecaAlertsChanged);
		mChkLimitMobileUsage.setOnCheckedChangeListener(onMobileUsageLimitChanged);
		return fragmentView;
	}

	/**
	 * Toggles the checkbox that belongs to the tapped row, and that checkbox's own change listener
	 * then persists the value. Ids not in the switch are ignored.
	 */
	OnClickListener onCheckBoxFrameClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llNightstand:
				mChkNightstand.setChecked(!mChkNightstand.isChecked());
				break;
			case R.id.llLocalTime:
				mChkLocalTime.setChecked(!mChkLocalTime.isChecked());
				break;
			case R.id.llNotification:
				mChkLiveNotification.setChecked(!mChkLiveNotification.isChecked());
				break;
			case R.id.llForecaAlerts:
				mChkForecaAlerts.setChecked(!mChkForecaAlerts.isChecked());
				break;
			case R.id.llConfigMobileData:
				mChkLimitMobileUsage.setChecked(!mChkLimitMobileUsage.isChecked());
				break;
			}
		}
	};

	/**
	 * Checkbox listeners commit immediately. CompoundButton only calls them when the checked state
	 * actually flips, so re-rendering with the stored value does not rewrite it.
	 */
	CompoundButton.OnCheckedChangeListener onNightStandChanged = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mUserSettings.setNightstand(isChecked).commit();
			somethingChanged();
		}
	};

	CompoundButton.OnCheckedChangeListener onLocalTimeChanged = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Inverted: a checked box stores device time as false. This matches
			// renderDisplayControls, which checks the box when isDeviceTime() is false.
			mUserSettings.setDeviceTime(!isChecked).commit();
			somethingChanged();
		}
	};

	CompoundButton.OnCheckedChangeListener onMobileUsageLimitChanged = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mUserSettings.setLimitMobileDataUsage(isChecked).commit();
			somethingChanged();
		}
	};

	CompoundButton.OnCheckedChangeListener onLiveNotificationChanged = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mUserSettings.setLiveNotificationEnabled(isChecked).commit();
			// Sends the SHOW action after committing true, and CANCEL after committing false.
			NotificationSettings.updateNotification(isChecked ? "com.brivirel.weatherlive.notifications.SHOW"
					: "com.brivirel.weatherlive.notifications.CANCEL");
			somethingChanged();
		}
	};

	CompoundButton.OnCheckedChangeListener onForecaAlertsChanged = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mUserSettings.setForecaAlertsEnabled(isChecked).commit();
			somethingChanged();

			// Registration runs after the commit and somethingChanged, so the stored flag is
			// already updated when APMRegistrar is called.
			if (isChecked)
				APMRegistrar.register(getActivity());
			else
				APMRegistrar.unregister(getActivity());
		}
	};

	OnClickListener onUpdateClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hands off to WeatherDataUpdateSettings without changing any stored setting.
			WeatherDataUpdateSettings.forceUpdate(getActivity());
		}
	};

	OnClickListener onAccuLogoClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the current location's page only when data exists and isFullyLoaded() is true;
			// a null or partly loaded location falls back to the fixed site. The analytics call
			// runs on every tap, before either branch.
			LocationWeatherData weather = WeatherDataProvider.single().getCurrentWeatherLocation();
			FlurryHelper.onProviderSiteClicked();
			if (weather != null && weather.isFullyLoaded()) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weather.getUrl()));
				startActivity(browserIntent);
			} else {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://accuweather.com"));
				startActivity(browserIntent);
			}
		}
	};

	OnClickListener onUpgradeBannerClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Builds the store intent for this app's package through EnvironmentHandler and starts
			// it.
			Intent marketIntent = EnvironmentHandler.single().getDefaultMarketIntent("com.brivirel.weatherlive");
			startActivity(marketIntent);
		}
	};

	OnClickListener onTemperatureClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The preselected row is the stored unit's position in TEMP_ITEMS, and the callback's
			// number indexes that same array, so TEMP_ITEMS_TITLE and TEMP_ITEMS must stay in the
			// same order. For example, picking row 1 stores TEMP_ITEMS[1].
			SingleChooseItemDialogFragment.show(getActivity(),
					(String) getText(R.string.weather_config_temperature_dialog_title),
					MeasureUnit.stringsFromResIDs(getActivity(), ActivitySettings.TEMP_ITEMS_TITLE),
					ActivitySettings.foundSelectedIndex(
							MeasureUnit.getUnitById(mUserSettings.getUnitTemp()),
							ActivitySettings.TEMP_ITEMS), new SingleChooseItemDialogListener() {

						@Override
						public void onListItemSelected(String value, int number) {
							mUserSettings.setUnitTemp(ActivitySettings.TEMP_ITEMS[number])
									.commit();
							// Temperature changes also push an UPDATE action with argument 1 after
							// the commit; wind and pressure changes do not.
							NotificationSettings.updateNotification(
									"com.brivirel.weatherlive.notifications.UPDATE",
									1);
							renderDisplayControls();
							somethingChanged();
						}
					}
					);
		}
	};

	OnClickListener onTimeFormatClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Index 1 means 24-hour format, both for the preselected row and for the stored
			// result. Any other number stores false.
			SingleChooseItemDialogFragment.show(getActivity(),
					(String) getText(R.string.weather_config_time_dialog_title),
					MeasureUnit.stringsFromResIDs(getActivity(), ActivitySettings.TIME_ITEMS_TITLE),
					mUserSettings.isTimeFormat24() ? 1 : 0, new SingleChooseItemDialogListener() {

						@Override
						public void onListItemSelected(String value, int number) {
							mUserSettings.setTimeFormat24(number == 1).commit();
							// The time format change pushes UPDATE with argument 2 after the
							// commit.
							NotificationSettings.updateNotification(
									"com.brivirel.weatherlive.notifications.UPDATE",
									2);
							renderDisplayControls();
							somethingChanged();
						}
					}
					);
		}
	};

	OnClickListener onWindSpeedClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Follows the same parallel-array rule as temperature, using WSPEED_ITEMS_TITLE and
			// WSPEED_ITEMS.
			SingleChooseItemDialogFragment.show(getActivity(),
					(String) getText(R.string.weather_config_speed_dialog_title),
					MeasureUnit.stringsFromResIDs(getActivity(), ActivitySettings.WSPEED_ITEMS_TITLE),
					ActivitySettings.foundSelectedIndex(
							MeasureUnit.getUnitById(mUserSettings.getUnitSpeed()),
							ActivitySettings.WSPEED_ITEMS), new SingleChooseItemDialogListener() {

						@Override
						public void onListItemSelected(String value, int number) {
							mUserSettings.setUnitSpeed(ActivitySettings.WSPEED_ITEMS[number])
									.commit();
							renderDisplayControls();
							somethingChanged();
						}
					}
					);
		}
	};

	OnClickListener onPressureClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Follows the same parallel-array rule, using PRESSURE_ITEMS_TITLE and PRESSURE_ITEMS.
			SingleChooseItemDialogFragment.show(getActivity(),
					(String) getText(R.string.weather_config_pressure_dialog_title),
					MeasureUnit.stringsFromResIDs(getActivity(), ActivitySettings.PRESSURE_ITEMS_TITLE),
					ActivitySettings.foundSelectedIndex(
							MeasureUnit.getUnitById(mUserSettings.getUnitPressure()),
							ActivitySettings.PRESSURE_ITEMS), new SingleChooseItemDialogListener() {
						@Override
						public void onListItemSelected(String value, int number) {
							mUserSettings.setUnitPressure(ActivitySettings.PRESSURE_ITEMS[number])
									.commit();
							renderDisplayControls();
							somethingChanged();
						}
					});
		}
	};

	OnClickListener onUpdateIntervalClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog labels are produced by formatting UPDATE_INTERVAL_ITEMS itself, so labels
			// and values line up by index. The preselection locates the stored interval in that
			// same array.
			SingleChooseItemDialogFragment.show(getActivity(),
					(String) getText(R.string.settings_update_frequency),
					formatUpdateTimeInterval(ActivitySettings.UPDATE_INTERVAL_ITEMS),
					ActivitySettings.foundSelectedIndex(
							mUserSettings.getUpdateInterval(),
							ActivitySettings.UPDATE_INTERVAL_ITEMS), new SingleChooseItemDialogListener() {
						@Override
						public void onListItemSelected(String value, int number) {
							// Stores the chosen constant's ordinal position, not the constant
							// itself.
							mUserSettings.setUpdateInterval(ActivitySettings.UPDATE_INTERVAL_ITEMS[number].ordinal())
									.commit();
							// This runs after the new interval is stored, so anything it reads
							// from the settings sees the new interval.
							WeatherDataUpdateSettings.userPreferenceChanged(getActivity());
							renderDisplayControls();
							somethingChanged();
						}
					});
		}
	};

	/**
	 * Re-reads every shown value from mUserSettings and runs once in onCreateView, then again
	 * after each dialog commit. By then listeners are attached, so a checkbox set here fires its
	 * listener only if its state differs from the stored value.
	 */
	public void renderDisplayControls() {
		// text
		mTxtTemperature.setText(MeasureUnit.getUnitById(mUserSettings.getUnitTemp()).getTitleRes());

		mTxtWindSpeed.setText(MeasureUnit.getUnitById(mUserSettings.getUnitSpeed()).getTitleRes());

		mTxtPressure.setText(MeasureUnit.getUnitById(mUserSettings.getUnitPressure()).getTitleRes());

		// Row 1 of TIME_ITEMS_TITLE labels 24-hour format and row 0 the other, matching the dialog
		// indices.
		mTxtTimeFormat.setText(mUserSettings.isTimeFormat24() ? ActivitySettings.TIME_ITEMS_TITLE[1]
				: ActivitySettings.TIME_ITEMS_TITLE[0]);

		mTxtUpdateInterval.setText(formatUpdateTimeInterval(mUserSettings.getUpdateInterval()));

		// check boxes
		mChkLocalTime.setChecked(!mUserSettings.isDeviceTime());
		mChkNightstand.setChecked(mUserSettings.isNightStand());
		mChkLiveNotification.setChecked(mUserSettings.isLiveNotificationEnabled());
		mChkForecaAlerts.setChecked(mUserSettings.isForecaAlertsEnabled());
		mChkLimitMobileUsage.setChecked(mUserSettings.isLimitMobileDataUsage());

		// The refresh text embeds the same interval label as mTxtUpdateInterval through the string
		// resource's format placeholder.
		mClickToUpdate.setText(String.format(getResources().getString(
				R.string.weather_config_tap_to_refresh),
				formatUpdateTimeInterval(mUserSettings.getUpdateInterval())));
	}

	/**
	 * Formats each interval in order, so ret[i] labels intervals[i]; an empty array gives an empty
	 * result.
	 */
	String[] formatUpdateTimeInterval(UserSettings.UpdateInterval[] intervals) {
		String[] ret = new String[intervals.length];
		for (int i = 0; i < intervals.length; ++i) {
			ret[i] = formatUpdateTimeInterval(intervals[i]);
		}
		return ret;
	}

	/**
	 * Builds the label as a number plus a localized unit word; for example, I2HOURS gives "2 "
	 * followed by the hours string. A constant not listed in the switch returns null, and a null
	 * interval throws NullPointerException at the switch.
	 */
	String formatUpdateTimeInterval(UserSettings.UpdateInterval interval) {
		Resources res = getResources();
		String ret = null;
		switch (interval) {
		case I30MIN:
			ret = "30 " + res.getString(R.string.minutes);
			break;
		case I1HOUR:
			ret = "1 " + res.getString(R.string.hour);
			break;
		case I2HOURS:
			ret = "2 " + res.getString(R.string.hours);
			break;
		case I3HOURS:
			ret = "3 " + res.getString(R.string.hours);
			break;
		case I6HOURS:
			ret = "6 " + res.getString(R.string.hours);
			break;
		}
		return ret;
	}
}
