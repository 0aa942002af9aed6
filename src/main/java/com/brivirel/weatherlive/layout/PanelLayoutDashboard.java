/*
 * Builds the main weather dashboard: refresh inflates the panel layout, finds its child widgets
 * and wires the two tickers, applyScale sizes every child through one ConstraintSet, and
 * setWeatherData pushes a weather snapshot into the clock, tickers, wind widget, temperatures and
 * parameter flippers. The overrides getFlipper, bindWeatherData and hasWeatherChanged give the
 * inherited MultipleTickersLayout the weather-data flipper and fill its shared tickerViews list
 * with the views it should cycle. Content visibility is cached in a field, so repeated snapshots
 * only touch the child views when the state really changes. refresh must run before applyScale or
 * setWeatherData, since both use the views it finds; every constructor calls it.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivirel.view.FontFitTextView;
import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.display.ConstraintSet;
import com.brivirel.weatherlive.display.DisplayScale;
import com.brivirel.weatherlive.display.DisplaySettings;
import com.brivirel.weatherlive.display.LayoutScaler;
import com.brivirel.weatherlive.display.Typefaces;
import com.brivirel.weatherlive.data.param.ForecastFormatter;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.unit.MeasureUnits;
import com.brivirel.weatherlive.data.weather.AstroTimes;
import com.brivirel.weatherlive.data.weather.CurrentConditions;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.ticker.AlertsTextGenerator;
import com.brivirel.weatherlive.layout.ticker.PanelLayoutTicker;
import com.brivirel.weatherlive.layout.ticker.ReportTextGenerator;

import java.util.ArrayList;

/**
 * Main dashboard panel layout
 */
public class PanelLayoutDashboard extends MultipleTickersLayout{

	private PanelLayoutDashboardClock 			clockWidget;
	private ViewFlipper 						weatherDataFlipper;
	private RelativeLayout 						weatherDataLayout;
	private PanelLayoutTicker 					alertsTicker;
	private PanelLayoutTicker 					reportTicker;
	private TempParamView 						feelsLikeTemp;
	private TempParamView 						highLowTemp1;
	private TempParamView						highLowTemp2;
	private PanelWidgetCurrentTemp 				currentTempWidget; 
	private ImageView 							weatherIcon, tempSeparator;
	private PanelWidgetWindView 				windWidget;
	private TextView 							weatherText;
	/**
	 * The four parameter flippers in layout order; a flipper's index in this list is the slot
	 * number that setWeatherData passes to setParams.
	 */
	private ArrayList<PanelLayoutDashboardParamFlipper> paramFlippers;
	private ViewGroup 							widgetContent;

	/**
	 * Last visibility applied by setContentVisibility. Because it starts INVISIBLE, a first call
	 * with INVISIBLE is skipped and the children keep their inflated visibility, while a first
	 * call with VISIBLE goes through.
	 */
	private int									visibility 					= View.INVISIBLE;	
	private MeasureUnits 						units;

	private DisplayScale 						themeHelper;
	private Resources							resources;
	private DisplaySettings 					appSettings;
	private LayoutScaler						layoutScaler;

	private AppSettings 						weatherManager;

	public PanelLayoutDashboard(Context context) {
		super(context);

		refresh();
	}

	public PanelLayoutDashboard(Context context, AttributeSet attr) {
		super(context, attr);

		refresh();
	}

	public PanelLayoutDashboard(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		
		refresh();
	}

