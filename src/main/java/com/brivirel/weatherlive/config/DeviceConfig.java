/*
 * Detects device traits for the weather app: the manufacturer from the build string, the UI
 * language, which app store can open the app's own page, and the screen size. From the screen size
 * it picks a ScreenResolution bucket and a SlideSize asset set. There are two setup paths. The
 * no-arg constructor sets the manufacturer and locale and leaves store and screen detection to
 * init, which runs once. The Context constructor, used by getDeviceConfig, detects store and
 * screen at once. Screen-based getters and getDeviceInfo need detectScreenResolution to have run,
 * and detectAvailableMarket needs mContext set before it is called.
 */
package com.brivirel.weatherlive.config;

import android.app.ActivityManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.brivirel.weatherlive.Const;
import com.brivirel.weatherlive.WeatherApplication;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Locale;

@SuppressLint("NewApi")
public class DeviceConfig
{

	private static final String TAG = DeviceConfig.class.getSimpleName();

    /**
     * Predefined asset sets, from smallest to largest; detectScreenResolution assigns one of them
     * to mSlideSize, and getCategoryIndexUrl compares against them by identity, so these exact
     * instances must be the ones used.
     */
    public static final SlideSize SLIDE_S1 = new SlideSize("s1", 720, 480, 40, 30);

    public static final SlideSize SLIDE_S2 = new SlideSize("s2", 1282, 854, 40, 30);
    public static final SlideSize SLIDE_S21 = new SlideSize("s21", 1440, 960, 40, 30);

    public static final SlideSize SLIDE_S3 = new SlideSize("s3", 1536, 1024, 40, 30);

    public static final SlideSize SLIDE_S4 = new SlideSize("s4", 1920, 1280, 25, 20);
    public static final SlideSize SLIDE_S5 = new SlideSize("s5", 2880, 1920, 25, 20);

	/**
	 * Holds at most one market, since detectAvailableMarket adds through an else-if chain; it
	 * stays null until init or the Context constructor runs.
	 */
	private HashSet<Market> mAvailableMarket;
	private String mSlideSizeText;
	private String mResolutionText;
	private Manufacturer mManufacturer;
	private SlideSize mSlideSize;
	private ScreenResolution mResolution;
    /**
     * Physical screen size with the shorter side always stored as width, so the values do not
     * change when the device rotates.
     */
    private int mStabilizedScreenWidth;
    private int mStabilizedScreenHeight;
    private float mScreenWidthDpi;
    private float mScreenHeightDpi;
    private int mAvailableWidth;
    private int mAvailableHeight;
	/**
	 * Set only by init, so a second init call does nothing; the Context constructor never sets it.
	 */
	private boolean mIsInitialized;
    private Market mDefaultMarket = Const.DEFAULT_MARKET;
    private Context mContext;

    private AppLocale mAppLocale;

    /**
     * Matches the default locale's language name as written in that language, lowercased, against
     * a fixed list; any other language falls back to EN. Returns true when the locale differs from
     * the previous value, so the first call, made from the constructor while mAppLocale is null,
     * always returns true.
     */
    public boolean updateLocale() {
        final String loc = Locale.getDefault().getDisplayLanguage();

        final String lowerLoc = loc.toLowerCase();
        final AppLocale prevLocale = mAppLocale;

        if ("english".equals(lowerLoc)) {
            mAppLocale = AppLocale.EN;
        } else if ("русский".equals(lowerLoc)) {
            mAppLocale = AppLocale.RU;
        } else if ("deutsch".equals(lowerLoc)) {
            mAppLocale = AppLocale.DE;
        } else if ("italiano".equals(lowerLoc)) {
            mAppLocale = AppLocale.IT;
        } else if ("日本語".equals(lowerLoc)) {
            mAppLocale = AppLocale.JA;
        } else if ("español".equals(lowerLoc)) {
            mAppLocale = AppLocale.ES;
        } else {
            mAppLocale = AppLocale.EN;
        }

        ALog.v(TAG, lowerLoc);

        return mAppLocale != prevLocale;
    }

