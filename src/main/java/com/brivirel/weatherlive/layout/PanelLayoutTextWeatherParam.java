/*
 * Shows one weather parameter (humidity, pressure, precipitation or visibility) as a name, value
 * and unit in a row of text views. A static map holds one ParamManager per parameter, keyed by the
 * WeatherParam ordinal. initManager picks the manager, which writes the localized title, and later
 * displayWeatherData hands the data stamp to that manager. Units are re-read from UserSettings on
 * every display; the managers use the pressure unit to choose precipitation units and the speed
 * unit to choose distance units. The call order is initLayout, then initManager, then
 * displayWeatherData or onLocaleChanged.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.FontManager;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.unit.MeasureUnit;

public class PanelLayoutTextWeatherParam extends PanelLayout {

	
	/**
	 * Key is WeatherParam.ordinal(); each of the four managers is a shared static instance used by
	 * every panel.
	 */
	private static final SparseArray<ParamManager> PARAM_MANAGER_MAP;
	private static final ParamManager MANAGER_HUMIDITY;
	private static final ParamManager MANAGER_PRESSURE;
	private static final ParamManager MANAGER_PRECIPITATION;
	private static final ParamManager MANAGER_VISIBILITY;
	
	MeasureUnit mTempUnit;
	MeasureUnit mSpeedUnit;
	MeasureUnit mPressureUnit;
	
	int mLayoutId;
	
	LinearLayout mLtParamLayout;
	TextView mTxtParamName;
	TextView mTxtParamValue;
	TextView mTxtParamUnit;
	
	ParamManager mParamManager;
	
	
	
	
	static {
		PARAM_MANAGER_MAP = new SparseArray<ParamManager>();	
		
		// Humidity has a fixed "%" unit, so it is set once in setupLayout rather than on each
		// display.
		MANAGER_HUMIDITY = new ParamManager(WeatherParam.PARAM_HUMIDITY) {

			public void setupLayout(PanelLayoutTextWeatherParam self) {
				self.mTxtParamName.setText(
						WeatherApplication.single().getString(R.string.widger_wparam_title_humidity) + ":");
				self.mTxtParamUnit.setText("%");
			}

			
			public void displayData(PanelLayoutTextWeatherParam self, WeatherDataStamp wds) {
				String value = wds.getHumidity();
				// Both a null and an empty humidity string show "-".
				if (value != null && value.length() > 0) {
					self.mTxtParamValue.setText(value);
				} else {
					self.mTxtParamValue.setText("-");
				}
			}
			
		};
		
		MANAGER_PRESSURE = new ParamManager(WeatherParam.PARAM_PRESSURE) {

			public void setupLayout(PanelLayoutTextWeatherParam self) {
				self.mTxtParamName.setText(
						WeatherApplication.single().getString(R.string.widger_wparam_title_pressure) + ":");			
			}

			
			public void displayData(PanelLayoutTextWeatherParam self, WeatherDataStamp wds) {
				Double pressureValue = wds.getPressure();
				// The unit symbol is rewritten on each display because the pressure unit can
				// change between calls.
				self.mTxtParamUnit.setText(self.mPressureUnit.getSymbolRes());
				
				if (pressureValue != null) {
					String value = self.mPressureUnit.asFormatedValue(pressureValue);
					self.mTxtParamValue.setText(value);
				} else {
					self.mTxtParamValue.setText("-");
				}
			}
			
		};
		
		MANAGER_PRECIPITATION = new ParamManager(WeatherParam.PARAM_PRECIPITATION) {

			public void setupLayout(PanelLayoutTextWeatherParam self) {
				self.mTxtParamName.setText(
						WeatherApplication.single().getString(R.string.widger_wparam_title_precipitation) + ":");
				
			}

			
			public void displayData(PanelLayoutTextWeatherParam self, WeatherDataStamp wds) {
				
				// Precipitation has no unit setting of its own: an inches pressure setting gives
				// inches, and any other pressure unit gives millimetres.
				if (self.mPressureUnit == MeasureUnit.UNIT_PRESSURE_INCHES) {
					self.mTxtParamUnit.setText(MeasureUnit.UNIT_PRECIPITATION_INCHES.getSymbolRes());
				} else {
					self.mTxtParamUnit.setText(MeasureUnit.UNIT_PRECIPITATION_MM.getSymbolRes());
				}
				
				Double precipitationValue = wds.getPrecipitation();
				if(precipitationValue != null) {
					if (self.mPressureUnit == MeasureUnit.UNIT_PRESSURE_INCHES) {
						self.mTxtParamValue.setText(MeasureUnit.UNIT_PRECIPITATION_INCHES.asFormatedValue(precipitationValue.doubleValue()));
					} else {
						self.mTxtParamValue.setText(MeasureUnit.UNIT_PRECIPITATION_MM.asFormatedValue(precipitationValue.doubleValue()));
					}
					
				} else {
					// A missing precipitation value shows "0", while the other parameters show "-"
					// when data is missing.
					self.mTxtParamValue.setText("0");
				}
				
				
				
			}
			
		};
		
		MANAGER_VISIBILITY = new ParamManager(WeatherParam.PARAM_VISIBILITY) {

			public void setupLayout(PanelLayoutTextWeatherParam self) {
				self.mTxtParamName.setText(
						WeatherApplication.single().getString(R.string.widger_wparam_title_visibility) + ":");
			}

			
			public void displayData(PanelLayoutTextWeatherParam self, WeatherDataStamp wds) {
				// The distance unit follows the speed setting: miles per hour gives miles, and any
				// other speed unit gives kilometres.
				if (self.mSpeedUnit == MeasureUnit.UNIT_SPEED_MILES_PER_HOUR) {
					self.mTxtParamUnit.setText(MeasureUnit.UNIT_DISTANCE_MILES.getSymbolRes());
				} else {
					self.mTxtParamUnit.setText(MeasureUnit.UNIT_DISTANCE_KILOMETERS.getSymbolRes());
				}
				
				double visibilityValue = wds.getVisibility();
				// Zero or negative visibility counts as no data and shows "-".
				if(visibilityValue > 0.0) {
					if (self.mSpeedUnit == MeasureUnit.UNIT_SPEED_MILES_PER_HOUR) {
						self.mTxtParamValue.setText(MeasureUnit.UNIT_DISTANCE_MILES.asFormatedValue(visibilityValue));  
					} else {
						self.mTxtParamValue.setText(MeasureUnit.UNIT_DISTANCE_KILOMETERS.asFormatedValue(visibilityValue));
					}
				} else { 
					self.mTxtParamValue.setText("-");
				}
				
			}
			
		};
		
		
		// Registration links each ordinal to its manager; initManager can only resolve these four.
		PARAM_MANAGER_MAP.put(WeatherParam.PARAM_HUMIDITY.ordinal(), MANAGER_HUMIDITY);
		PARAM_MANAGER_MAP.put(WeatherParam.PARAM_PRESSURE.ordinal(), MANAGER_PRESSURE);
		PARAM_MANAGER_MAP.put(WeatherParam.PARAM_PRECIPITATION.ordinal(), MANAGER_PRECIPITATION);
		PARAM_MANAGER_MAP.put(WeatherParam.PARAM_VISIBILITY.ordinal(), MANAGER_VISIBILITY);
		
	}
	
	
	public PanelLayoutTextWeatherParam(Context context, int viewId, UserSettings uset) {
		super(context);
		mLayoutId = viewId;
		
		// These starting units are replaced with fresh values from UserSettings on each
		// displayWeatherData call.
		mTempUnit = MeasureUnit.getUnitById(uset.getTemperatureUnit().getUnitId());
		mSpeedUnit = MeasureUnit.getUnitById(uset.getSpeedUnit().getUnitId());
		mPressureUnit = MeasureUnit.getUnitById(uset.getPressureUnit().getUnitId());
	}
	
	
	@Override
	public void initLayout(View parent) {
		// The three text views are found under parent by fixed IDs, not under the param layout.
		// The row stays invisible until the first displayWeatherData call.
		mLtParamLayout = (LinearLayout) parent.findViewById(mLayoutId);
		mTxtParamName = (TextView) parent.findViewById(R.id.txtWeatherParamName);
		mTxtParamValue = (TextView) parent.findViewById(R.id.txtWeatherParamValue);
		mTxtParamUnit = (TextView) parent.findViewById(R.id.txtWeatherParamValueUnit);
		
		mTxtParamName.setTypeface(FontManager.single().HELIOSCOND);
		mTxtParamValue.setTypeface(FontManager.single().HELIOSCOND);
		mTxtParamUnit.setTypeface(FontManager.single().HELIOSCOND);
		
		mLtParamLayout.setVisibility(View.INVISIBLE);
		
		RC r = RC.single();
		Resources rs = mContext.getResources();
		ViewConfigurator vc = new ViewConfigurator(rs, r);
		
		DeviceConfig cfg = DeviceConfig.getConfig();
		// On S3 screens in landscape, every size set through vc below is scaled to 0.8.
		if(cfg.getResolution() == DeviceConfig.ScreenResolution.S3 && 
				cfg.getCurentOrientation() == DeviceConfig.Orientation.LANDSCAPE) {
			vc.setScaleFactor(0.8f);
		}
		
		ViewConfigurator.CView view = vc.view(mTxtParamName);
		view.setTextSize(311);
		
		// The same configurator is pointed at the value view and then the unit view, so all three
		// get the same text-size key and both later views get the same left-margin key.
		view.reuse(mTxtParamValue);
		view.setTextSize(311);
		view.setMarginLeftRc(320);
		
		view.reuse(mTxtParamUnit);
		view.setTextSize(311);
		view.setMarginLeftRc(320);
	}
	
	/**
	 * paramId must be the ordinal of one of the four registered parameters; any other ID returns
	 * null from the map. mTxtParamName must already be bound by initLayout.
	 */
	public void initManager(Integer paramId) {
		mParamManager = PARAM_MANAGER_MAP.get(paramId);
		mParamManager.setupLayout(this);
	}
	
	public void displayWeatherData(WeatherDataStamp wds) {
		UserSettings us = UserSettings.getInstance();
		// Re-reading the units here lets a settings change show without rebuilding the panel.
		mTempUnit = MeasureUnit.getUnitById(us.getTemperatureUnit().getUnitId());
		mSpeedUnit = MeasureUnit.getUnitById(us.getSpeedUnit().getUnitId());
		mPressureUnit = MeasureUnit.getUnitById(us.getPressureUnit().getUnitId());
		mLtParamLayout.setVisibility(View.VISIBLE);
		mParamManager.displayData(this, wds);
	}
	
	@Override
	public void onLocaleChanged() {
		// Rewrites the title (and the fixed unit for humidity) from resources so it follows the
		// new locale.
		mParamManager.setupLayout(this);
	}

	/**
	 * One strategy per parameter: setupLayout writes the static title text and displayData writes
	 * the value and unit for one data stamp.
	 */
	private static abstract class ParamManager {
		WeatherParam mmOrigin;
		
		public ParamManager(WeatherParam origin) {
			mmOrigin = origin;
		}
		
		public abstract void setupLayout(PanelLayoutTextWeatherParam self);
		public abstract void displayData(PanelLayoutTextWeatherParam self, WeatherDataStamp wds);
	}
	
	
	
	
}
