/*
 * Drives the upper part of a weather widget: a clock built from digit images, date text, current
 * conditions, wind direction, four weather-parameter sub-panels and a flipper that switches to a
 * scrolling warning ticker. The constructor reads settings and loads the wind bitmap, initLayout
 * resolves views and fonts, and initDimensions sizes them through ViewConfigurator using RC keys
 * scaled for the device. Later, displayWeatherData draws the weather and time for a location while
 * onClockUpdate redraws only the time. Both go through showTimeData, which keeps the last drawn
 * digits so only changed images are replaced. The ticker's animation callbacks flip between the
 * weather view and the warning.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivirel.view.FontFitTextView;
import com.brivirel.view.TickerTextView;
import com.brivirel.weatherlive.FontManager;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.data.alerts.ModelWeatherWarning;
import com.brivirel.weatherlive.data.weather.LocationData;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.layout.support.IWarningClickListener;
import com.brivirel.weatherlive.time.TimeManager;
import com.brivirel.weatherlive.unit.MeasureUnit;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Also receives start and end callbacks from the warning ticker, which drive the flipper between
 * weather data and warning text.
 */
public class PanelLayoutWidgetMain extends PanelLayout implements
		SharedPreferences.OnSharedPreferenceChangeListener, TickerTextView.AnimationListener {

	/**
	 * Pixel size from initDimensions, already scaled, used as the maximum text size of the second
	 * panel's day-of-week view.
	 */
	private int mDayOfWeekTextSize;
	/**
	 * Zero until initDimensions first runs, so it marks the first layout; later it holds the
	 * display width the layout was sized for, which displayWeatherData compares to detect a
	 * change.
	 */
	private int mPreviousWidth;

	private ImageView mImgWeatherIcon;
	private ImageView mImgWindPointer;
	private ImageView mImgClockHours1;
	private ImageView mImgClockHours2;
	private ImageView mImgClockMinutes1;
	private ImageView mImgClockMinutes2;
	private ImageView mImgClockSeconds1;
	private ImageView mImgClockSeconds2;
	private ImageView mImgClockSecondsOver;
	private ImageView mImgClockSecondsBelow;
	private ImageView mTempSeparator;

	private ImageView mIvWarning;

	private View mLtClockClicableArea;

	private TextView mTxtTemp;
	private TextView mTxtTempUnit;
	private TextView mTxtWeatherText;
	private TickerTextView mTxtWarning;
	private TextView mTxtTempFeelLikeTitle;
	private TextView mTxtTempFeelLikeValue;
	private TextView mTxtTempHighTitle;
	private TextView mTxtTempHighValue;
	private TextView mTxtTempLowTitle;
	private TextView mTxtTempLowValue;
	private TextView mTxtWindSpeedValue;
	private TextView mTxtWindSpeedSymbol;

	private TextView mTxtDate1DayOfWeek;
	private TextView mTxtDate1Date;
	private TextView mTxtAMPMIndicator1;

	private FontFitTextView mTxtDate2DayOfWeek;
	private TextView mTxtDate2DayOfMonth;
	private TextView mTxtDate2Month;
	private TextView mTxtAMPMIndicator2;

	private RelativeLayout mRlWeatherData;
	private LinearLayout mLlWarningFrame;
	private ViewFlipper mWeatherDataFliper;
	private View.OnClickListener mOnClockClickListener;
	private IWarningClickListener mOnWarningClickListener;

	private PanelLayoutWidgetWeatherParam mLtWeatherParam1;
	private PanelLayoutWidgetWeatherParam mLtWeatherParam2;
	private PanelLayoutWidgetWeatherParam mLtWeatherParam3;
	private PanelLayoutWidgetWeatherParam mLtWeatherParam4;

	private UserSettings mUSettings;

	private View mSelf;

	/**
	 * Last digit drawn in each clock position; -1 matches no digit, so the first showTimeData call
	 * sets all six images.
	 */
	private int mLastHour1 = -1;
	private int mLastHour2 = -1;
	private int mLastMinute1 = -1;
	private int mLastMinute2 = -1;
	private int mLastSecond1 = -1;
	private int mLastSecond2 = -1;

	private final String AM;
	private final String PM;
	/**
	 * Read only in the constructor, so which date panel is shown stays fixed for the life of this
	 * object.
	 */
	private boolean mIsSecondsDisplayed;
	private boolean mIsTimeFormat24;
	private TimeZone mTimezone;
	private Calendar mCurrentDateTime;
	private MeasureUnit mTempUnit;
	private MeasureUnit mSpeedUnit;

	/**
	 * Scale factor chosen in initDimensions, reused to scale the wind pointer's image matrix.
	 */
	private float mScale;
	/**
	 * Used only for its width and height when building the rotation matrix; the pointer image
	 * itself is set by resource in initDimensions.
	 */
	private Bitmap mBitmapWindOriginal;
	private Bitmap mBitmapWindRotated;
	/**
	 * Map a digit 0 to 9 to an RC key that RC.getResource turns into a drawable; white digits are
	 * used for seconds and black digits for hours and minutes.
	 */
	private static final SparseIntArray WHITE_DIGIT = new SparseIntArray();
	private static final SparseIntArray BLACK_DIGIT = new SparseIntArray();

	static {
		WHITE_DIGIT.put(0, 3300);
		WHITE_DIGIT.put(1, 3500);
		WHITE_DIGIT.put(2, 3700);
		WHITE_DIGIT.put(3, 3900);
		WHITE_DIGIT.put(4, 4100);
		WHITE_DIGIT.put(5, 4300);
		WHITE_DIGIT.put(6, 4500);
		WHITE_DIGIT.put(7, 4700);
		WHITE_DIGIT.put(8, 4900);
		WHITE_DIGIT.put(9, 5100);

		BLACK_DIGIT.put(0, 3200);
		BLACK_DIGIT.put(1, 3400);
		BLACK_DIGIT.put(2, 3600);
		BLACK_DIGIT.put(3, 3800);
		BLACK_DIGIT.put(4, 4000);
		BLACK_DIGIT.put(5, 4200);
		BLACK_DIGIT.put(6, 4400);
		BLACK_DIGIT.put(7, 4600);
		BLACK_DIGIT.put(8, 4800);
		BLACK_DIGIT.put(9, 5000);
	}

	/**
	 * Both listeners may be null; the click handlers set in initLayout check for null before
	 * forwarding.
	 */
	public PanelLayoutWidgetMain(final Context cnt, View.OnClickListener onClockClickListener,
			IWarningClickListener onWarningClickListener) {
		super(cnt);

		mOnClockClickListener=onClockClickListener;
		mOnWarningClickListener=onWarningClickListener;
		mUSettings = UserSettings.getInstance();
		mLtWeatherParam1 = new PanelLayoutWidgetWeatherParam(cnt,
				R.id.ltWeatherParam1, mUSettings);
		mLtWeatherParam2 = new PanelLayoutWidgetWeatherParam(cnt,
				R.id.ltWeatherParam2, mUSettings);
		mLtWeatherParam3 = new PanelLayoutWidgetWeatherParam(cnt,
				R.id.ltWeatherParam3, mUSettings);
		mLtWeatherParam4 = new PanelLayoutWidgetWeatherParam(cnt,
				R.id.ltWeatherParam4, mUSettings);
		Resources r = cnt.getResources();
		AM = r.getString(R.string.AM);
		PM = r.getString(R.string.PM);
		mIsSecondsDisplayed = mUSettings.isSecondsDisplayed();
		mIsTimeFormat24 = mUSettings.isTimeFormat24();
		mCurrentDateTime = Calendar.getInstance();
		mTempUnit = MeasureUnit.getUnitById(mUSettings.getUnitTemp());
		mSpeedUnit = MeasureUnit.getUnitById(mUSettings.getUnitSpeed());
		// The drawable behind this RC key must be a BitmapDrawable, or the cast throws
		// ClassCastException.
		BitmapDrawable bd = (BitmapDrawable) r.getDrawable(RC.single()
				.getResource(9300));
		mBitmapWindOriginal = bd.getBitmap();
	}

	/**
	 * Must run before initDimensions, displayWeatherData or onClockUpdate, since those use the
	 * views found here; parent must contain ltWidgetUpper.
	 */
	@Override
	public void initLayout(View parent) {

		mSelf = parent.findViewById(R.id.ltWidgetUpper);

		mImgClockHours1 = (ImageView) mSelf.findViewById(R.id.imgClockHours1);
		mImgClockHours2 = (ImageView) mSelf.findViewById(R.id.imgClockHours2);
		mImgClockMinutes1 = (ImageView) mSelf
				.findViewById(R.id.imgClockMinutes1);
		mImgClockMinutes2 = (ImageView) mSelf
				.findViewById(R.id.imgClockMinutes2);
		mImgClockSeconds1 = (ImageView) mSelf
				.findViewById(R.id.imgClockSeconds1);
		mImgClockSeconds2 = (ImageView) mSelf
				.findViewById(R.id.imgClockSeconds2);
		mImgClockSecondsOver = (ImageView) mSelf
				.findViewById(R.id.imgClockOverSeconds);
		mImgClockSecondsBelow = (ImageView) mSelf
				.findViewById(R.id.imgClockRefSeconds);

		mImgWeatherIcon = (ImageView) mSelf.findViewById(R.id.imgWeatherIcon);

		mTxtTemp = (TextView) mSelf.findViewById(R.id.txtTemp);
		mTxtTempUnit = (TextView) mSelf.findViewById(R.id.txtTempUnit);
		mTxtWeatherText = (TextView) mSelf.findViewById(R.id.txtWeatherText);

		mWeatherDataFliper = (ViewFlipper) mSelf
				.findViewById(R.id.weather_data_fliper);
		mRlWeatherData = (RelativeLayout) mSelf.findViewById(R.id.rlWeatherData);
		mTempSeparator = (ImageView) mSelf.findViewById(R.id.ivTempSeparator);
		mLlWarningFrame = (LinearLayout) mSelf.findViewById(R.id.warning_frame);
		mIvWarning = (ImageView) mSelf.findViewById(R.id.ivWarning);
		mTxtWarning = (TickerTextView) mSelf.findViewById(R.id.txtWarning);
		mTxtTempFeelLikeTitle = (TextView) mSelf
				.findViewById(R.id.txtTempFeelLikeTitle);
		mTxtTempFeelLikeValue = (TextView) mSelf
				.findViewById(R.id.txtTempFeelLikeValue);
		mTxtTempHighTitle = (TextView) mSelf
				.findViewById(R.id.txtTempHighTitle);
		mTxtTempHighValue = (TextView) mSelf.findViewById(R.id.txtTempHighValue);
		mTxtTempLowTitle = (TextView) mSelf.findViewById(R.id.txtTempLowTitle);
		mTxtTempLowValue = (TextView) mSelf.findViewById(R.id.txtTempLowValue);

		mTxtDate1DayOfWeek = (TextView) mSelf
				.findViewById(R.id.txtDate1DayOfWeek);
		mTxtDate1Date = (TextView) mSelf.findViewById(R.id.txtDate1Date);

		mTxtDate2DayOfWeek = (FontFitTextView) mSelf
				.findViewById(R.id.txtDate2DayOfWeek);
		mTxtDate2DayOfMonth = (TextView) mSelf
				.findViewById(R.id.txtDate2DayOfMonth);
		mTxtDate2Month = (TextView) mSelf.findViewById(R.id.txtDate2Month);
		mTxtAMPMIndicator1 = (TextView) mSelf
				.findViewById(R.id.txtAMPMIndicator1);
		mTxtAMPMIndicator2 = (TextView) mSelf
				.findViewById(R.id.txtAMPMIndicator2);

		mImgWindPointer = (ImageView) mSelf.findViewById(R.id.imgWindDirection);
		mTxtWindSpeedValue = (TextView) mSelf
				.findViewById(R.id.txtWindSpeedValue);
		mTxtWindSpeedSymbol = (TextView) mSelf
				.findViewById(R.id.txtWindSpeedSymbol);

		mLtClockClicableArea = mSelf.findViewById(R.id.ltClockClickArea);

		mTxtTemp.setTypeface(FontManager.single().HELVETIKANEU);
		mTxtTempUnit.setTypeface(FontManager.single().HELIOSCOND_TTF,
				Typeface.BOLD);
		mTxtWeatherText.setTypeface(FontManager.single().HELIOSCOND);
		mTxtWarning.setTypeface(FontManager.single().HELIOSCOND);
		mTxtTempFeelLikeTitle.setTypeface(FontManager.single().HELIOSCOND);
		mTxtTempFeelLikeValue.setTypeface(FontManager.single().HELIOSCONDBLACK);
		mTxtTempHighTitle.setTypeface(FontManager.single().HELIOSCOND);
		mTxtTempHighValue.setTypeface(FontManager.single().HELIOSCONDBLACK);
		mTxtTempLowTitle.setTypeface(FontManager.single().HELIOSCOND);
		mTxtTempLowValue.setTypeface(FontManager.single().HELIOSCONDBLACK);

		mTxtDate1DayOfWeek.setTypeface(FontManager.single().HELIOSCOND);
		mTxtDate1Date.setTypeface(FontManager.single().HELIOSCONDBLACK);

		mTxtDate2DayOfWeek.setTypeface(FontManager.single().HELIOSCONDBLACK);
		mTxtDate2DayOfMonth
				.setTypeface(FontManager.single().HELVETIKANEU);
		mTxtDate2Month.setTypeface(FontManager.single().HELIOSCOND);
		mTxtAMPMIndicator1.setTypeface(FontManager.single().HELIOSCONDBLACK);
		mTxtAMPMIndicator2.setTypeface(FontManager.single().HELIOSCONDBLACK);

		// Each sub-panel gets its view before initManager, which picks the parameter it shows.
		mLtWeatherParam1.initLayout(mSelf
				.findViewById(R.id.ltWeatherParam1));
		mLtWeatherParam2.initLayout(mSelf
				.findViewById(R.id.ltWeatherParam2));
		mLtWeatherParam3.initLayout(mSelf
				.findViewById(R.id.ltWeatherParam3));
		mLtWeatherParam4.initLayout(mSelf
				.findViewById(R.id.ltWeatherParam4));

		// The settings list must hold at least four entries, one per sub-panel in order; fewer
		// throws IndexOutOfBoundsException.
		ArrayList<Integer> wparams = mUSettings.getWidgetWeatherParams();

		mLtWeatherParam1.initManager(wparams.get(0));
		mLtWeatherParam2.initManager(wparams.get(1));
		mLtWeatherParam3.initManager(wparams.get(2));
		mLtWeatherParam4.initManager(wparams.get(3));

		// Weather data starts invisible and the warning frame removed from layout, until data
		// arrives.
		mRlWeatherData.setVisibility(View.INVISIBLE);
		mLlWarningFrame.setVisibility(View.GONE);
		// Called only after every view field above is set, because initDimensions sizes those
		// views.
		initDimensions();

		mLtClockClicableArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mOnClockClickListener != null) {
					mOnClockClickListener.onClick(view);
				}
			}
		});
		mTxtWarning.setAnimationListener(this);
		// Passes the feed id that displayWeatherData stores as the ticker's tag, so the listener
		// learns which location's warnings were tapped.
		mLlWarningFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnWarningClickListener != null) {
					mOnWarningClickListener.onWarningClicked((Long)mTxtWarning.getTag());
				}
			}
		});

		// Seconds mode uses the first date panel next to the seconds digits; otherwise the seconds
		// digits are hidden and the second date panel is shown in their place.
		if (mIsSecondsDisplayed) {
			showSecondsPanel();
		} else {
			hideSecondsPanel();
		}
	}

	/**
	 * inits layout dimensions
	 */
	@SuppressWarnings("deprecation")
	public void initDimensions() {

		// extract parameters
		WindowManager wm = (WindowManager) WeatherApplication.single()
				.getSystemService(Context.WINDOW_SERVICE);
		// Also called from displayWeatherData whenever the display width differs from the width
		// saved at the end of this method, so it must tolerate repeated calls.
		Display display = wm.getDefaultDisplay();

		RC r = RC.single();
		Resources rs = mContext.getResources();
		ViewConfigurator vc = new ViewConfigurator(rs, r);
		ViewConfigurator.CView v = vc.view(mSelf, R.id.ltWidgetContent);

		DeviceConfig cfg = WeatherApplication.getConfig();
		// Scale is 0.8 for S3 in landscape, 0.85 for S41 in portrait, and 1 otherwise; for example
		// an S41 screen in landscape keeps 1.
		float scaleFactor = 1.f;

		if (cfg.getCurentOrientation() == DeviceConfig.Orientation.LANDSCAPE
				&& cfg.getResolution() == DeviceConfig.ScreenResolution.S3) {
			scaleFactor = 0.8f;
		} else if (cfg.getResolution() == DeviceConfig.ScreenResolution.S41
				&& cfg.getCurentOrientation() == DeviceConfig.Orientation.PORTRAIT) {
			scaleFactor = 0.85f;
		}

		mScale = scaleFactor;
		// The same factor goes to the configurator and to all four sub-panels so every measurement
		// is scaled alike.
		vc.setScaleFactor(scaleFactor);

		mLtWeatherParam1.initDimensions(scaleFactor);
		mLtWeatherParam2.initDimensions(scaleFactor);
		mLtWeatherParam3.initDimensions(scaleFactor);
		mLtWeatherParam4.initDimensions(scaleFactor);

		// initing
		v.setDimenRc(2550, 2530);
		v.setMarginTopRc(2540);
		v.setBackgroundResourceRc(500);

		// reuse retargets the configurator, so each following setter call applies to the view
		// named in the latest reuse.
		v.reuse(mTxtTemp);
		v.setMarginLeftRc(2410);
		v.setMarginTopRc(2420);
		v.setTextSize(2430);
		v.reuse(mTxtTempUnit);
		v.setMarginTopRc(2390);
		v.setTextSize(2400);

		v.reuse(mTxtWeatherText);
		v.setDimenRc(2470, 2440);
		v.setMarginRightRc(2450);
		// A FontFitTextView gets the dimension as its largest allowed size; a plain TextView gets
		// it as a fixed size.
		if (mTxtWeatherText instanceof FontFitTextView) {
			((FontFitTextView)mTxtWeatherText).setMaxTextSize(r.getDimensionPx(rs,
					2460));
		} else {
			v.setTextSize(2460);
		}
		v.reuse(mWeatherDataFliper);
		v.setDimenRc(Integer.MIN_VALUE, 3100);
		v.setMarginTopRc(2270);
		v.setMarginLeftRc(2410);

		v.reuse(mTempSeparator).setDimenRc(Integer.MIN_VALUE, 3200);
		v.setImageResource(RC.drawable.bg_panel_up_separator_h);
		v.reuse(mIvWarning).setImageResource(RC.drawable.warning_alert_icon);
		v.reuse(mTxtWarning).setTextSize(2280);
		v.reuse(mLlWarningFrame).setMarginRightRc(2450);

		v.reuse(mTxtTempFeelLikeTitle);
		v.setTextSize(2280);
		v.reuse(mTxtTempFeelLikeValue);
		v.setMarginLeftRc(2290);
		v.setTextSize(2300);

		v.reuse(mTxtTempLowTitle);
		v.setMarginRightRc(2350);
		v.setTextSize(2360);
		v.reuse(mTxtTempLowValue);
		v.setMarginLeftRc(2370);
		v.setTextSize(2380);

		v.reuse(mTxtTempHighTitle);
		v.setMarginRightRc(2310);
		v.setTextSize(2320);
		v.reuse(mTxtTempHighValue);
		v.setMarginLeftRc(2330);
		v.setTextSize(2340);

		v.reuse(mSelf, R.id.imgClockRefHours);
		v.setDimenRc(1961, 1962);
		v.setMarginTopRc(2080);
		v.setMarginLeftRc(2070);
		v.setImageResource(5200);
		v.reuse(mSelf, R.id.imgClockRefMinutes);
		v.setDimenRc(1961, 1962);
		v.setMarginLeftRc(2090);
		v.setImageResource(5200);
		// setting clock digit views; digits get an initial image only on first layout
		v.reuse(mImgClockHours1);
		v.setDimenRc(1963, 1964);
		v.setMarginLeftRc(1970);
		v.setMarginTopRc(1980);
		// Only the first layout gives the digit views a starting image; on later calls they keep
		// their current digits, which stay in step with the mLast caches that showTimeData checks.
		if (mPreviousWidth == 0) {
			v.setImageResource(3200);
		}
		v.reuse(mImgClockHours2);
		v.setDimenRc(1963, 1964);
		v.setMarginRightRc(1990);
		v.setMarginTopRc(2000);
		if (mPreviousWidth == 0) {
			v.setImageResource(3200);
		}
		v.reuse(mSelf, R.id.imgClockHoursOver);
		v.setImageResource(5300);

		v.reuse(mImgClockMinutes1);
		v.setDimenRc(1963, 1964);
		v.setMarginLeftRc(2010);
		v.setMarginTopRc(2020);
		if (mPreviousWidth == 0) {
			v.setImageResource(3200);
		}
		v.reuse(mImgClockMinutes2);
		v.setDimenRc(1963, 1964);
		v.setMarginRightRc(2030);
		v.setMarginTopRc(2040);
		if (mPreviousWidth == 0) {
			v.setImageResource(3200);
		}
		v.reuse(mSelf, R.id.imgClockMinutesOver);
		v.setImageResource(5300);

		v.reuse(mTxtDate1DayOfWeek);
		v.setMarginTopRc(1950);
		v.setTextSize(1960);
		v.reuse(mTxtDate1Date);
		v.setMarginLeftRc(1930);
		v.setTextSize(1940);
		v.reuse(mTxtAMPMIndicator1);
		v.setTextSize(1920);

		// setting the second date panel
		v.reuse(mTxtDate2Month);
		v.setMarginBottomRc(2210);
		v.setMarginLeftRc(2220);
		v.setTextSize(2230);
		v.reuse(mTxtDate2DayOfWeek);
		v.setDimenRc(2171, Integer.MIN_VALUE);
		// Width and maximum width are set straight on the view from the same scaled dimension
		// given to setDimenRc.
		mTxtDate2DayOfWeek.setWidth(r.getScaledDimensionPx(rs, scaleFactor, 2171));
		mTxtDate2DayOfWeek.setMaxWidth(r.getScaledDimensionPx(rs, scaleFactor, 2171));
		v.setMarginLeftRc(2180);
		v.setTextSize(2170);
		v.reuse(mTxtDate2DayOfMonth);
		v.setMarginBottomRc(2150);
		v.setMarginLeftRc(2160);
		v.setTextSize(2170);

		v.reuse(mTxtAMPMIndicator2);
		v.setMarginTopRc(2130);
		v.setMarginLeftRc(2120);
		v.setTextSize(2140);

		v.reuse(mSelf, R.id.imgWindOverlayerRef);
		v.setDimenRc(2521, 2521);
		v.setMarginBottomRc(2520);
		v.setImageResource(9500);
		v.reuse(mSelf, R.id.imgWindOverlayer);
		v.setImageResource(9500);

		v.reuse(mImgWindPointer);
		v.setImageResource(9300);

		v.reuse(mTxtWindSpeedValue);
		v.setMarginBottomRc(2500);
		v.setTextSize(2510);
		v.reuse(mTxtWindSpeedSymbol);
		v.setMarginBottomRc(2480);
		v.setTextSize(2490);

		v.reuse(mSelf, R.id.ltWeatherParamOut1);
		v.setMarginBottomRc(2240);
		v.setMarginLeftRc(2250);

		v.reuse(mSelf, R.id.ltWeatherParamOut4);
		v.setMarginRightRc(2260);

		v.reuse(mImgWeatherIcon);
		v.setDimenRc(2552, 2553);
		v.setMarginTopRc(2551);
		
		// Stored rather than applied here; showTimeData reapplies it before each day-of-week
		// update.
		mDayOfWeekTextSize =r.getScaledDimensionPx(rs, scaleFactor, 2190); 

		// Saving the width last marks the layout as done for this width; displayWeatherData redoes
		// it only when the width changes.
		mPreviousWidth = display.getWidth();
	}

	/**
	 * Recycles the wind bitmap, after which setRotationMatrix can no longer read its size, so call
	 * this only when the panel is being discarded.
	 */
	public void cleanLayout() {
		mBitmapWindOriginal.recycle();
		if (mBitmapWindRotated != null) {
			mBitmapWindRotated.recycle();
		}
	}

	/**
	 * hides seconds panel
	 */
	private void hideSecondsPanel() {
		// Hides the seconds digits and first date panel, and shows the second date panel that
		// takes their place.
		mImgClockSeconds1.setVisibility(View.INVISIBLE);
		mImgClockSeconds2.setVisibility(View.INVISIBLE);
		mImgClockSecondsOver.setVisibility(View.INVISIBLE);
		mImgClockSecondsBelow.setVisibility(View.INVISIBLE);

		mTxtDate1DayOfWeek.setVisibility(View.INVISIBLE);
		mTxtDate1Date.setVisibility(View.INVISIBLE);
		mTxtAMPMIndicator1.setVisibility(View.INVISIBLE);

		mTxtDate2DayOfWeek.setVisibility(View.VISIBLE);
		mTxtDate2DayOfMonth.setVisibility(View.VISIBLE);
		mTxtDate2Month.setVisibility(View.VISIBLE);
		mTxtAMPMIndicator2.setVisibility(View.VISIBLE);
	}

	/**
	 * shows seconds panel
	 */
	private void showSecondsPanel() {
		// Mirror of hideSecondsPanel: seconds digits and first date panel shown, second date panel
		// hidden.
		mImgClockSeconds1.setVisibility(View.VISIBLE);
		mImgClockSeconds2.setVisibility(View.VISIBLE);
		mImgClockSecondsOver.setVisibility(View.VISIBLE);
		mImgClockSecondsBelow.setVisibility(View.VISIBLE);

		mTxtDate1DayOfWeek.setVisibility(View.VISIBLE);
		mTxtDate1Date.setVisibility(View.VISIBLE);
		mTxtAMPMIndicator1.setVisibility(View.VISIBLE);

		mTxtDate2DayOfWeek.setVisibility(View.INVISIBLE);
		mTxtDate2DayOfMonth.setVisibility(View.INVISIBLE);
		mTxtDate2Month.setVisibility(View.INVISIBLE);
		mTxtAMPMIndicator2.setVisibility(View.INVISIBLE);
	}

	/**
	 * show texts on the rectangle Table
	 * 
	 * @param loc
	 *            - location whose time is shown, or null for device time
	 */
	private void showTimeData(LocationData loc) {
		// set date time
		TimeZone tzone;
		// Device time zone is used when no location is given or the user prefers device time;
		// otherwise the location's own zone is used.
		boolean localTime = false;
		if (loc == null || mUSettings.isDeviceTime()) {
			tzone = TimeZone.getDefault();
			localTime = true;
		} else {
			tzone = loc.getTimezone();
		}

		// Holds the zone of the latest call; the calendar below is built from it.
		if (tzone != mTimezone) {
			mTimezone = tzone;
		}

		// Location time comes from TimeManager's calculated calendar for that zone, while device
		// time is read directly from the system clock.
		if (!localTime) {
			mCurrentDateTime = TimeManager.single().constructCalculatedCalendar(
					mTimezone);
		} else {
			mCurrentDateTime = Calendar.getInstance(mTimezone);
		}

		// Reread on every call, so a change to the 12/24-hour setting shows on the next tick.
		mIsTimeFormat24 = mUSettings.isTimeFormat24();
		Calendar c = mCurrentDateTime;

		int rhour = mIsTimeFormat24 ? c.get(Calendar.HOUR_OF_DAY) : c
				.get(Calendar.HOUR);
		int rminutes = c.get(Calendar.MINUTE);
		int rseconds = c.get(Calendar.SECOND);

		// Calendar.HOUR gives 0 for both midnight and noon, so 12-hour mode shows 12 instead,
		// split below into digits 1 and 2.
		if (mIsTimeFormat24 == false && rhour == 0) {
			rhour = 12;
		}
		// Splits each value into tens and units, e.g. 14:07:35 in 24-hour mode gives hour digits 1
		// and 4, minute digits 0 and 7, second digits 3 and 5.
		int hour1 = rhour / 10;
		int hour2 = rhour % 10;

		int minute1 = rminutes / 10;
		int minute2 = rminutes % 10;

		int second1 = rseconds / 10;
		int second2 = rseconds % 10;

		int ampm = c.get(Calendar.AM_PM);
		int year = c.get(Calendar.YEAR);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int rmonth = c.get(Calendar.MONTH);
		int rdweek = c.get(Calendar.DAY_OF_WEEK);
		// getting months and week names
		DateFormatSymbols dfSymbols = new DateFormatSymbols();
		// getMonths is indexed by the zero-based Calendar.MONTH, getWeekdays by the one-based
		// DAY_OF_WEEK, both in the default locale.
		String month = dfSymbols.getMonths()[rmonth];
		String dayofweek = dfSymbols.getWeekdays()[rdweek];

		RC rc = RC.single();
		// setting the main time
		if (hour1 != mLastHour1) {
			// Each digit image is replaced only when that digit changed, so a ticking clock
			// usually swaps just the seconds units image.
			mLastHour1 = hour1;
			mImgClockHours1.setImageResource(rc.getResource(BLACK_DIGIT.get(mLastHour1)));
		}

		if (hour2 != mLastHour2) {
			mLastHour2 = hour2;
			mImgClockHours2.setImageResource(rc.getResource(BLACK_DIGIT.get(mLastHour2)));
		}

		if (minute1 != mLastMinute1) {
			mLastMinute1 = minute1;
			mImgClockMinutes1.setImageResource(rc.getResource(BLACK_DIGIT.get(mLastMinute1)));
		}

		if (minute2 != mLastMinute2) {
			mLastMinute2 = minute2;
			mImgClockMinutes2.setImageResource(rc.getResource(BLACK_DIGIT.get(mLastMinute2)));
		}

		// Seconds digits are updated even while hidden, so they are correct if the panel shows
		// them.
		if (second1 != mLastSecond1) {
			mLastSecond1 = second1;
			mImgClockSeconds1.setImageResource(rc.getResource(WHITE_DIGIT.get(mLastSecond1)));
		}

		if (second2 != mLastSecond2) {
			mLastSecond2 = second2;
			mImgClockSeconds2.setImageResource(rc.getResource(WHITE_DIGIT.get(mLastSecond2)));
		}

		// setting 1st info table
		if (mIsSecondsDisplayed) {
			// Only the date panel chosen by mIsSecondsDisplayed is filled; the hidden panel keeps
			// stale text.
			if (mIsTimeFormat24) {
				mTxtAMPMIndicator1.setVisibility(View.INVISIBLE);
			} else {
				mTxtAMPMIndicator1.setVisibility(View.VISIBLE);
				// Calendar.AM is 0, so 0 selects the AM string and anything else PM.
				mTxtAMPMIndicator1.setText(ampm == 0 ? AM : PM);
			}
			mTxtDate1DayOfWeek.setText(dayofweek);
			// Text is the month name, a space, the day, a comma, a space and the year.
			mTxtDate1Date.setText(month + " " + day + ", " + year);
		} else {
			// setting 2nd info table
			if (mIsTimeFormat24) {
				mTxtAMPMIndicator2.setVisibility(View.INVISIBLE);
			} else {
				mTxtAMPMIndicator2.setVisibility(View.VISIBLE);
				mTxtAMPMIndicator2.setText(ampm == 0 ? AM : PM);
			}

			String sday = String.valueOf(day);
			// The stored scaled size is set as the maximum before new text, so fitting each
			// weekday name starts from the same limit.
			mTxtDate2DayOfWeek.setMaxTextSize(mDayOfWeekTextSize);
			mTxtDate2DayOfWeek.setText(dayofweek);
			mTxtDate2DayOfMonth.setText(sday);
			mTxtDate2Month.setText(month);
		}
	}

	/**
	 * Both ticker callbacks run changeVisibility, so the flipper changes view when the ticker
	 * starts and again when it ends.
	 */
	@Override
	public void onAnimationEnd() {
		changeVisibility();
	}

	@Override
	public void onAnimationStart() {
		changeVisibility();
	}

	/**
	 * On the first child the flipper moves on only when there is warning text, and the warning
	 * frame becomes clickable; on any other child the frame stops being clickable, the flipper
	 * advances and the ticker schedules its next update.
	 */
	private void changeVisibility() {
		if (mWeatherDataFliper.getDisplayedChild() == 0) {
			if (mTxtWarning.getText().length() != 0) {
				mWeatherDataFliper.showNext();
				mLlWarningFrame.setClickable(true);
			}
		} else {
			mLlWarningFrame.setClickable(false);
			mWeatherDataFliper.showNext();
			mTxtWarning.sheduleUpdate();
		}
	}

	/**
	 * starts animation for warning string
	 */
	public void startWarningAnimation() {
		// Same step as a ticker callback; with empty warning text and the first child shown it
		// changes nothing.
		changeVisibility();
	}

	/**
	 * displays data in the table; if locweather is null it clears the warning
	 * 
	 * @param locweather
	 */
	public void displayWeatherData(LocationData locweather) {

		// extract parameters
		WindowManager wm = (WindowManager) WeatherApplication.single()
				.getSystemService(Context.WINDOW_SERVICE);
		// Display width is read on each update to catch a change such as a rotation.
		Display display = wm.getDefaultDisplay();

		// Resizes the whole layout when the width no longer matches the one saved by
		// initDimensions.
		if (display.getWidth() != mPreviousWidth) {
			initDimensions();
		}

		showTimeData(locweather);

		// With no location the ticker text and activity are cleared and the warning frame removed,
		// but the previous weather values stay on screen.
		if (locweather == null) {
			mTxtWarning.setText(null);
			mTxtWarning.clearActivity();
			mLlWarningFrame.setVisibility(View.GONE);

		} else {
			// Brings the flipper back to weather data: on the first child that child is made
			// visible, otherwise the flipper advances once and the ticker activity is cleared.
			if (mWeatherDataFliper.getDisplayedChild() == 0) {
				if (mWeatherDataFliper.getChildAt(0).getVisibility() != View.VISIBLE) {
					mWeatherDataFliper.getChildAt(0).setVisibility(View.VISIBLE);
				}
			} else {
				mWeatherDataFliper.showNext();
				mTxtWarning.clearActivity();
			}

			DeviceConfig.AppLocale locale = DeviceConfig.single()
					.getAppLocale();
			// Warning titles come from ModelWeatherWarning for the location's feed id in the app
			// locale; the feed id is also stored as tag for the warning click handler.
			mTxtWarning.setText(ModelWeatherWarning.single()
					.getWarningsTitles(locweather.getFeedId(), locale));
			mTxtWarning.setTag(Long.valueOf(locweather.getFeedId()));
			mTxtTempFeelLikeTitle.setVisibility(View.VISIBLE);
			mTxtTempHighTitle.setVisibility(View.VISIBLE);
			mTxtTempLowTitle.setVisibility(View.VISIBLE);

			// Units are reread from settings on every update so unit changes show without
			// recreating the panel.
			mTempUnit = MeasureUnit.getUnitById(mUSettings.getUnitTemp());
			mSpeedUnit = MeasureUnit.getUnitById(mUSettings.getUnitSpeed());

			mTxtWindSpeedSymbol.setText(mSpeedUnit.getSymbolRes());
			mTxtTempUnit.setText(mTempUnit.getSymbolRes());

			WeatherDataStamp weather = locweather.getCurrentWeather();

			String text = weather.getWeatherText();
			// Weather text longer than 14 characters is pinned to the top right; shorter text is
			// centered vertically on the right.
			if (text.length() > 14) {
				mTxtWeatherText.setGravity(Gravity.TOP
						| Gravity.RIGHT);
			} else {
				mTxtWeatherText
						.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			}
			mTxtWeatherText.setText(text);
			mImgWeatherIcon.setImageResource(weather.getBigImage());
			// The main temperature gets no degree sign, since its unit symbol sits in
			// mTxtTempUnit; the three smaller values append one.
			mTxtTemp.setText(mTempUnit.asFormatedValue(weather.getTemp()));

			mTxtTempFeelLikeValue.setText(mTempUnit.asFormatedValue(weather.getTempFeelLike()) + "\u00b0");
			mTxtTempHighValue.setText(mTempUnit.asFormatedValue(weather.getTempMax()) + "\u00b0");
			mTxtTempLowValue.setText(mTempUnit.asFormatedValue(weather.getTempMin()) + "\u00b0");

			mLtWeatherParam1.displayWeatherData(weather);
			mLtWeatherParam2.displayWeatherData(weather);
			mLtWeatherParam3.displayWeatherData(weather);
			mLtWeatherParam4.displayWeatherData(weather);

			// Wind direction in degrees becomes a rotation of the pointer image through its image
			// matrix.
			float degree = weather
					.getWindDirectionDegree();
			setRotationMatrix(mImgWindPointer, degree);

			mTxtWindSpeedValue.setText(mSpeedUnit.asFormatedValue(weather.getWindSpeed()));
		}
	}

	/**
	 * 
	 * @param view
	 *            - view where matrix rotation sholud be applied
	 * @param degree
	 *            - degree of rotation
	 */
	private void setRotationMatrix(ImageView view, float degree) {
		// Uses the larger bitmap side as a square, e.g. a 40 by 60 bitmap gives side 60 and
		// rotation about (30, 30); the integer halving makes 61 rotate about (30, 30) too.
		// Rotation comes first, then scaling by mScale.
		int side = Math.max(mBitmapWindOriginal.getWidth(),
				mBitmapWindOriginal.getHeight());

		Matrix matrix = new Matrix();
		matrix.postRotate(degree, side / 2, side / 2);
		matrix.postScale(mScale, mScale);

		view.setImageMatrix(matrix);
	}

	/**
	 * Redraws only time and date, leaving weather values unchanged; data may be null for device
	 * time.
	 */
	public void onClockUpdate(LocationData data) {
		showTimeData(data);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	/**
	 * returns image resource of a white digit
	 * 
	 * @param number
	 *            - digit to show
	 */
	public static Integer getWhiteDigit(int number) {
		// SparseIntArray.get returns 0 for a missing key, so numbers outside 0 to 9 pass 0 to
		// getResource.
		return RC.single().getResource(WHITE_DIGIT.get(number));
	}

	/**
	 * returns image resource of a black digit
	 * 
	 * @param number
	 *            - digit to show
	 */
	public static Integer getBlackDigit(int number) {

		// Same lookup as getWhiteDigit against the black digit table; numbers outside 0 to 9 also
		// pass 0.
		return RC.single().getResource(BLACK_DIGIT.get(number));
	}

	/**
	 * change interface text in runtime
	 */
	@Override
	public void onLocaleChanged() {
		// Only the three temperature titles are reset here; the four sub-panels update their own
		// texts through their onLocaleChanged.
		mTxtTempFeelLikeTitle.setText(WeatherApplication
				.getStringRes(R.string.widger_tempfeel_title));
		mTxtTempHighTitle.setText(WeatherApplication
				.getStringRes(R.string.widger_temphigh_title));
		mTxtTempLowTitle.setText(WeatherApplication
				.getStringRes(R.string.widger_templow_title));

		mLtWeatherParam1.onLocaleChanged();
		mLtWeatherParam2.onLocaleChanged();
		mLtWeatherParam3.onLocaleChanged();
		mLtWeatherParam4.onLocaleChanged();
	}

}