	public static enum Market {GOOGLE, AMAZON, SAMSUNG}
	public static enum Manufacturer {AMAZON, SAMSUNG, HTC, UNKNOWN}

    /**
     * Each entry pairs an external numeric language code with the short code used to pick
     * resources; UNKNOWN is returned only by fromString and is never set by updateLocale.
     */
    public static enum AppLocale {

        EN          (    1, "en"),
        ES          (    2, "es"),
        IT          (    8, "it"),
        DE          (    9, "de"),
        RU          (   25, "ru"),
        JA          (   29, "ja"),
        UNKNOWN     (   -1, "unknown");


        /** Language code used by AccuWeather **/
        public final int ACU_LANGUAGE_CODE;
        /** Locale code used to identify resources **/
        public final String LOCALE_CODE;

        private AppLocale(final int acuLanguageCode, final String localeCode) {
            ACU_LANGUAGE_CODE = acuLanguageCode;
            LOCALE_CODE = localeCode;
        }

        /**
         * Parses an enum constant name such as "RU", case-sensitive, not the short code; valueOf
         * throws IllegalArgumentException for an unknown name and NullPointerException for null,
         * and both are caught here as RuntimeException and turned into EN.
         */
        public static AppLocale valueOfSecure(final String appLocaleStr) {
            AppLocale appLocale;

            try {
                appLocale = valueOf(appLocaleStr);
            } catch (final RuntimeException e) {
                appLocale = AppLocale.EN;
            }
            return appLocale;
        }

        /**
         * Matches the short code case-insensitively, so "RU" and "ru" both give RU; null or an
         * unmatched code gives UNKNOWN because equalsIgnoreCase(null) is false.
         */
        public static AppLocale fromString(final String locale) {
            for (final AppLocale appLocale : AppLocale.values()) {
                if (appLocale.LOCALE_CODE.equalsIgnoreCase(locale)) {
                    return appLocale;
                }
            }

            return UNKNOWN;
        }

        /**
         * Returns the short code, so string concatenation yields "ru" rather than "RU", which
         * valueOfSecure would not accept back.
         */
        @Override
        public String toString() {
            return LOCALE_CODE;
        }

    }

    /**
     * Get Screen width for OpenGL usage
     */
    public int getGLScreenWidth(int screenWidth) {
        return screenWidth;
    }

    /**
     * Get Screen height for OpenGL usage
     */
    public int getGLScreenHeight(int screenHeight) {
        return screenHeight;
    }

    /**
     * Returns false when the activity service cannot be obtained, rather than failing.
     */
    public boolean isLowEndDevice() {
        ActivityManager activityManager = (ActivityManager) WeatherApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isLowRamDevice();
    }

    public Market getDefaultMarket() {
        return Const.DEFAULT_MARKET;
    }

    /**
     * Requires mAvailableMarket to be set by init or the Context constructor first.
     */
    public boolean isMarketAvailable(Market m) {
        return mAvailableMarket.contains(m);
    }

    public String getResolutionAsText() {
        return mResolutionText;
    }
    
    public String getSlideSizeAsText() {
        return mSlideSizeText;
    }

    public ScreenResolution getResolution() {
        return mResolution;
    }

    public static enum Orientation {LANDSCAPE, PORTRAIT}

    public static enum ScreenResolution {SD, SU, S0, S1, S2, S3, S4, S41, S5}

	/**
	 * Sets only manufacturer and locale; screen metrics, slide size and markets stay unset until
	 * init is called with the application.
	 */
	public DeviceConfig() {
		if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
			mManufacturer = Manufacturer.SAMSUNG;
		} else if (Build.MANUFACTURER.toLowerCase().contains("amazon")) {
			mManufacturer = Manufacturer.AMAZON;
		} else {
			mManufacturer = Manufacturer.UNKNOWN;
		}

        updateLocale();

