/*
 * Gathers device facts once, into a lazily built single instance: manufacturer, the store that can
 * open this app's listing, locale language, television mode, portrait-normalised screen pixels and
 * dp sizes, a screenshot size class, an image size, the system layout size with its diagonal, and
 * a density bucket. The constructor's screen steps read the display and metrics it fetches first.
 * Most getters return these cached values, while getOrientation and isStoreInstalled query the
 * system on each call.
 */
package com.brivirel.weatherlive.scale;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.AppStore;
import com.brivirel.weatherlive.config.Density;
import com.brivirel.weatherlive.config.ImageSize;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.config.Orientation;
import com.brivirel.weatherlive.config.ScreenSize;
import com.brivirel.weatherlive.config.ScreenshotSuffix;
import com.brivirel.weatherlive.config.StoreVendor;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Locale;

@SuppressLint("NewApi")
public class DeviceConfig {

	/**
	 * True in two cases: the app is configured for an OEM store but is not an OEM build, or no su
	 * file is found and the shouldUseGpFullLc preference is set.
	 */
	public static boolean isRestrictedDevice() {
		return (AppConfig.getInstance().isOemStore() && !AppConfig.getInstance().isOemBuild())
				|| (!isRooted() && AppPreferences.getInstance().shouldUseGpFullLc());
	}

	/**
	 * Returns true as soon as a file named su exists in any listed directory; only its existence
	 * is checked.
	 */
	public static boolean isRooted() {
		String[] paths = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/",
				"/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};

		for (String path : paths) {
			if (new File(path + "su").exists()) {
				return true;
			}
		}
		return false;
	}

	private static DeviceConfig instance;

	/**
	 * Built on the first call from the application object; the second null check inside the lock
	 * makes threads that queued on it reuse the first instance.
	 */
	public static DeviceConfig getInstance() {
		if (instance == null) {
			synchronized (DeviceConfig.class) {
				if (instance == null) {
					instance = new DeviceConfig(WeatherApplication.getInstance());
				}
			}
		}
		return instance;
	}

	private ScreenshotSuffix sizeClass;
	private ImageSize screenSize;
	private StoreVendor manufacturer;
	private Language language;
	private HashSet<AppStore> stores;
	private Density densityBucket;

	private ScreenSize layoutSize;
	private double diagonalInches;
	private boolean television;

	private float widthDp;
	private float heightDp;

	private final DisplayMetrics metrics;
	private final Display display;

	private Point screenPixels;
	private Context context;