	/**
	 * Inflates the panel into this view and caches the display singletons and child views that
	 * every other method here relies on. Both tickers get their own text generator, this layout as
	 * animation listener, a repeat limit of 2 and a click listener.
	 */
	public void refresh(){
		LayoutInflater.from(getContext()).inflate(R.layout.panel_dashboard_layout, this);

		themeHelper = DisplayScale.getInstance();
		resources = getResources();
		appSettings = DisplaySettings.getInstance();
		layoutScaler = new LayoutScaler(resources, themeHelper); 
		weatherManager = AppSettings.getInstance();

		widgetContent = (ViewGroup)findViewById(R.id.ltWidgetContent);

		// The alternate-background setting chooses between two theme resource ids taken from
		// DisplayScale.
		if(appSettings.useAlternateBackground()){
			widgetContent.setBackgroundResource(themeHelper.getResourceId(600));
		}else{
			widgetContent.setBackgroundResource(themeHelper.getResourceId(500));
		}
		
		// Capacity 4 matches the four flippers added below, and the order of the adds fixes each
		// flipper's slot index.
		paramFlippers = new ArrayList<PanelLayoutDashboardParamFlipper>(4);
		paramFlippers.add((PanelLayoutDashboardParamFlipper) findViewById(R.id.ltWeatherParam1));
		paramFlippers.add((PanelLayoutDashboardParamFlipper) findViewById(R.id.ltWeatherParam2));
		paramFlippers.add((PanelLayoutDashboardParamFlipper) findViewById(R.id.ltWeatherParam3));
		paramFlippers.add((PanelLayoutDashboardParamFlipper) findViewById(R.id.ltWeatherParam4));

		units = weatherManager.getMeasureUnits();

		weatherIcon = (ImageView)findViewById(R.id.imgWeatherIcon);

		currentTempWidget = (PanelWidgetCurrentTemp)findViewById(R.id.currentTempWidget);

		weatherText = (TextView)findViewById(R.id.txtWeatherText);

		weatherDataFlipper = (ViewFlipper)findViewById(R.id.weather_data_fliper);
		weatherDataFlipper.setInAnimation(getContext(), R.anim.fade_in);
		weatherDataFlipper.setOutAnimation(getContext(), R.anim.fade_out);

		// The data layout, the separator and both tickers are looked up through the flipper; the
		// tickers and weatherDataLayout are the views that bindWeatherData later puts in
		// tickerViews.
		weatherDataLayout = (RelativeLayout)weatherDataFlipper.findViewById(R.id.rlWeatherData);
		
		tempSeparator = (ImageView)weatherDataLayout.findViewById(R.id.ivTempSeparator);

		alertsTicker = (PanelLayoutTicker)weatherDataFlipper.findViewById(R.id.widgetAlerts);
		alertsTicker.setTickerTextGenerator(new AlertsTextGenerator());
		alertsTicker.setAnimationListener(this);
		alertsTicker.setRepeatLimit(2);
		alertsTicker.setOnClickListener(ClickListeners.ALERTS_CLICK_LISTENER);
		
		reportTicker = (PanelLayoutTicker)weatherDataFlipper.findViewById(R.id.widgetReport);
		reportTicker.setTickerTextGenerator(new ReportTextGenerator());
		reportTicker.setAnimationListener(this);
		reportTicker.setRepeatLimit(2);
		reportTicker.setOnClickListener(ClickListeners.REPORT_CLICK_LISTENER);
		
		feelsLikeTemp = (TempParamView)weatherDataLayout.findViewById(R.id.feelsLikeTempParam);
		highLowTemp1 = (TempParamView)weatherDataLayout.findViewById(R.id.highLowTempParam1);
		highLowTemp2 = (TempParamView)weatherDataLayout.findViewById(R.id.highLowTempParam2);
		
		clockWidget = (PanelLayoutDashboardClock)findViewById(R.id.clockWidget);
		windWidget = (PanelWidgetWindView)findViewById(R.id.windWidget);
		// Typefaces can only be applied after weatherText and the three TempParamViews have been
		// found above.
		applyTypefaces();
	}

	private void applyTypefaces() {
		Typefaces typefaces = Typefaces.getInstance();
		
		weatherText.setTypeface(typefaces.secondary);
		
		feelsLikeTemp.setTypefaces(typefaces.primary, typefaces.secondary);
		highLowTemp1.setTypefaces(typefaces.primary, typefaces.secondary);
		highLowTemp2.setTypefaces(typefaces.primary, typefaces.secondary);
	}