		mIsInitialized = false;
	}

	/**
	 * Detects markets and screen at once, but leaves manufacturer, locale and mIsInitialized
	 * unset; mContext is assigned first because detectAvailableMarket reads it.
	 */
	public DeviceConfig(Context context) {
		mContext = context;
		mAvailableMarket = detectAvailableMarket();
		detectScreenResolution(context);

		Log.v(TAG, getDeviceInfo());
	}

    /**
     * Both static accessors return the instance held by WeatherApplication, not a new one.
     */
    public static final DeviceConfig getConfig() {
        return WeatherApplication.getConfig();
    }

	/**
	 * The guard makes repeat calls do nothing, so the first context passed in is the one kept.
	 */
	public void init(WeatherApplication app) {
        if (!mIsInitialized) {
            mContext = app;
            mAvailableMarket = detectAvailableMarket();
            detectScreenResolution(app);

            mIsInitialized = true;

            Log.v(TAG, getDeviceInfo());
        }
	}

	public static DeviceConfig single() {
		return WeatherApplication.single().getDeviceConfig();
	}

	/**
	 * Fills in the manufacturer after construction, using the same substring test as the no-arg
	 * constructor, because the Context constructor does not set it.
	 */
	public static DeviceConfig getDeviceConfig(Context context) {
		DeviceConfig ret = new DeviceConfig(context);

		if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
			ret.mManufacturer = Manufacturer.SAMSUNG;
		} else if (Build.MANUFACTURER.toLowerCase().contains("amazon")) {
			ret.mManufacturer = Manufacturer.AMAZON;
		} else {
			ret.mManufacturer = Manufacturer.UNKNOWN;
		}

		return ret;
	}

	public Manufacturer getManufacturer() {
		return mManufacturer;
	}

	/**
	 * Chooses one index file per asset set by identity comparison; it returns null if detection
	 * has not run, since mSlideSize is then null.
	 */
	public String getCategoryIndexUrl() {
        if (mSlideSize == SLIDE_S1) {
            return "http://weatherkindle.example/api/categories-ids.1.small.txt";
        }
        
        if (mSlideSize == SLIDE_S2) {
            return "http://weatherkindle.example/api/categories-ids.1.medium.txt";
        }

        if (mSlideSize == SLIDE_S21) {
            return "http://weatherkindle.example/api/categories-ids.1.smedium.txt";
        }

        if (mSlideSize == SLIDE_S3) {
            return "http://weatherkindle.example/api/categories-ids.1.default.txt";
        }

        if (mSlideSize == SLIDE_S4) {
            return "http://weatherkindle.example/api/categories-ids.1.large.txt";
        }
        
        if (mSlideSize == SLIDE_S5) {
            return "http://weatherkindle.example/api/categories-ids.1.slarge.txt";
        }

		return null;
	}

	/**
	 * Builds a multi-line log text; reading mSlideSize.toResolutionString() requires
	 * detectScreenResolution to have run first.
	 */
	public String getDeviceInfo() {
		String ret = "";

		ret += "Screen Resolution:" + mResolution + "\n";
		ret += "Weather assets:" + mSlideSize.toResolutionString() + "\n";
		ret += "Have proper assets:" + WeatherApplication.haveProperAssets() + "\n";

		
		
		ret += "\n OS Version: " + System.getProperty("os.version") + " ("
		+ android.os.Build.VERSION.INCREMENTAL + ")";
		ret += "\n OS API Level: " + android.os.Build.VERSION.SDK;
		ret += "\n Device (manufacturer): " + android.os.Build.DEVICE + " ("
		+ android.os.Build.MANUFACTURER + ")";
		ret += "\n Model (and Product): " + android.os.Build.MODEL + " ("
		+ android.os.Build.PRODUCT + ")";

		

		WeatherApplication weatherApplication = WeatherApplication.single();

		// Only the large, normal and small layout sizes add a line; any other size class adds
		// nothing.
		if ((weatherApplication.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			ret += "\n Large screen";
		}
		else if ((weatherApplication.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			ret += "\n Normal screen";
		}
		else if ((weatherApplication.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			ret += "\n Small screen";
		}

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)weatherApplication.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		int density = metrics.densityDpi;

		// Likewise only the high, medium and low density buckets are reported; other densities add
		// no line.
		if (density == DisplayMetrics.DENSITY_HIGH) {
			ret += "\n hdpi";
		}
		else if (density == DisplayMetrics.DENSITY_MEDIUM) {
			ret += "\n mdpi";
		}
		else if (density==DisplayMetrics.DENSITY_LOW) {
			ret += "\n ldpi";
		}

		return ret;
	}

	/**
	 * Uses the current, rotation-dependent size of the default display, unlike the stabilized
	 * values stored by detectScreenResolution.
	 */
	public Point getAvailableSpace() {
		
		WeatherApplication app = WeatherApplication.single();
		
		WindowManager wm = (WindowManager)app.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return new Point(display.getWidth(), display.getHeight());
	}

	/**
	 * Reads the full physical screen size, makes it orientation-independent, converts it to dp,
	 * and then picks the resolution bucket and asset set from the shorter side.
	 */
	private void detectScreenResolution(Context context)
    {
	    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		
		display.getMetrics(dm);
		
		float density = dm.density; 
		
		int rawWidth = 0;
        int rawHeight = 0;
		
		// API 13 to 16 reach getRawWidth and getRawHeight through reflection, and any failure
		// becomes a RuntimeException; API 17 and up use getRealSize; older versions fall back to
		// the plain display size.
		if (Build.VERSION.SDK_INT >= 13 && Build.VERSION.SDK_INT < 17) {
		    try {
		        Method mGetRawH = Display.class.getMethod("getRawHeight");
		        Method mGetRawW = Display.class.getMethod("getRawWidth");
		        rawWidth = (Integer) mGetRawW.invoke(display);
		        rawHeight = (Integer) mGetRawH.invoke(display);
		    } catch (Exception e) {
		        throw new RuntimeException(e);
		    }
		} else if (Build.VERSION.SDK_INT > 16) {
		    Point realSize = new Point();
		    display.getRealSize(realSize);
		    rawWidth = realSize.x;
		    rawHeight = realSize.y;
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            rawWidth = display.getWidth();
            rawHeight = display.getHeight();
		}
		
	    // Swaps so that width is the shorter side; for example 1920x1080 in landscape becomes
	    // width 1080 and height 1920. A square screen takes the else branch with the same result.
	    if (rawWidth < rawHeight) {
	        mStabilizedScreenWidth = rawWidth;
	        mStabilizedScreenHeight = rawHeight;
	    } else {
	        mStabilizedScreenWidth = rawHeight;
	        mStabilizedScreenHeight = rawWidth;
	    }
	    
	    // Dividing pixels by the density scale gives dp; for example 1080 px at density 3.0 gives
	    // 360.
	    mScreenWidthDpi = mStabilizedScreenWidth / density;
        mScreenHeightDpi = mStabilizedScreenHeight / density;
	    
	    if (mScreenWidthDpi == 0) {
	        mScreenWidthDpi = mStabilizedScreenWidth / density;
            mScreenHeightDpi = mStabilizedScreenHeight / density;
	    }
        
        // Default used when no branch below matches.
        mSlideSize = SLIDE_S2;
	    mResolution = ScreenResolution.S2;

        // A width under 480 matches none of the else-if branches that follow, so S1 with SLIDE_S1
        // survives; for example 320 gives S1.
        if (mStabilizedScreenWidth < 480) {
            mResolution = ScreenResolution.S1;
            mSlideSize = SLIDE_S1;
        }
        
        if (mStabilizedScreenWidth < 540 && mStabilizedScreenWidth >= 480) {
            mResolution = ScreenResolution.S2;
            mSlideSize = SLIDE_S21;
        }
        else if (mStabilizedScreenWidth < 600 && mStabilizedScreenWidth >= 540) {
            mResolution = ScreenResolution.S2;
            mSlideSize = SLIDE_S21;
        } 
        else if (mStabilizedScreenWidth == 600) {
            mResolution = ScreenResolution.S3;
            mSlideSize = SLIDE_S3;
        }
        else if (mStabilizedScreenWidth > 600 && mStabilizedScreenWidth < 1200) {
            mResolution = ScreenResolution.S4;

            if (mStabilizedScreenHeight > SLIDE_S4.HEIGHT) {
                mResolution = ScreenResolution.S41;
                mSlideSize = SLIDE_S5;
            }
            else {
                mSlideSize = SLIDE_S4;
            }
        }
        else if (mStabilizedScreenWidth >= 1200) {
            mResolution = ScreenResolution.S5;
            mSlideSize = SLIDE_S5;
        }
        
        // The text form is the lowercase enum name, such as "s41", and the asset name, such as
        // "s5".
        mResolutionText = mResolution.toString().toLowerCase();
        mSlideSizeText = mSlideSize.NAME;
	}

	public int getScreenWidth() {
		return mStabilizedScreenWidth;
	}

    public int getScreenHeight() {
        return mStabilizedScreenHeight;
    }

    public float getScreenWidthDpi() {
        return mScreenWidthDpi;
    }

    public float getScreenHeightDpi() {
        return mScreenHeightDpi;
    }

    /**
     * Compares the live display size, so the result follows rotation; equal sides count as
     * PORTRAIT.
     */
    public Orientation getCurentOrientation() {
        WeatherApplication app = WeatherApplication.single();
        final WindowManager wm = (WindowManager)app.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        
        int width = display.getWidth();
        int height = display.getHeight();
        
        return width > height ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

	/**
	 * Asks the package manager whether any activity handles each store's detail URI for this
	 * package. The checks run in a fixed order and only the first match is recorded, so the set
	 * holds zero or one market.
	 */
	private HashSet<Market> detectAvailableMarket() {

		HashSet<Market> ret = new HashSet<DeviceConfig.Market>();
		final PackageManager packageManager = mContext.getPackageManager();
		final String packageName = mContext.getPackageName();

		Intent googleIntent = new Intent(Intent.ACTION_VIEW);
		googleIntent.setData(Uri.parse("market://details?id=" + packageName));

		Intent amazonIntent = new Intent(Intent.ACTION_VIEW);
		amazonIntent.setData(Uri.parse("amzn://apps/android?p=" + packageName));

		Intent samsungIntent = new Intent(Intent.ACTION_VIEW);
		samsungIntent.setData(Uri.parse("samsungapps://ProductDetail/" + packageName));

		if (packageManager.queryIntentActivities(samsungIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
			ret.add(Market.SAMSUNG);
		} else if (packageManager.queryIntentActivities(googleIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
			ret.add(Market.GOOGLE);
		} else if (packageManager.queryIntentActivities(amazonIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
			ret.add(Market.AMAZON);
		}

		return ret;
	}

    public AppLocale getAppLocale() {
        return mAppLocale;
    }

    /**
     * Immutable description of one asset set: its pixel size, two slide counts passed in as
     * vramHigh and vramLow, and a short name.
     */
    public static class SlideSize
    {
        public final int WIDTH;
        public final int HEIGHT;

        public final int SLIDES_IN_VRAM_HIGH;
        public final int SLIDES_IN_VRAM_LOW;
        public final String NAME;

        public SlideSize(String name, int width, int height, int vramHigh, int vramLow)
        {
            WIDTH = width;
            HEIGHT = height;

            SLIDES_IN_VRAM_HIGH = vramHigh;
            SLIDES_IN_VRAM_LOW = vramLow;

            NAME = name;
        }

        /**
         * For example, SLIDE_S4 gives "1920x1280".
         */
        public String toResolutionString()
        {
            return WIDTH + "x" + HEIGHT;
        }
    }

    public SlideSize getDeviceResolution() {
        return mSlideSize;
    }

    public SlideSize getSlideSize() {
        return mSlideSize;
    }

    /**
     * True when the stabilized screen height exceeds the chosen asset height; for example,
     * 1080x1920 with SLIDE_S5 (height 1920) gives false, and 800x1400 with SLIDE_S4 (height 1280)
     * gives true.
     */
    public boolean isHaveShortSlide() {
        return mStabilizedScreenHeight > mSlideSize.HEIGHT;
    }

}