	private DeviceConfig(Context context){
		this.context = context;
		this.updateManufacturer();
		this.stores = getAvailableStores();
		this.updateLanguage();

		// Display and metrics must be set before updateScreenSize, updateSizeClass and
		// updateDensityBucket run, since all three read them.
		display = ((WindowManager)
				this.context
						.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        UiModeManager um = (UiModeManager) WeatherApplication.getInstance().getSystemService(Context.UI_MODE_SERVICE);
        // Television mode is read only here, so isTelevision and the checks built on it keep this
        // value.
        television = um.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        
		this.updateManufacturer();
        this.updateScreenSize();
		this.updateSizeClass();
		this.updateDensityBucket();
	}

	/**
	 * Probes whether an activity can open this app's listing by URI scheme. The vendor scheme is
	 * tried first and the market scheme only if it fails, so the set holds at most one store, or
	 * none.
	 */
	private HashSet<AppStore> getAvailableStores(){
		HashSet<AppStore> set = new HashSet<AppStore>();

		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();

		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse("market://details?id=" + packageName));

		Intent samsungIntent = new Intent(Intent.ACTION_VIEW);
		samsungIntent.setData(Uri.parse("samsungapps://ProductDetail/" + packageName));

		if(pm.queryIntentActivities(samsungIntent,
				PackageManager.MATCH_DEFAULT_ONLY).size() > 0){
			set.add(AppStore.SAMSUNG);
		} else if(pm.queryIntentActivities(marketIntent,
				PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
			set.add(AppStore.GOOGLE);
		}
		return set;
	}

	private void updateDensityBucket(){
		// Only exact densityDpi values map to a bucket; any other value, such as 420, leaves
		// densityBucket null.
		int code = (int) metrics.densityDpi;
		
        if(code == 640)
        	densityBucket = Density.XXXHIGHT_640;
        else if (code == 560)
        	densityBucket = Density.XXXHIGHT_560;
        else if (code == 480)
        	densityBucket = Density.XXHIGHT;
        else if (code == 320)
        	densityBucket = Density.XHIGHT;
        else if (code == 240)
        	densityBucket = Density.HIGHT;
        else if (code == 213)
        	densityBucket = Density.TV;
        else if (code == 160)
        	densityBucket = Density.MEDIUM;
        else if (code == 120)
        	densityBucket = Density.LOW;
	}

	private void updateManufacturer(){
		if(Build.MANUFACTURER.toLowerCase(Locale.ENGLISH)
                .contains("samsung"))
			this.manufacturer = StoreVendor.SAMSUNG;
        else if(Build.MANUFACTURER.toLowerCase(Locale.ENGLISH)
                .contains("amazon"))
        	this.manufacturer = StoreVendor.AMAZON;
        else
        	this.manufacturer = StoreVendor.UNKNOWN;
	}

	private void updateScreenSize(){
		//fixed portrait metrics
		Point size = getRealScreenSize();

		// The shorter side becomes the width, so later values don't depend on how the device is
		// held. Example: a landscape 1920x1080 reading gives 1080x1920, and at density 3.0 that is
		// 360 by 640 dp.
		if(size.x < size.y)
			this.screenPixels = size;
		else
			this.screenPixels = new Point(size.y, size.x);

		this.widthDp = screenPixels.x/metrics.density;
		this.heightDp = screenPixels.y/metrics.density;

		ScreenshotSuffix sw = ScreenshotSuffix.S2;

        // The class comes from the portrait width alone, except between 641 and 1199 pixels.
        // Example: width 1080 gives S41 when the height exceeds ImageSize.S4's height, and S4
        // otherwise; widths 480 to 599 both give S2.
        if (screenPixels.x < 480) {
            sw = ScreenshotSuffix.S1;
        } else if (screenPixels.x < 540 && screenPixels.x >= 480) {
            sw = ScreenshotSuffix.S2;
        }else if (screenPixels.x < 600 && screenPixels.x >= 540) {
            sw = ScreenshotSuffix.S2;
        }else if (screenPixels.x >= 600 && screenPixels.x <= 640) {
            sw = ScreenshotSuffix.S3;
        } else if (screenPixels.x > 640 && screenPixels.x < 1200) {
            if (screenPixels.y > ImageSize.S4.height && screenPixels.x > 900) {
                sw = ScreenshotSuffix.S41;
            } else sw = ScreenshotSuffix.S4;
        } else if (screenPixels.x >= 1200 && screenPixels.x < 1440) {
            sw = ScreenshotSuffix.S5;
        }else if (screenPixels.x >= 1440) {
            sw = ScreenshotSuffix.S6;
        }

        this.sizeClass = sw;
		this.screenSize = ImageSize.smallestFitting(screenPixels.x, screenPixels.y);
	}

	private void updateSizeClass(){
		// The mask keeps only the size bits of screenLayout; any value beyond the four known sizes
		// maps to UNKNOWN.
		int screenLayout = (this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

		if(screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			this.layoutSize = ScreenSize.XLARGE;
		else if(screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE)
			this.layoutSize = ScreenSize.LARGE;
		else if(screenLayout == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			this.layoutSize = ScreenSize.NORMAL;
		else if(screenLayout == Configuration.SCREENLAYOUT_SIZE_SMALL)
			this.layoutSize = ScreenSize.SMALL;
		else
			this.layoutSize = ScreenSize.UNKNOWN;


		// Pixel counts divided by per-axis dpi give inches. Example: 1080x1920 at 480 dpi gives
		// 2.25 and 4.0, and sqrt(5.0625 + 16) is about 4.59. This uses the metrics' pixel counts,
		// not screenPixels.
		this.diagonalInches = Math.sqrt(
				Math.pow(metrics.widthPixels / metrics.xdpi, 2)
						+ Math.pow(metrics.heightPixels/metrics.ydpi, 2)
		);
	}

	@SuppressLint("NewApi")
	private Point getRealScreenSize(){
		Point res = new Point();
		// API 17 and up read the full size with getRealSize. Older versions look up getRawWidth
		// and getRawHeight by reflection, and any failure is rethrown unchecked, which also fails
		// the constructor and getInstance.
		if(Build.VERSION.SDK_INT >= 17)
			this.display.getRealSize(res);
		else
			try {
		        Method getRawW = Display.class.getMethod("getRawWidth");
				Method getRawH = Display.class.getMethod("getRawHeight");

		        res.x = (Integer) getRawW.invoke(this.display);
		        res.y = (Integer) getRawH.invoke(this.display);
			} catch (Exception ex){
		        throw new RuntimeException(ex);
			}
		return res;
	}

	public boolean updateLanguage(){
		// Unknown language and region pairs fall back to EN. The result tells callers whether the
		// language differs from the one held before this call.
		Locale locale = Locale.getDefault();
		Language last = this.language;

		this.language = Language.fromNameAndRegion(
				locale.getLanguage(),
				locale.getCountry()
		);

		if(this.language == Language.UNKNOWN)
			this.language = Language.EN;

		return this.language != last;
	}

	public boolean isStoreInstalled(AppStore store){
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();

		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		// Builds a URI from the store's own prefix and this package name; true when at least one
		// activity can handle it.
		marketIntent.setData(Uri.parse(store.urlPrefix + packageName));

		return !pm.queryIntentActivities(marketIntent,
				PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public String getCategoriesUrl(){
		String deviceSuffix = "small";

		// Any image size not listed in the switch keeps the "small" suffix.
		switch(this.screenSize){

			case S2:
				deviceSuffix = "medium";
				break;

			case S21:
				deviceSuffix = "smedium";
				break;

			case S3:
				deviceSuffix = "default";
				break;

			case S4:
				deviceSuffix = "large";
				break;

			case S5:
				deviceSuffix = "slarge";
				break;

			case S6:
				deviceSuffix = "xlarge";
				break;
		}

		return String.format(Locale.US, "https://categories.forecast.example/api/categories?version=%s&device=%s", "6.20",deviceSuffix);
	}

	public Orientation getOrientation(){
		// Reads the real size afresh on each call, unlike screenPixels, which is fixed at
		// construction; a square screen counts as portrait.
		Point size = getRealScreenSize();

		if(size.x > size.y)
			return Orientation.LANDSCAPE;

		return Orientation.PORTRAIT;
	}

	public AppStore getCurrentStore(){
		return AppConfig.getInstance().getStoreType();
	}

	public String getDeviceDescription(){
		// The resolution shown is the portrait-normalised screenPixels, so width never exceeds
		// height.
		return "\n\n\n--------"
		+ "\n"
		+ "App version: 6.20 (121)"
		+ "\n"
		+ "Screen Resolution: " + screenPixels.x + "x" + screenPixels.y
		+ "\n"
		+ "OS Version: " + Build.VERSION.RELEASE
		+ "\n"
		+ "OS API Level: " + Build.VERSION.SDK_INT
		+ "\n"
		+ "Device: " + Build.DEVICE + " [" + Build.MANUFACTURER + "]"
		+ "\n"
		+ "Model: " + Build.MODEL + " [" + Build.PRODUCT + "]";
	}

	public StoreVendor getManufacturer() {
		return manufacturer;
	}

	public ScreenshotSuffix getLayoutSize() {
		// Returns the screenshot size class from updateScreenSize, not the system layoutSize.
		return sizeClass;
	}

	public int getScreenHeight(){
		return this.screenPixels.y;
	}

	public double getDiagonalInches() {
		return diagonalInches;
	}

	public int getScreenWidth(){
		return this.screenPixels.x;
	}

	public ImageSize getScreenSize() {
		return screenSize;
	}

	public String getScreenSizeName(){
		return screenSize.label;
	}

	/**
	 * @return true for screens longer than 16:9, which have their own "_wide" dimens.
	 */
	public boolean isWideScreen() {
		// The threshold is about 1.788. Example: 360x640 dp gives 1.778 and is not wide; 360x760
		// dp gives 2.11 and is.
		return heightDp / widthDp > 16f / 9f + 0.01f;
	}

	public boolean isTablet(){
		// Uses the system layout size class; large and xlarge screens count as tablets.
		return layoutSize == ScreenSize.LARGE || layoutSize == ScreenSize.XLARGE;
	}

    public boolean isTelevision(){
        return television;
    }

	/**
	 * Rate and share need a store and a share target, which a television lacks.
	 */
	public boolean isRateAndShareHidden() {
		return television;
	}

	/**
	 * The landscape side panel has room only on tablet screens.
	 */
	public boolean isPanelAvailable() {
		return isTablet();
	}

	/**
	 * The forecast selector is touch-driven, so it is hidden on a television.
	 */
	public boolean isSelectorHidden() {
		return television;
	}

	public Language getLanguage() {
		return language;
	}

	public float dpToPx(float pxValue) {
    	// Treats the argument as dp and scales it by the current resources' density. Example: at
    	// density 3.0, 10 gives 30.
    	return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxValue, context.getResources().getDisplayMetrics());
    }
}