	/**
	 * Sets sizes, margins and text sizes of the panel and its children from dimension keys at the
	 * given scale. One constraint set is created for widgetContent and retargeted by each setView,
	 * so every setter applies to the view passed in the most recent setView; moving a setter into
	 * another block changes a different view. Children with their own internals get the scale
	 * through their applyScale or scaleLayout.
	 */
	public void applyScale(float scale){
		layoutScaler.setScale(scale);

		ConstraintSet constraint = layoutScaler.forView(widgetContent);

		constraint.setSize(1, 2430);
		constraint.setRightMargin(2440);
		constraint.setLeftMargin(2441);
		constraint.setView(this);
	
		// The outer view's height is summed in pixels from the same three keys just applied to
		// widgetContent: its size key plus its two margin keys. The width uses key 1, as
		// widgetContent does.
		int minHeight = 
				themeHelper.getDimensionPx(resources, scale, 2430)
			+ 	themeHelper.getDimensionPx(resources, scale, 2440)
			+ 	themeHelper.getDimensionPx(resources, scale, 2441);
		
		constraint.setSizePx(themeHelper.getDimensionPx(resources, scale, 1), minHeight);

		// Each flipper scales its own content first; only the first and the fourth then get extra
		// margins from this layout.
		for(PanelLayoutDashboardParamFlipper paramFlipper : paramFlippers){
			paramFlipper.applyScale(scale);
		}

		// param 1
		constraint.setView(paramFlippers.get(0));
		constraint.setLeftMargin(2140);
		constraint.setBottomMargin(2150);

		// param 4
		constraint.setView(paramFlippers.get(3));
		constraint.setTopMargin(2160);

		// temp
		constraint.setView(currentTempWidget);
		constraint.setBottomMargin(2310);
		constraint.setRightMargin(2320);

		currentTempWidget.scaleLayout(scale);	

		// weather text
		constraint.setView(weatherText);
		constraint.setSize(2370, 2340);
		constraint.setRightMargin(2290);
		constraint.setTopMargin(2350);

		//if TextView trunncate
		if(weatherText instanceof FontFitTextView){
			((FontFitTextView) weatherText).setMaxTextSize(themeHelper.getDimensionPx(resources, scale, 2360));
		}else{
			constraint.setTextSize(2360);
		}

		// data flipper width is parent
		constraint.setView(weatherDataFlipper);
		// The same Integer.MIN_VALUE width argument is also used for the clock and the temperature
		// separator below.
		constraint.setSize(Integer.MIN_VALUE, 2595);
		constraint.setRightMargin(2170);
		constraint.setBottomMargin(2171);

		// weather ticker
		constraint.setView(alertsTicker);
		constraint.setHeight(2201);

		alertsTicker.applyScale(scale);

		//weather ticker
		constraint.setView(reportTicker);
		constraint.setHeight(2201);

		reportTicker.applyScale(scale);

		//clock
		constraint.setView(clockWidget);
		constraint.setSize(Integer.MIN_VALUE, 1864);
		constraint.setRightMargin(1865);
		constraint.setBottomMargin(2171);
		constraint.setTopMargin(2350);

		// feels like temp
		feelsLikeTemp.scaleLayout(scale, 2180, 2200);
		highLowTemp1.scaleLayout(scale, 2180, 2200);
		highLowTemp2.scaleLayout(scale, 2180, 2200);
		
		constraint.setView(highLowTemp2);
		constraint.setTopMargin(2350);

		//high low temp separator
		constraint.setView(tempSeparator);
		constraint.setSize(Integer.MIN_VALUE, 2596);
		constraint.setBottomMargin(2598);
		constraint.setTopMargin(2598);
		constraint.setLeftMargin(2599);

		clockWidget.applyScale(scale);
		windWidget.applyScale(scale);

		//weather icon
		constraint.setView(weatherIcon);
		constraint.setSize(2452, 2453);
	}

	@Override
	protected ViewFlipper getFlipper() {
		return weatherDataFlipper;
	}

	/**
	 * Rebuilds the flipper's view list from scratch, adding weatherDataLayout after each ticker.
	 * With both warnings and a report, the list is alerts, data, report, data, so the data layout
	 * appears twice. With neither, it holds only the data layout, so the list is never left empty.
	 */
	@Override
	protected void bindWeatherData(WeatherUtils weatherData) {
		tickerViews.clear();
		
		if(WeatherUtils.hasWarnings(weatherData)){
			tickerViews.add(alertsTicker);
			tickerViews.add(weatherDataLayout);
		}
		if(WeatherUtils.hasReport(weatherData)){
			tickerViews.add(reportTicker);
			tickerViews.add(weatherDataLayout);
		}
		
		if(tickerViews.isEmpty()){
			tickerViews.add(weatherDataLayout);
		}
	}

