/*
 * Shows one weather parameter in a widget tile (humidity, pressure, precipitation or visibility),
 * with a separate ParamManager strategy for each. A static map links each WeatherParam ordinal to
 * an anonymous ParamManager subclass, and each one writes straight into this layout's icon, title,
 * unit and value views. The call order is: the constructor, then initLayout to bind views and size
 * them at scale 1.0, then initManager to pick a strategy and set its icon and title, then
 * displayWeatherData, which reloads the user's units, lets the strategy fill the value and unit,
 * and shows the tile. onLocaleChanged re-runs the strategy's setup so the title text is reloaded.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.FontManager;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.unit.MeasureUnit;

public class PanelLayoutWidgetWeatherParam extends PanelLayout
{
	/**
	 * Keyed by WeatherParam ordinal, so initManager must be given an ordinal; an unknown key
	 * returns null from get.
	 */
	static private final SparseArray<ParamManager> PARAM_MANAGER_MAP = new SparseArray<PanelLayoutWidgetWeatherParam.ParamManager>();
	static final private ParamManager MANAGER_HUMIDITY = new ParamManager(WeatherParam.PARAM_HUMIDITY)
	{
		@Override
		public void setupLayout(PanelLayoutWidgetWeatherParam layout)
		{
			layout.mImgParamIcon.setImageResource(RC.single().getResource(7300));
			layout.mTxtParamName.setText(R.string.widger_wparam_title_humidity);
			// Humidity is the only parameter whose unit label is fixed at setup; the others set
			// their unit in displayData because it depends on the current unit settings.
			layout.mTxtParamUnit.setText("%");
		}
		
		@Override
		public void displayData(PanelLayoutWidgetWeatherParam layout, WeatherDataStamp data)
		{
			String humidity = data.getHumidity();
			// A null or empty humidity string shows "-".
			if (humidity != null && humidity.length() > 0)
			{
				layout.mTxtParamValue.setText(humidity);
			}
			else
			{
				layout.mTxtParamValue.setText("-");
			}
		}
	};
	static final private ParamManager MANAGER_PRESSURE = new ParamManager(WeatherParam.PARAM_PRESSURE)
	{
		@Override
		public void setupLayout(PanelLayoutWidgetWeatherParam layout)
		{
			layout.mImgParamIcon.setImageResource(RC.single().getResource(7800));
			layout.mTxtParamName.setText(R.string.widger_wparam_title_pressure);
		}
		
		@Override
		public void displayData(PanelLayoutWidgetWeatherParam layout, WeatherDataStamp data)
		{
			Double pressure = data.getPressure();
			// The unit label follows the user's pressure unit, which is reloaded on each refresh.
			layout.mTxtParamUnit.setText(layout.mPressureUnit.getSymbolRes());
			if (pressure!=null)
			{
				String value = layout.mPressureUnit.asFormatedValue(pressure) ;
				layout.mTxtParamValue.setText(value);
			}
			else
			{
				layout.mTxtParamValue.setText("-");
			}
		}
	};
	static final private ParamManager MANAGER_PRECIPITATION = new ParamManager(WeatherParam.PARAM_PRECIPITATION)
	{
		@Override
		public void setupLayout(PanelLayoutWidgetWeatherParam layout)
		{
			layout.mImgParamIcon.setImageResource(RC.single().getResource(7600));
			layout.mTxtParamName.setText(R.string.widger_wparam_title_precipitation);
		}
		
		@Override
		public void displayData(PanelLayoutWidgetWeatherParam layout, WeatherDataStamp data)
		{
			Double precipitation = data.getPrecipitation();
			// The precipitation unit is taken from the pressure setting: an inches pressure unit
			// gives inches of precipitation, and any other pressure unit gives millimetres.
			if (layout.mPressureUnit==MeasureUnit.UNIT_PRESSURE_INCHES)
				layout.mTxtParamUnit.setText(MeasureUnit.UNIT_PRECIPITATION_INCHES.getSymbolRes());
			else
				layout.mTxtParamUnit.setText(MeasureUnit.UNIT_PRECIPITATION_MM.getSymbolRes());
			if (precipitation!=null)
			{
				if (layout.mPressureUnit==MeasureUnit.UNIT_PRESSURE_INCHES)
					layout.mTxtParamValue.setText(MeasureUnit.UNIT_PRECIPITATION_INCHES.asFormatedValue(precipitation));
				else
					layout.mTxtParamValue.setText(MeasureUnit.UNIT_PRECIPITATION_MM.asFormatedValue(precipitation));
			}
			else
			{
				// Missing precipitation shows "0", not the "-" that the other parameters use.
				layout.mTxtParamValue.setText("0");
			}
		}
	};
	static final private ParamManager MANAGER_VISIBILITY = new ParamManager(WeatherParam.PARAM_VISIBILITY)
	{
		@Override
		public void setupLayout(PanelLayoutWidgetWeatherParam layout)
		{
			layout.mImgParamIcon.setImageResource(RC.single().getResource(8100));
			layout.mTxtParamName.setText(R.string.widger_wparam_title_visibility);
		}
		
		@Override
		public void displayData(PanelLayoutWidgetWeatherParam layout, WeatherDataStamp data)
		{
			Double visibility = data.getVisibility();
			// The visibility unit is taken from the speed setting: miles per hour gives miles, and
			// any other speed unit gives kilometres.
			if (layout.mSpeedUnit==MeasureUnit.UNIT_SPEED_MILES_PER_HOUR)
				layout.mTxtParamUnit.setText(MeasureUnit.UNIT_DISTANCE_MILES.getSymbolRes());
			else
				layout.mTxtParamUnit.setText(MeasureUnit.UNIT_DISTANCE_KILOMETERS.getSymbolRes());
			if (visibility!=null)
			{
				if (layout.mSpeedUnit==MeasureUnit.UNIT_SPEED_MILES_PER_HOUR)
					layout.mTxtParamValue.setText(MeasureUnit.UNIT_DISTANCE_MILES.asFormatedValue(visibility));
				else
					layout.mTxtParamValue.setText(MeasureUnit.UNIT_DISTANCE_KILOMETERS.asFormatedValue(visibility));
			}
			else
			{
				layout.mTxtParamValue.setText("-");
			}
		}
	};

	/**
	 * Static initializers run in textual order, so this block must stay below the four manager
	 * declarations, or it would store nulls.
	 */
	static
	{
		PARAM_MANAGER_MAP.put(WeatherParam.PARAM_HUMIDITY.ordinal(),MANAGER_HUMIDITY);
		PARAM_MANAGER_MAP.put(WeatherParam.PARAM_PRESSURE.ordinal(), MANAGER_PRESSURE);
		PARAM_MANAGER_MAP.put(WeatherParam.PARAM_PRECIPITATION.ordinal(), MANAGER_PRECIPITATION);
		PARAM_MANAGER_MAP.put(WeatherParam.PARAM_VISIBILITY.ordinal(), MANAGER_VISIBILITY);
	}

	/**
	 * These views and unit fields are what the strategy objects read and write.
	 */
	RelativeLayout mLtParamLayout;
	ImageView mImgParamIcon;
	TextView mTxtParamName;
	TextView mTxtParamUnit;
	TextView mTxtParamValue;
	ParamManager mParamManager;
	MeasureUnit mTempUnit;
	MeasureUnit mSpeedUnit;
	MeasureUnit mPressureUnit;
	int mLayoutId;

	/**
	 * Units are read here and read again on every displayWeatherData call.
	 */
	public PanelLayoutWidgetWeatherParam(Context context, int viewId, UserSettings us)
	{
		super(context);
		mLayoutId = viewId;
		mTempUnit = MeasureUnit.getUnitById(us.getTemperatureUnit().getUnitId());
		mSpeedUnit = MeasureUnit.getUnitById(us.getSpeedUnit().getUnitId());
		mPressureUnit = MeasureUnit.getUnitById(us.getPressureUnit().getUnitId());
	}

	@Override
	public void initLayout(View parent)
	{
		// mLayoutId picks this tile's container inside the parent, so several instances can share
		// one parent, each bound to its own container.
		mLtParamLayout = (RelativeLayout) parent.findViewById(mLayoutId);
		mImgParamIcon = (ImageView) mLtParamLayout.findViewById(R.id.imgWeatherParamIcon);
		mTxtParamName = (TextView) mLtParamLayout.findViewById(R.id.txtWeatherParamName);
		mTxtParamValue = (TextView) mLtParamLayout.findViewById(R.id.txtWeatherParamValue);
		mTxtParamUnit = (TextView) mLtParamLayout.findViewById(R.id.txtWeatherParamValueUnit);
		
		mTxtParamName.setTypeface(FontManager.single().HELIOSCOND);
		mTxtParamValue.setTypeface(FontManager.single().HELIOSCONDBLACK);
		mTxtParamUnit.setTypeface(FontManager.single().HELIOSCOND);
		// The tile is hidden until the first displayWeatherData call makes it visible.
		mLtParamLayout.setVisibility(View.INVISIBLE);
		// This sizes at scale 1.0; callers can re-apply another scale through
		// initDimensions(float).
		initDimensions();
	}

	public void initDimensions()
	{
		initDimensions(1.0f);
	}

	public void initDimensions(float scaleFactor)
	{
		RC r = RC.single();
		Resources rs = mContext.getResources();
		ViewConfigurator vc = new ViewConfigurator(rs,r);
		vc.setScaleFactor(scaleFactor);
		
		// A single CView is re-pointed at each child with reuse, and the size, margin and
		// text-size calls that follow act on the view most recently passed.
		ViewConfigurator.CView v = vc.view(mLtParamLayout, mLayoutId);
		v.setDimenRc(600, 590);

		v.reuse(mImgParamIcon);
		v.setDimenRc(601, 602);
		
		v.reuse(mTxtParamName);
		v.setTextSize(540);
		
		v.reuse(mTxtParamValue);
		v.setMarginTopRc(570);
		v.setTextSize(580);
		
		v.reuse(mTxtParamUnit);
		v.setMarginTopRc(550);
		v.setTextSize(560);
}
	
	public void initManager(Integer paramId)
	{
		// The Integer is unboxed for SparseArray.get, so a null paramId throws
		// NullPointerException; an unknown id gives a null manager, and the setupLayout call then
		// fails.
		mParamManager = PARAM_MANAGER_MAP.get(paramId);
		mParamManager.setupLayout(this);
	}

	public void displayWeatherData(WeatherDataStamp data)
	{
		// Units are reloaded on every refresh, so a changed setting shows without rebuilding the
		// tile.
		UserSettings us = UserSettings.getInstance();
		mTempUnit = MeasureUnit.getUnitById(us.getTemperatureUnit().getUnitId());
		mSpeedUnit = MeasureUnit.getUnitById(us.getSpeedUnit().getUnitId());
		mPressureUnit = MeasureUnit.getUnitById(us.getPressureUnit().getUnitId());
		mParamManager.displayData(this, data);
		mLtParamLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLocaleChanged()
	{
		// Re-applies the icon and the title string resource; it needs initManager to have run, or
		// mParamManager is null.
		mParamManager.setupLayout(this);
	}
	
	/**
	 * One subclass per parameter: setupLayout sets the static parts once, and displayData writes
	 * the per-refresh value and unit; mmOrigin holds the parameter the subclass was built for.
	 */
	static abstract private class ParamManager
	{
		WeatherParam mmOrigin;

		public ParamManager(WeatherParam origin)
		{
			mmOrigin = origin;
		}

		public abstract void setupLayout(PanelLayoutWidgetWeatherParam layout);
		public abstract void displayData(PanelLayoutWidgetWeatherParam layout, WeatherDataStamp data);
	}
}
