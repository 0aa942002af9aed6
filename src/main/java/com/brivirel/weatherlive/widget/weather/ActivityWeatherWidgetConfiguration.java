/*
 * Lets the user configure one placed home-screen widget: which place it shows, whether it follows
 * the device location, and its background opacity, with a live preview. onCreate reads the widget
 * id, builds a WidgetConfig from the provider class, sets a cancelled result by default and binds
 * views; restoreState then picks the config and setupWidgetHost builds the preview host. A place
 * arrives either from ActivityLocationAdd through onActivityResult or from the Detect button
 * through the LocationLoadTask and WeatherLoadTask callbacks, and each path stores the weather in
 * widgetConfig and reruns updateViews and updatePreview. PreviewUpdater renders the provider's
 * views in its compute step and applies them to the host view in onPostExecute.
 */
package com.brivirel.weatherlive.widget.weather;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.ActivityLocationAdd;
import com.brivirel.weatherlive.activity.support.DialogActivity;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.data.exception.LocationDisabledException;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.data.weather.WidgetConfig;
import com.brivirel.weatherlive.layout.support.LabelFormatter;
import com.brivirel.weatherlive.location.CompositeLocationProvider;
import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.config.DimensionUtils;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.search.BackgroundTask;
import com.brivirel.weatherlive.search.TaskManager;
import com.brivirel.weatherlive.search.LocationLoadTask;
import com.brivirel.weatherlive.search.WeatherCallback;
import com.brivirel.weatherlive.search.WeatherLoadTask;
import com.brivirel.weatherlive.support.ActionEventSubscriber;
import com.brivirel.weatherlive.support.LocationPermissions;

import javax.inject.Inject;

import org.xmlpull.v1.XmlPullParser;

public class ActivityWeatherWidgetConfiguration extends DialogActivity implements WeatherCallback
{

	@BindView(R.id.widgetHostContainer)
	ViewGroup mWidgetHostContainer;
	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	/**
	 * Created in onCreate from the widget id and type, then possibly replaced in restoreState by a
	 * saved or stored config; null makes onCreate finish.
	 */
	WidgetConfig widgetConfig;

	WeatherDbManager weatherManager;

	CompositeLocationProvider locationManager;

	/**
	 * Filled by the inject call in onCreate.
	 */
	@Inject
	AnalyticsImpl analytics4;

	/**
	 * Language of the last place request; saved with the config and passed to LocationLoadTask.
	 */
	Language locale;

	CheckBox trackLocationCheckBox;
	private TextView locationText;

	private SeekBar alphaSeekBar;

	private LinearLayout trackLocationContainer;

	/**
	 * Built by reflection in setupWidgetHost from the widget type's component class; used only to
	 * render previews.
	 */
	BaseWidgetProvider widgetProvider;

	// preview attrs
	AppWidgetHostView hostView;
	/**
	 * One-shot listener that reruns the preview once the container has its real size, then removes
	 * itself.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	/**
	 * Latest views shown in hostView: first the initial layout, then each successful
	 * PreviewUpdater result.
	 */
	RemoteViews previewViews;

	private void updateViews()
	{
		// onResume calls this even when onCreate finished early, so a missing config must be
		// ignored.
		if (widgetConfig == null)
		{
			return;
		}

		// This fires the checkbox listener, which writes the same value back into widgetConfig.
		trackLocationCheckBox.setChecked(widgetConfig.isEnabled());
		WeatherLocation location = widgetConfig.getWeatherSummary();
		String locationString = LabelFormatter.formatLabel(LabelFormatter.LabelLength.MEDIUM, location);
		locationText.setText(locationString);
	}

	@Override
	protected void registerListener()
	{
		//stub
	}

	private void updatePreview()
	{
		// Weather is handed to the manager before rendering so the preview draws from the current
		// data.
		if (widgetConfig.getWeatherData() != null)
		{
			weatherManager.loadWeather(widgetConfig.getWeatherData());
		}
		// Measured sizes are 0 before the first layout pass, which is why setupWidgetHost also
		// reruns this from a layout listener.
		PreviewUpdater updater = new PreviewUpdater(this, widgetConfig, widgetProvider, mWidgetHostContainer.getMeasuredWidth(),
				mWidgetHostContainer.getMeasuredHeight());
		updater.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any request code is accepted; only ActivityLocationAdd is started for a result here,
		// with request code 0.
		if (resultCode != RESULT_OK)
		{
			return;
		}

		// The chosen place's weather comes back under the "id" extra and replaces the widget's
		// weather.
		WeatherUtils weatherToShow = (WeatherUtils) data.getSerializableExtra("id");
		widgetConfig.setWeatherData(weatherToShow);

		updateViews();
		updatePreview();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Resets the options list to the top after rotation; the three calls all scroll the same
		// view upward.
		final ScrollView sc = (ScrollView) findViewById(R.id.scrool_container);
		sc.fullScroll(View.FOCUS_UP);
		sc.pageScroll(View.FOCUS_UP);
		sc.scrollTo(0, 0);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Fields marked @Inject are set here, before any of them is used.
		WeatherApplication.getInstance().runIfMainProcess().inject(this);

		Intent intent = getIntent();
		// Without a widget id there is nothing to configure, so the activity closes without
		// setting a result.
		if (!intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID))
		{
			finish();
			return;
		}