	/**
	 * True only when a ticker is in tickerViews but its data has gone, for example alertsTicker is
	 * listed while hasWarnings is now false. Warnings or a report that have just arrived give
	 * false here.
	 */
	@Override
	protected boolean hasWeatherChanged(WeatherUtils weatherData) {
		return !WeatherUtils.hasWarnings(weatherData) && tickerViews.contains(alertsTicker)
				|| !WeatherUtils.hasReport(weatherData) && tickerViews.contains(reportTicker);
	}
	
	/**
	 * The clock, both tickers and the wind widget are updated on every call, even when there are
	 * no current conditions. The rest of the panel, including super.setWeatherData, is filled only
	 * when conditions exist; otherwise that content is hidden.
	 */
	@Override
	public void setWeatherData(WeatherUtils weatherData) {
		clockWidget.updateTime(WeatherUtils.getAstroTimes(weatherData));
		alertsTicker.bindWeather(weatherData);
		reportTicker.bindWeather(weatherData);
		CurrentConditions cc = WeatherUtils.getCurrentConditions(weatherData);
		windWidget.bindConditions(cc);

		if(cc == null){			
			setContentVisibility(View.INVISIBLE);
		}else{
			setContentVisibility(View.VISIBLE);
			
			super.setWeatherData(weatherData);

			// update current temp data
			units = weatherManager.getMeasureUnits();

			currentTempWidget.bindTemperature(cc, units);

			String condition = cc.getConditionText();
			// Condition text of 15 or more characters is anchored top right, and shorter text is
			// centred vertically on the right. For example, a 15-character text gets RIGHT|TOP and
			// a 14-character text gets CENTER_VERTICAL|RIGHT.
			if(condition.length() > 14){
				weatherText.setGravity(Gravity.RIGHT | Gravity.TOP);
			}else{
				weatherText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			}
			weatherText.setText(condition);

			weatherIcon.setImageResource(cc.getIconResId());

			// update param
			feelsLikeTemp.bindTemperature(WeatherParam.FEELS_LIKE, cc);
			
			// Only the first two formatters are read, one for each high/low view, so the array
			// must hold at least two.
			ForecastFormatter[] formatter = weatherManager.getHighLowParams();
			
			highLowTemp1.bindTemperature(formatter[0], cc);
			highLowTemp2.bindTemperature(formatter[1], cc);

			ArrayList<WeatherParam> supportedParams = weatherManager.getDashboardParams();
			// Each flipper gets the full parameter list together with its slot index and the slot
			// count, then binds the snapshot; with four flippers the indices run from 0 to 3.
			for(int i = 0; i < paramFlippers.size();i++){
				paramFlippers.get(i).setParams(supportedParams, i, paramFlippers.size());
				paramFlippers.get(i).bindWeather(weatherData);
			}
		}
	}

	public void showActiveTicker() {
		for(int i = 0; i < paramFlippers.size(); i++){
			paramFlippers.get(i).resumeTicker();
		}
	}

	public void pauseTickers() {
		for(int i = 0; i < paramFlippers.size(); i++){
			paramFlippers.get(i).pauseTicker();
		}
	}
	
	/**
	 * Applies v to the icon, current temperature, condition text, data flipper and parameter
	 * flippers only when v differs from the cached value. The clock and wind widget are not
	 * changed here.
	 */
	private void setContentVisibility(int v){
		if(visibility != v){
			weatherIcon.setVisibility(v);
			currentTempWidget.setVisibility(v);
			weatherText.setVisibility(v);
			weatherDataFlipper.setVisibility(v);
			
			for(PanelLayoutDashboardParamFlipper f : paramFlippers){
				f.setVisibility(v);
			}
			
			visibility = v;
		}
	}
	
	/**
	 * Updates only the clock from the given times, without a full weather snapshot.
	 */
	public void setClockTime(AstroTimes timeZoneData){
		clockWidget.updateTime(timeZoneData);
	}

	/**
	 * Reads the clock's date format from resources again and asks every parameter flipper to
	 * reload its resources.
	 */
	public void stopUpdates() {
		clockWidget.loadDateFormat();
		for(PanelLayoutDashboardParamFlipper f : paramFlippers){
			f.reloadResources();
		}
	}
}
