/*
 * Builds a screenshot for sharing and opens the share screen. onPreExecute grabs the view's
 * drawing cache, and compute hands a new bitmap to the GL view, draws that cache over it, saves
 * the result as a PNG in an external cache subfolder and returns the path. onPostExecute then
 * starts ActivityWeatherShare with that path and the current weather. compute returns null on
 * failure, and a null path skips the share screen.
 */
package com.brivirel.weatherlive.activity.support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.ActivityWeatherShare;
import com.brivirel.weatherlive.activity.BaseMainActivity;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.gltexture.GlViewHolder;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.search.ActivityTask;
import com.brivirel.weatherlive.sharing.WeatherCondition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class ShareImageTask extends ActivityTask<Void,Void,String>  {

	/**
	 * Captured in onPreExecute and set to null once it has been drawn into the bitmap.
	 */
	private Bitmap drawingCache;
	private Bitmap bitmap;
	private final GlViewHolder glView;
	private final View view;

	public ShareImageTask(BaseMainActivity activity, GlViewHolder glView, View view) {
		super(DialogActivity.DIALOG_TRANSPARENT_PROGRESS, "ShareProgressTask", activity, null);
		this.glView = glView;
		this.view = view;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		if (getActivity() == null) return;
		((BaseMainActivity)getActivity()).onFragmentRefresh();
		view.setDrawingCacheEnabled(false);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The cache is enabled and read here, before compute runs, because compute only draws what
		// was captured at this point.
		view.setDrawingCacheEnabled(true);
		drawingCache = view.getDrawingCache();
	}

	@Override
	protected String compute() {
		boolean wasError = false;

		try {
			SlideManager manager = SlideManager.getInstance();
			// Without a SlideManager the status-bar height is taken as 0 and the full view height
			// is used.
			int statusBarHeight = manager == null ? 0 : manager.getConfig().getStatusBarHeight();
			// A view 1920 pixels tall with a 72-pixel status bar gives a bitmap 1848 pixels tall;
			// the cache is drawn from the top, so its last 72 rows fall outside it.
			bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight() - statusBarHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The GL view gets the bitmap first and the cache is drawn afterwards, so the view's
			// own drawing sits on top.
			glView.renderBitmap(bitmap);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			canvas.drawBitmap(drawingCache, 0, 0, paint);
			drawingCache = null;
		} catch (OutOfMemoryError err) {
			wasError = true;
		} catch (Exception ex) {
			wasError = true;
		} finally {
			// Reached on success and on failure alike, so the refresh and the cache reset in
			// onProgressUpdate are requested either way.
			publishProgress();
		}

		if (wasError) {
			return null;
		}

		FileOutputStream out = null;
		try {
			File cacheDir = app.util.StorageUtils.getExternalCacheDir(WeatherApplication.getInstance());
			File outDir = new File(cacheDir, "share_images");
			if (!outDir.exists()) {
				//noinspection ResultOfMethodCallIgnored
				outDir.mkdirs();
			}
			// Locale.ENGLISH keeps the digits ASCII; a time of 1234 ms gives
			// "Weather_Live_1234.png".
			String fileName = String.format(Locale.ENGLISH, "Weather_Live_%d.png", System.currentTimeMillis());
			File outputFile = new File(outDir, fileName);
			// An existing file with the same name is reused and overwritten, while a failed create
			// returns null.
			if (!outputFile.exists() && !outputFile.createNewFile()) {
                return null;
            }
			out = new FileOutputStream(outputFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			bitmap.recycle();
			bitmap = null;
			return outputFile.getAbsolutePath();
		} catch (OutOfMemoryError err) {
			timber.log.Timber.e(err, err.getMessage());
		} catch (Exception ex) {
			timber.log.Timber.e(ex, ex.getMessage());
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (Exception ignored) {
				}
		}

		return null;
	}

	@Override
	protected void onPostExecute(String filePath) {
		Activity activity = getActivity();
		if (activity == null || filePath == null) {
			super.onPostExecute(filePath);
			return;
		}

		final Intent intent = new Intent(activity, ActivityWeatherShare.class);
		intent.putExtra("file_path", filePath);
		LocationWeather weather = WeatherDbManager.getInstance().createCurrentWeather(WeatherUtils.ForecastType.CURRENT_WEATHER);
		if (!WeatherUtils.isLoaded(weather)) {
			return;
		}
		WeatherLocation location = WeatherUtils.locationOf(weather);

		CurrentWeather currentWeather = WeatherUtils.currentWeatherOf(weather);
		WeatherUnit units = UserSettings.getInstance().getTemperatureUnit();
		// Joins the temperature formatted in the user's unit with that unit's symbol text.
		String temperatureOnDevice = String.format("%s%s", currentWeather.formatTemperature(units), activity.getText(units.getSymbolResId()));
		boolean isDaytime;
		// Without stored day data, day or night is worked out from the corrected server clock.
		if (!currentWeather.hasDayData())
			isDaytime = currentWeather.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis());
		else
			isDaytime = currentWeather.isDaytime();

		// The condition carries a Fahrenheit temperature in addition to the one in the user's
		// unit.
		final WeatherCondition condition = new WeatherCondition(AppConfig.getInstance().isOemStore(), currentWeather.getWeatherText(isDaytime), currentWeather.formatTemperature(WeatherUnit.FAHRENHEIT), temperatureOnDevice, currentWeather.getTimestamp(), location.getCity(), location.getLatitude(),location.getLongitude());

		intent.putExtra("weather_condition", condition);
		activity.startActivity(intent);

		super.onPostExecute(filePath);
	}
}