		int widgetId;
		Bundle extras = intent.getExtras();
		if (extras == null)
		{
			finish();
			return;
		}
		else
		{
			// A missing id becomes INVALID_APPWIDGET_ID, which makes getAppWidgetInfo return
			// nothing useful and leads to finish below.
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// get widget info
		AppWidgetProviderInfo appWidgetInfo = null;
		AppWidgetManager mAppWidgetManager;
		mAppWidgetManager = AppWidgetManager.getInstance(this);
		appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(widgetId);

		// When the manager knows no such widget, widgetConfig stays null and the check below
		// closes the activity.
		if (appWidgetInfo != null)
		{
			WidgetType widgetType = WidgetType.fromString(appWidgetInfo.provider.getClassName());
			widgetConfig = new WidgetConfig(widgetId, widgetType);
		}

		// set result (default)
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// A widget host treats a cancelled configuration result as "do not add the widget", so
		// leaving at any later point without Apply drops it.
		setResult(RESULT_CANCELED, resultValue);

		if (widgetConfig == null || widgetConfig.getWidgetId() == AppWidgetManager.INVALID_APPWIDGET_ID)
		{
			finish();
			return;
		}

		setContentView(R.layout.activity_weather_configuration);
		ButterKnife.bind(this);

		locationManager = new CompositeLocationProvider(this);
		weatherManager = WeatherDbManager.getInstance();

		setSupportActionBar(mToolbar);
		ActionBar ab = getSupportActionBar();

		if (ab != null)
		{
			setupActionBar(ab);
		}

		locationText = (TextView) findViewById(R.id.edtLocation);
		trackLocationContainer = (LinearLayout) findViewById(R.id.llTrackLocation);
		trackLocationCheckBox = (CheckBox) findViewById(R.id.chkTrackLocation);

		// Tapping the whole row asks for location permission first; ToggleCheckboxAction runs once
		// that request is settled.
		trackLocationContainer.setOnClickListener(v ->
		{
			requestLocationPermission(new ToggleCheckboxAction(this));
		});

		findViewById(R.id.btnDetect).setOnClickListener(v ->
		{
			TaskManager manager = WeatherApplication.getInstance().getTaskManager();

			// With fine location already granted the place is detected straight away; otherwise
			// detection waits for the permission request.
			if (LocationPermissions.hasFineLocation(this))
			{
				manager.enqueue(new LocationLoadTask(locale, this, locationManager, 5000L));
			}
			else
			{
				requestLocationPermission(new ConfigurationTaskAction(this, manager));
			}
		});

		locationText.setOnTouchListener((v, event) ->
		{
			// Opens the place picker on finger lift only; returning false lets the text view keep
			// its normal touch handling.
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				Intent i = new Intent(ActivityWeatherWidgetConfiguration.this, ActivityLocationAdd.class);
				i.putExtra("inapp_screen", false);
				startActivityForResult(i, 0);
			}
			return false;
		});

		findViewById(R.id.btnApply).setOnClickListener(applyClickListener);

		// The checkbox is the single writer of the tracking flag during editing.
		trackLocationCheckBox.setOnCheckedChangeListener(
				(buttonView, isChecked) -> widgetConfig.setEnabled(isChecked));

		alphaSeekBar = (SeekBar) findViewById(R.id.seekBar);

		// Must run after the views are found, since it may hide the tracking row, and before
		// setupWidgetHost, which reads widgetConfig and alphaSeekBar.
		restoreState(savedInstanceState);
		setupWidgetHost(widgetId, appWidgetInfo);
	}

	@Override
	protected void releaseBackgroundTasks()
	{
		// no task here
	}

	@Override
	protected void onPause()
	{
		// Location updates run only while the screen is in the foreground, matched by start in
		// onResume.
		locationManager.stop();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		locationManager.start();

		updateViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Nothing is saved when onCreate finished early without a config.
		if (widgetConfig != null)
		{
			outState.putSerializable("state_widget_config", widgetConfig);
			outState.putString("state_locale", locale.toString());
		}
	}

	@Override
	protected void onStart()
	{
		// Action events stay switched off from onStart until onStop, while this screen is shown.
		ActionEventSubscriber.setEnabled(false);
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		ActionEventSubscriber.setEnabled(true);
	}

	/**
	 * Walks the widget's provider XML event by event until the first appwidget-provider start tag,
	 * reads its android:minWidth and converts it to pixels with the display metrics; throws when
	 * no such tag is reached before the document ends.
	 */
	private float readMinWidth(int xmlId) throws Exception
	{
		final String namespace = "http://schemas.android.com/apk/res/android";
		XmlPullParser parser = getResources().getXml(xmlId);
		while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
		{
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("appwidget-provider"))
			{
				String attr = parser.getAttributeValue(namespace, "minWidth");
				return DimensionUtils.parseDimension(attr, getResources().getDisplayMetrics());
			}
			parser.next();
		}
		throw new Exception("attr not found");
	}

	private void setupActionBar(ActionBar ab)
	{
		// Replaces the toolbar title with the app logo centered in a custom view.
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.CENTER);
		image.setImageResource(R.drawable.weather_live_holo_logo);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayShowCustomEnabled(true);
		ab.setCustomView(image, lp);
	}

	@Override
	public Dialog createErrorDialog(Throwable exception)
	{
		// if exception is location disabled - show not in app dialog with redirect to settings
		if (exception.getClass() == LocationDisabledException.class)
		{
			// The exact class is compared, so a subclass of LocationDisabledException falls
			// through to the parent's dialog.
			Dialog d = new AlertDialog.Builder(this, R.style.WeatherLive_Dialog)
					.setMessage(R.string.weather_config_error_gps_disabled)
					.setPositiveButton(R.string.action_yes, (dialog, which) ->
					{
						// Yes opens the system location settings so the user can switch location
						// on.
						Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
						dialog.dismiss();
					})
					.setNegativeButton(R.string.action_no, (dialog , which)->dialog.cancel())
					.create();
			d.show();
			return d;
		}

		return super.createErrorDialog(exception);
	}

	private void setupWidgetHost(int widgetId, AppWidgetProviderInfo appWidgetInfo)
	{
		Context context = getApplicationContext();
		// Host view for the preview, created with the application context.
		hostView = new AppWidgetHostView(context);

		float minWidth;
		try
		{
			// The widget type's own XML minWidth is preferred; any failure there falls back to the
			// provider info's minWidth read as dp.
			minWidth = readMinWidth(widgetConfig.getWidgetType().minWidthResId);
		}
		catch (Exception e)
		{
			minWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, appWidgetInfo.minWidth, getResources().getDisplayMetrics());
		}

		// The preview is 1.4 times the minimum width, e.g. a 200 px minimum gives a 280 px wide
		// host; the height follows the content.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (minWidth * 1.4), ViewGroup.LayoutParams.WRAP_CONTENT);

		mWidgetHostContainer.addView(hostView, params);

		hostView.setAppWidget(widgetId, appWidgetInfo);
		int layout = appWidgetInfo.initialLayout;
		// The provider's initial layout is shown first as a placeholder until a rendered preview
		// arrives.
		previewViews = new RemoteViews("com.brivirel.weatherlive", layout);
		hostView.updateAppWidget(previewViews);
		try
		{
			// Needs the component class to have a public no-argument constructor; any failure
			// closes the activity since no preview could be drawn.
			BaseWidgetProvider newProvider = (BaseWidgetProvider) widgetConfig.getWidgetType().getComponent().getConstructor().newInstance();
			widgetProvider = newProvider;
		}
		catch (Exception e)
		{
			finish();
			return;
		}
		// Set before the listener is attached, so the default 75 does not go through
		// OpacitySeekBarListener.
		alphaSeekBar.setProgress(75);
		alphaSeekBar.setOnSeekBarChangeListener(new OpacitySeekBarListener(this));
		// This first render uses the container's size before layout; the listener below repeats it
		// once real sizes exist.
		updatePreview();

		layoutListener = () ->
		{
			updatePreview();
			mWidgetHostContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		};
		mWidgetHostContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	/**
	 * Initialized with the field, before onCreate attaches it to the Apply button.
	 */
	View.OnClickListener applyClickListener = new SaveClickListener(this);

	private void restoreState(Bundle in)
	{
		// A saved config from a recreated activity wins over the stored one.
		if (in != null && in.containsKey("state_widget_config"))
		{
			widgetConfig = (WidgetConfig) in.getSerializable("state_widget_config");
			locale = Language.fromName(in.getString("state_locale"));
		}
		else
		{
			locale = DeviceConfig.getInstance().getLanguage();

			// Here widgetConfig is still the fresh one from onCreate and is used only for its
			// widget id.
			WidgetConfig alert = weatherManager.getWidgetConfig(widgetConfig.getWidgetId());
			if (alert != null)
			{
				widgetConfig = alert;
			}
			else
			{
				// Widget types with a forecast get full forecast data; others get current weather
				// only.
				WeatherUtils.ForecastType type = widgetConfig.getWidgetType().hasForecast() ? WeatherUtils.ForecastType.FULL_FORECAST : WeatherUtils.ForecastType.CURRENT_WEATHER;
				widgetConfig.setWeatherData(weatherManager.createCurrentWeather(type));

				// Devices without GPS hide the tracking row and never track; otherwise tracking
				// starts on only when fine location is already granted.
				if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS))
				{
					trackLocationContainer.setVisibility(View.GONE);
					widgetConfig.setEnabled(false);
				}
				else
				{
					widgetConfig.setEnabled(LocationPermissions.hasFineLocation(this));
				}
			}
		}
	}

	public void onLocationSelected(Language requestLocale, WeatherUtils weatherData)
	{
		// Both the language of the request and its weather are adopted before the views and
		// preview are refreshed.
		locale = requestLocale;
		widgetConfig.setWeatherData(weatherData);

		updateViews();
		updatePreview();
	}

	public void onError(Throwable throwable)
	{
		// The returned dialog is not kept; for the location-disabled case createErrorDialog shows
		// it itself.
		createErrorDialog(throwable);
	}

	/**
	 * The Detect button's LocationLoadTask hands the detected place here; its weather is loaded
	 * (not saved to the in-app list) and becomes the widget's place.
	 */
	@Override
	public void onLocationLoaded(WeatherLocation location)
	{
		WeatherApplication.getInstance().getTaskManager().enqueue(new WeatherLoadTask(this, location, false));
	}

	@Override
	public void onWeatherLoaded(WeatherUtils data)
	{
		// Detected places reuse the current locale.
		onLocationSelected(locale, data);
	}

	@Override
	public void onLoadError(Throwable e)
	{
		onError(e);
	}

	/**
	 * Renders the widget's views for the measured host size with the chosen provider and config,
	 * then swaps them into hostView.
	 */
	private class PreviewUpdater extends BackgroundTask<Void, Void, Boolean>
	{

		private RemoteViews preview;
		private BaseWidgetProvider provider;
		private int widthPx;
		private int heightPx;
		private WidgetConfig config;

		private PreviewUpdater(DialogActivity activity, WidgetConfig config, BaseWidgetProvider provider, int widthPx, int heightPx)
		{
			super("WidgetPreviewUpdater", activity, null);
			this.provider = provider;
			this.config = config;
			// Pixels are turned into dp, e.g. 420 px at density 2.0 gives 210 dp, since widget
			// size options are given in dp.
			this.widthPx = (int) toDp(activity, widthPx);
			this.heightPx = (int) toDp(activity, heightPx);
		}

		private float toDp(Context context, float px)
		{
			return (px / context.getResources().getDisplayMetrics().density);
		}

		@Override
		protected Boolean compute()
		{
			try
			{
				// Uses the widget type's layout rather than the provider info's initial layout.
				preview = new RemoteViews("com.brivirel.weatherlive", config.getWidgetType().getlayoutID());
				Bundle appWidgetOptions = new Bundle();
				// Min and max are set to the same values so the provider sees one fixed size.
				appWidgetOptions.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthPx);
				appWidgetOptions.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, heightPx);
				appWidgetOptions.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, widthPx);
				appWidgetOptions.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heightPx);

				provider.updateWidgetViews(WeatherApplication.getInstance(), config, preview, appWidgetOptions);
				return true;
			}
			catch (Exception exc)
			{
				// Errors are logged and reported as false so the old preview stays.
				timber.log.Timber.e(exc);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);

			if (!result)
			{
				return;
			}

			// The activity may be gone once the task ends; then nothing is updated.
			if (getActivity() == null)
			{
				return;
			}

			hostView.updateAppWidget(preview);
			previewViews = preview;
		}
	}
}
