/*
 * Keeps one process-wide session that tracks which activity of the host app is in front and
 * decides when a message activity may be launched. init stores the keys and the Application
 * context, builds the instance with its background handler thread, then starts a thread that sets
 * up the image cache and SDCardVault; initiated() blocks callers until that setup has succeeded.
 * Host activities report onResume, onPause and onDestroy: onResume records the current activity
 * and task and, when nothing is queued or suppressed, posts message 1 to the handler. showActivity
 * launches an intent at once when allowed, or queues it in pendingTasks until allowShowMessage
 * drains them. Shown and future compain lists, the first-run time and the run count are kept in
 * SDCardVault as strings, and getCommonParams gathers device and app fields for requests.
 */
package com.brivirel.AppMessagesSDK;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public entry points are static and act on the single instance built by init, so init must
 * run before any lifecycle call that dereferences instance.
 */
public class AppMessagesSession {

	/**
	 * Outcome the message activity reports to onActivityResult: OK forwards its Message to the
	 * handler, while BACK and CANCEL only clear the paused-activity marker.
	 */
	static enum RESULT {
		BACK, CANCEL, OK
	}

	/**
	 * Chosen in init from Build.MANUFACTURER: AMAZON when it equals "amazon" ignoring case, GOOGLE
	 * for any other value.
	 */
	static enum MarketType {
		AMAZON, GOOGLE
	};

	protected static final String API_URL = "http://appmessages.example/api";

	/**
	 * Set by init and sent as applicationCode in getCommonParams.
	 */
	protected static String APP_SDK_KEY;
	protected static String SECRET_KEY;

	private static final String APP_SDK_VERSION = "2.0";

	/**
	 * Gates most Log.d calls; the null-context line in isOnline is logged regardless.
	 */
	protected static boolean DEBUG_MODE = false;

	/**
	 * Checked by the lifecycle and permission entry points, which return at once while it is
	 * false; init does not check it.
	 */
	private static boolean SDK_ENABLED = true;

	protected static Context mAppContext;

	protected static AppMessagesSession instance;

	/**
	 * Bit mask tested against the Configuration constants, where portrait is 1 and landscape is 2,
	 * so a value of 3 makes both supportPortrait and supportLandscape true.
	 */
	protected static int mOrientation;

	/**
	 * True only while the initializer thread holds the mLazyInitiated lock; onResume reads it so
	 * it does not start a second initializer while one is running.
	 */
	private static volatile boolean mLazyInitiateInProgress = false;

	/**
	 * Serves both as the success flag and as the monitor: initiated() waits on it and the
	 * initializer notifies all waiters after each attempt, whether or not it succeeded.
	 */
	private static final AtomicBoolean mLazyInitiated = new AtomicBoolean(false);

	protected static MarketType mMarket;

	/**
	 * Weak so the session does not keep the last resumed activity alive; get() returns null once
	 * that activity has been collected.
	 */
	private WeakReference<Context> mpCurrentContext = new WeakReference<Context>(
			null);

	/**
	 * Simple class name of the last resumed activity, compared with mPausedContext to tell whether
	 * that same activity is paused right now.
	 */
	private String mCurrentContext = null;

	/**
	 * Set by onPause; cleared by onResume, by onDestroy when the task has changed, and by BACK or
	 * CANCEL results. While it equals mCurrentContext, showActivity queues instead of launching.
	 */
	private String mPausedContext = null;

	/**
	 * Guards mCurrentContext, mpCurrentContext, mPausedContext and pauseTime, which are read and
	 * written together.
	 */
	private final Object syncContext = new Object();

	/**
	 * Time of the last onPause in milliseconds; onResume uses it to expire mPreventNextOpenApp
	 * after 3000 ms.
	 */
	private long pauseTime = 0;

	/**
	 * Serializes the read-modify-write steps on the run count and the first-run time.
	 */
	protected final Object SDCardSync = new Object();

	/**
	 * Set by allowShowMessage and cleared by denyShowMessage, including the call from onDestroy;
	 * while false, showActivity queues its work.
	 */
	private final AtomicBoolean mShowMessageAccepted = new AtomicBoolean(false);

	/**
	 * Set by preventNextWindowOpen; while it holds and the last pause is no older than 3000 ms,
	 * onResume does not post message 1.
	 */
	private final AtomicBoolean mPreventNextOpenApp = new AtomicBoolean(false);

	/**
	 * Set just before a message activity is started so that the resume, pause and destroy events
	 * it causes are skipped; the next onResume or messageAccepted clears it.
	 */
	private final AtomicBoolean mMessageActive = new AtomicBoolean(false);

	/**
	 * Id of the top task captured at each onResume; onPause and onDestroy compare the current top
	 * task with it to detect that the app has left its task.
	 */
	private volatile static int mCurrentTaskID;

	protected ArrayList<String> mRemoteInstalledList = new ArrayList<String>();

	protected JSONArray mRemotePromoList = new JSONArray();

	protected JSONArray mRemoteCompains = new JSONArray();

	protected final Object sync = new Object();

	/**
	 * Runnables queued by showActivity, two per message (notifications, then the launch);
	 * allowShowMessage runs and clears them, and a non-empty queue stops onResume from posting
	 * message 1.
	 */
	private final ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

	/**
	 * Runs at background priority; its looper drives mHandler.
	 */
	protected HandlerThread mHandlerThread = new HandlerThread(
			"AppMessagesHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);

	protected AppMessagesHandler mHandler;

	protected AppMessagesSession() {
		// Started before getLooper, since getLooper returns null for a thread that has not started
		// and otherwise waits until the looper exists.
		mHandlerThread.start();
		mHandler = new AppMessagesHandler(mHandlerThread.getLooper(), this);

		mCurrentContext = null;
		mPausedContext = null;
	}

	/**
	 * Must be called with the Application before any other static method; calling it again
	 * replaces the instance, along with its handler thread and all in-memory state.
	 */
	public static void init(Application context, String APP_SDK_KEY,
			String SECRET_KEY, int orientation, boolean debugMode) {

		AppMessagesSession.mAppContext = context;
		AppMessagesSession.APP_SDK_KEY = APP_SDK_KEY;
		AppMessagesSession.SECRET_KEY = SECRET_KEY;
		AppMessagesSession.mOrientation = orientation;
		AppMessagesSession.DEBUG_MODE = debugMode;
		AppMessagesSession.mMarket = ("amazon".equalsIgnoreCase(Build.MANUFACTURER)) ? MarketType.AMAZON
				: MarketType.GOOGLE;
		AppMessagesSession.instance = new AppMessagesSession();

		// Setup runs off the caller's thread; code that needs SDCardVault should go through
		// initiated() first.
		AppMessagesSession.instance.laizyInitiate();
	}

	/**
	 * Does nothing once setup has succeeded. Otherwise it spawns a thread that, holding the
	 * mLazyInitiated lock, sets up the image cache and SDCardVault, and marks success only when
	 * SDCardVault.init returns true, so a failed attempt can be retried from onResume.
	 */
	private void laizyInitiate() {
		if (SDK_ENABLED && !mLazyInitiated.get()) {
			Thread background = new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (mLazyInitiated) {
						mLazyInitiateInProgress = true;
						AppMessagesImageCache.init(mAppContext);
						if (SDCardVault.init(mAppContext, instance.mHandler)) {
							mLazyInitiated.set(true);
						}
						mLazyInitiateInProgress = false;
						// Wakes initiated() callers so they re-check; after a failed attempt they
						// go back to waiting.
						mLazyInitiated.notifyAll();
					}
				}
			});
			background.start();
		}
	}

	/**
	 * Blocks until lazy setup has succeeded and returns false only when the waiting thread is
	 * interrupted. The loop re-checks after each wake-up, because a notify also follows a failed
	 * attempt.
	 */
	protected boolean initiated() {
		while (true) {
			synchronized (AppMessagesSession.mLazyInitiated) {
				if (!AppMessagesSession.mLazyInitiated.get()) {
					try {
						AppMessagesSession.mLazyInitiated.wait();
					} catch (InterruptedException e) {
						return false;
					}
				} else {
					return true;
				}
			}
		}
	}

	public boolean supportPortrait() {
		return (mOrientation & Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_PORTRAIT;
	}

	public boolean supportLandscape() {
		return (mOrientation & Configuration.ORIENTATION_LANDSCAPE) == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Returns the current configuration orientation, not the supported mask stored in
	 * mOrientation.
	 */
	public int getOrientation() {
		return mAppContext.getResources().getConfiguration().orientation;
	}

	/**
	 * Asks for the best enabled provider at coarse accuracy and returns its last known fix; it
	 * returns null when no provider matches or no fix is cached, and never requests a new one.
	 */
	protected Location getLocation() {

		LocationManager lm = (LocationManager) mAppContext.getSystemService(Context.LOCATION_SERVICE);

		Criteria crit = new Criteria();
		crit.setAccuracy(Criteria.ACCURACY_COARSE);
		String provider = lm.getBestProvider(crit, true);

		Location loc = null;
		if (provider != null)
			loc = lm.getLastKnownLocation(provider);

		return loc;
	}

	/**
	 * Falls back to "0" when the package is not found; getShowedAppVerForCompain uses the same "0"
	 * to mean not recorded.
	 */
	protected String getAppVersion() {
		String s = "0";
		try {
			s = mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return s;
	}

	protected int getAppCode() {
		int i = 0;
		try {
			i = mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return i;
	}

	/**
	 * Uses the Wi-Fi MAC, then the telephony device id when the MAC is null or empty, then the
	 * literal "android_id" when both are missing.
	 */
	protected static String getDeviceID() {

		WifiManager wifiMan = (WifiManager) mAppContext.getSystemService(Context.WIFI_SERVICE);
		String MAC = wifiMan.getConnectionInfo().getMacAddress();

		if (MAC == null || MAC.length() == 0) {

			if (DEBUG_MODE)
				Log.d("AppMessagesSDK", "MAC is null?");

			TelephonyManager tm = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
			String IMEI = tm.getDeviceId();
			if (IMEI == null || IMEI.length() == 0) {
				MAC = "android_id";
			} else {
				MAC = IMEI;
			}
		}

		return MAC;
	}

	protected String getLanguage() {
		return mAppContext.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * Unlike getLanguage, which gives only the language such as "en", this includes the country,
	 * as in "en_US".
	 */
	protected String getLanguageWithCountry() {
		return Locale.getDefault().toString();
	}

	protected String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * True when the active network is connected or connecting; setShowedCompain and
	 * increaseAppRuns do nothing unless it returns true.
	 */
	protected static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			if (DEBUG_MODE)
				Log.d("AppMessagesSDK", "Internet connection exist");
			return true;
		}
		if (DEBUG_MODE)
			Log.d("AppMessagesSDK", "No internet connection exist");
		if (mAppContext == null)
			Log.d("AppMessagesSDK", "mAppContext == null");
		return false;
	}

	/**
	 * Builds "WIDTHxHEIGHT", for example "1080x1920"; getSize is used from API 13, and older
	 * versions fall back to the separate width and height getters.
	 */
	protected String getResolution() {

		String resolution;

		WindowManager wm = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

			Point size = new Point();

			display.getSize(size);

			resolution = size.x + "x" + size.y;

		} else {
			int width = display.getWidth(); // deprecated
			int height = display.getHeight(); // deprecated

			resolution = width + "x" + height;

		}

		return resolution;

	}

	/**
	 * The key string's bytes are used directly as the AES key, so a 16-byte key gives AES-128. Any
	 * of the caught exceptions yields an empty array instead of being thrown.
	 */
	protected byte[] AES128Encrypt(String plainText, String key) {

		byte[] encrypted = {};

		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			encrypted = cipher.doFinal(plainText.getBytes());
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}

		return encrypted;
	}

	/**
	 * Inverse of AES128Encrypt with the same key handling; the result is decoded as UTF-8, and ""
	 * is returned when any caught exception occurs.
	 */
	protected String AES128Decrypt(byte[] data, String key) {

		String decrypted = "";

		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] bytes = cipher.doFinal(data);
			decrypted = new String(bytes, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}

		return decrypted;
	}

	/**
	 * Runs only when online. It stamps the current app version on every stored record whose id
	 * matches, or appends {id, AppVer} when none matches, then saves the whole array. For example,
	 * with id 5 absent, it appends {"id":5,"AppVer":"1.2"}.
	 */
	protected void setShowedCompain(int compainId) {
		if (AppMessagesSession.isOnline()) {
			JSONArray compains = getShowedCompains();
			boolean found = false;
			for (int i = 0; i < compains.length(); i++) {
				JSONObject compain;
				try {
					compain = compains.getJSONObject(i);
					// Ids are read with getString and then parsed, so both 5 and "5" match.
					if (Integer.parseInt(compain.getString("id")) == compainId) {
						found = true;
						compain.put("AppVer", getAppVersion());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (!found) {
				JSONObject compain = new JSONObject();
				try {
					compain.put("id", compainId);
					compain.put("AppVer", getAppVersion());
					compains.put(compain);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			SDCardVault.getInstance().put("showedCompains", compains.toString());
			SDCardVault.getInstance().save();
		}
	}

	/**
	 * Rebuilds the array without any record whose id matches, removing all duplicates, and saves
	 * even when nothing was removed; unlike setShowedCompain it does not check connectivity.
	 */
	protected void deleteCompain(int compainId) {

		JSONArray compains = getShowedCompains();

		JSONArray result = new JSONArray();

		for (int i = 0; i < compains.length(); i++) {
			JSONObject compain;
			try {
				compain = compains.getJSONObject(i);
				if (Integer.parseInt(compain.getString("id")) != compainId) {
					result.put(compain);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		SDCardVault.getInstance().put("showedCompains", result.toString());
		SDCardVault.getInstance().save();
	}

	/**
	 * Parses a fresh array on each call and returns an empty one when the key is missing or
	 * unparsable, so edits last only after a put and save.
	 */
	protected JSONArray getShowedCompains() {
		String json_str = SDCardVault.getInstance().get("showedCompains", null);

		JSONArray json = new JSONArray();

		if (json_str != null) {
			try {
				json = new JSONArray(json_str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return json;
	}

	/**
	 * Returns the AppVer of the first matching record, or "0" when there is none, which
	 * appUpdatedForCompain treats as never shown.
	 */
	protected String getShowedAppVerForCompain(int compainId) {

		JSONArray compains = getShowedCompains();

		for (int i = 0; i < compains.length(); i++) {
			JSONObject compain;
			try {
				compain = compains.getJSONObject(i);
				if (Integer.parseInt(compain.getString("id")) == compainId) {
					return compain.getString("AppVer");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return "0";
	}

	/**
	 * Adds the id only once: when it is already present, the method returns without saving
	 * anything.
	 */
	protected void setCompainForFuture(int compainId) {
		JSONArray compains = getCompainsForFuture();

		for (int i = 0; i < compains.length(); i++) {
			JSONObject compain;
			try {
				compain = compains.getJSONObject(i);
				if (Integer.parseInt(compain.getString("id")) == compainId) {
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		JSONObject compain = new JSONObject();
		try {
			compain.put("id", compainId);
			compains.put(compain);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SDCardVault.getInstance().put("futureCompains", compains.toString());
		SDCardVault.getInstance().save();

	}

	protected JSONArray getCompainsForFuture() {
		String json_str = SDCardVault.getInstance().get("futureCompains", null);

		JSONArray json = new JSONArray();

		if (json_str != null) {
			try {
				json = new JSONArray(json_str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return json;
	}

	protected boolean isCompainRecordedForFuture(int compainId) {

		JSONArray compains = getCompainsForFuture();

		for (int i = 0; i < compains.length(); i++) {
			JSONObject compain;
			try {
				compain = compains.getJSONObject(i);
				if (Integer.parseInt(compain.getString("id")) == compainId) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Defaults to the current time when "firstTime" is absent, and this method never stores it, so
	 * with no stored value getDays yields 0.
	 */
	protected Long getFirstRunTime() {
		return Long.valueOf(SDCardVault.getInstance().get("firstTime", "" + System.currentTimeMillis()));
	}

	/**
	 * Whole elapsed days, truncated: for example, 36 hours since the first run gives 1.
	 */
	Integer getDays() {
		synchronized (SDCardSync) {
			return (int) ((System.currentTimeMillis() - getFirstRunTime()) / 1000 / 3600 / 24);
		}
	}

	protected void setAppRuns(int runs){
		synchronized (SDCardSync) {
			SDCardVault.getInstance().put("appRuns", "" + runs);
			SDCardVault.getInstance().save();
		}
	}

	Integer getAppRuns() {
		synchronized (SDCardSync) {
			return Integer.valueOf(SDCardVault.getInstance().get("appRuns", "0"));
		}
	}


	/**
	 * Runs only when online; the read, increment and save all happen under SDCardSync, so
	 * concurrent calls do not lose a count.
	 */
	protected void increaseAppRuns() {
		synchronized (SDCardSync) {
			if (AppMessagesSession.isOnline()) {
				Integer appRuns = Integer.valueOf(SDCardVault.getInstance().get("appRuns", "0"));
				appRuns++;
				SDCardVault.getInstance().put("appRuns", "" + appRuns);
				SDCardVault.getInstance().save();
			}
		}
	}

	/**
	 * Returns -1, 0 or 1 from comparing the packed numeric forms of the two versions.
	 */
	private int compareVersions(String ver1, String ver2) {

		long _ver1 = convertStringVerToLong(ver1);
		long _ver2 = convertStringVerToLong(ver2);

		return (_ver1 == _ver2) ? 0 : (_ver1 < _ver2) ? -1 : (_ver1 > _ver2) ? 1 : -2;
	}

	// Packs each dot-separated part into its own 16-bit slot, most significant first.
	private long convertStringVerToLong(String ver) {
		long _ver = 0;
		String[] version_parts = ver.split("\\.");
		for (int i = 0; i < version_parts.length; i++) {
			// Non-digits are stripped first, so "3b" becomes "3". For example, "1.2.3" packs to
			// (1<<32) + (2<<16) + 3 = 4295098371.
			version_parts[i] = version_parts[i].replaceAll("[^0-9]", "");
			_ver += (long) Float.parseFloat(version_parts[i]) << (16 * (version_parts.length - 1 - i));
		}
		return _ver;
	}

	/**
	 * True only when a version was recorded and it packs lower than the current one: for example,
	 * a recorded "1.0" (65536) against a current "1.1" (65537) gives true.
	 */
	protected boolean appUpdatedForCompain(int compainId) {

		String oldAppVersion = getShowedAppVerForCompain(compainId);

		if (!oldAppVersion.equals("0")) {

			String newAppVersion = getAppVersion();

			if (compareVersions(oldAppVersion, newAppVersion) == -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears the list, then copies each element's toString form, all under sync; an element that
	 * fails to read is skipped.
	 */
	protected void setRemoteInstalledApps(JSONArray list) {

		synchronized (sync) {
			mRemoteInstalledList.clear();

			if (list.length() > 0) {

				for (int i = 0; i < list.length(); i++) {
					try {
						mRemoteInstalledList.add(list.get(i).toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		}
	}

	/**
	 * Returns the list object itself, which later setRemoteInstalledApps calls clear and refill in
	 * place.
	 */
	protected ArrayList<String> getRemoteInstalledApps() {
		synchronized (sync) {
			return mRemoteInstalledList;
		}
	}

	/**
	 * Stores the array reference it is given.
	 */
	protected void setRemotePromoApps(JSONArray list) {
		synchronized (sync) {
			mRemotePromoList = list;
		}
	}

	protected JSONArray getRemotePromoApps() {
		synchronized (sync) {
			return mRemotePromoList;
		}
	}

	protected void setRemoteCompains(JSONArray compains) {
		synchronized (sync) {
			mRemoteCompains = compains;
		}
	}

	protected JSONArray getRemoteCompains() {
		synchronized (sync) {
			return mRemoteCompains;
		}
	}

	/**
	 * Needs a resumed activity that is still reachable. When showing is accepted and that activity
	 * is not paused, it runs notifications on a one-thread executor, starts the intent and returns
	 * true. Otherwise it queues both steps and returns false; when no activity is known or
	 * reachable, it returns false and queues nothing.
	 */
	protected boolean showActivity(final Intent intent, final Runnable notifications) {
		if (DEBUG_MODE)
			Log.d("AppMessagesSDK", "showActivity called ...");

		synchronized (syncContext) {

			if (mCurrentContext != null) {
				Context context = getCurrentContext();
				if (context != null) {
					if (instance.mShowMessageAccepted.get()
							&& (mPausedContext == null || !mPausedContext.equals(mCurrentContext))) {

						if (DEBUG_MODE)
							Log.d("AppMessagesSDK", "showActivity: show message");

						ExecutorService threadsExecutor = Executors.newFixedThreadPool(1);
						threadsExecutor.submit(notifications);

						// Set before startActivity, so the pause and resume caused by the message
						// activity are treated as its own and skipped.
						mMessageActive.set(true);
						context.startActivity(intent);
						return true;
					} else {
						synchronized (pendingTasks) {

							if (DEBUG_MODE)
								Log.d("AppMessagesSDK", "showActivity:  pendingTasks ADD");
							pendingTasks.add(new Runnable() {
								@Override
								public void run() {
									notifications.run();
								}
							});
							pendingTasks.add(new Runnable() {
								@Override
								public void run() {
									// Looks up the current activity again when the task runs, so
									// the launch uses whichever activity is current at that
									// moment.
									Context context = getCurrentContext();
									if (context != null) {
										mMessageActive.set(true);
										getCurrentContext().startActivity(intent);
									}
								}
							});

						}
					}
				}
			}
			return false;
		}

	}

	protected Context getCurrentContext() {
		return mpCurrentContext.get();
	}

	/**
	 * Each host activity should call this from its own onResume. It retries lazy setup when no
	 * attempt has succeeded and none is running, and it always records the top task id. A resume
	 * that follows a message activity only clears mMessageActive; otherwise it records this
	 * activity and may post message 1.
	 */
	public static void onResume(Activity context) {

		if (DEBUG_MODE)
			Log.d("AppMessagesSDK", context.getClass().getSimpleName() + ": onResume");

		if (!SDK_ENABLED) {
			if (DEBUG_MODE)
				Log.d("AppMessagesSDK", "onResume: SDK_ENABLED == false");
			return;
		}

		if (!mLazyInitiated.get() && !mLazyInitiateInProgress) {

			if (DEBUG_MODE)
				Log.d("AppMessagesSDK", "onResume: start Lazy Initiate ...");

			instance.laizyInitiate();
		}

		mCurrentTaskID = getCurrentTaskID();

		if (instance.mMessageActive.get()) {
			instance.mMessageActive.set(false);
			if (DEBUG_MODE)
				Log.d("AppMessagesSDK", "top activity AppMessagesActivity, ignore event");
		} else {
			if (DEBUG_MODE)
				Log.d("AppMessagesSDK", "onResume: mCurrentTaskID = " + mCurrentTaskID);

			boolean passed = false;
			int size;

			synchronized (instance.pendingTasks) {
				if ((size = instance.pendingTasks.size()) == 0) {
					passed = true;
				}
			}

			synchronized (instance.syncContext) {

				instance.mCurrentContext = context.getClass().getSimpleName();

				instance.mpCurrentContext = new WeakReference<Context>(context);

				instance.mPausedContext = null;

				if (passed) {
					// The prevent flag expires after 3000 ms: paused at t and resumed at t+5000,
					// the flag is cleared and message 1 is posted; resumed at t+1000, the flag is
					// kept and nothing is posted.
					if (instance.mPreventNextOpenApp.get()
							&& ((System.currentTimeMillis() - instance.pauseTime) > 3000)) {

						if (DEBUG_MODE)
							Log.d("AppMessagesSDK",
									"onResume: preventNextOpenApp == true ((System.currentTimeMillis() - instance.pauseTime) > 3000 == true)");
						instance.mPreventNextOpenApp.set(false);
					}
					if (!instance.mPreventNextOpenApp.get()) {
						if (DEBUG_MODE)
							Log.d("AppMessagesSDK", "onResume: MSG_APP_START (instance.mPreventNextOpenApp.get() == false)");
						// MSG_APP_START
						instance.mHandler.sendEmptyMessage(1);
					} else {
						if (DEBUG_MODE)
							Log.d("AppMessagesSDK", "onResume: instance.mPreventNextOpenApp.get() == true");
					}
				} else {
					if (DEBUG_MODE)
						Log.d("AppMessagesSDK", "onResume: pendingTasks.size() = " + size);
				}
			}
		}
	}

	public static void denyShowMessage() {
		if (!SDK_ENABLED)
			return;

		instance.mShowMessageAccepted.set(false);
	}

	/**
	 * Drains the queue onto a two-thread pool, so the notifications and launch of one message may
	 * run at the same time, and only then marks showing as accepted.
	 */
	public static void allowShowMessage() {
		if (!SDK_ENABLED)
			return;

		synchronized (instance.pendingTasks) {
			if (instance.pendingTasks.size() > 0) {

				if (DEBUG_MODE)
					Log.d("AppMessagesSDK", "showMessage: pendingTasks: " + instance.pendingTasks.size());

				ExecutorService threadsExecutor = Executors.newFixedThreadPool(2);
				for (Runnable task : instance.pendingTasks) {
					threadsExecutor.submit(task);
				}
				instance.pendingTasks.clear();
			}
		}
		instance.mShowMessageAccepted.set(true);
	}

	/**
	 * Always records the paused activity and the time. Unless a message activity is active, a top
	 * task that differs from the one seen at resume means the app left its task, so the prevent
	 * flag and the queue are reset.
	 */
	public static void onPause(Activity context) {
		if (!SDK_ENABLED)
			return;
		if (DEBUG_MODE)
			Log.d("AppMessagesSDK", context.getClass().getSimpleName() + ": onPause");

		synchronized (instance.syncContext) {
			instance.mPausedContext = context.getClass().getSimpleName();

			instance.pauseTime = System.currentTimeMillis();
		}

		if (instance.mMessageActive.get()) {
			if (DEBUG_MODE)
				Log.d("AppMessagesSDK", "top activity AppMessagesActivity, ignore event");
		} else {
			int currentTaskID = getCurrentTaskID();
			if (currentTaskID != mCurrentTaskID) {
				if (DEBUG_MODE)
					Log.d("AppMessagesSDK", "onPause: getCurrentTaskID() != mCurrentTaskID");
				if (DEBUG_MODE)
					Log.d("AppMessagesSDK", "onPause: mCurrentTaskID = " + mCurrentTaskID);
				if (DEBUG_MODE)
					Log.d("AppMessagesSDK", "onPause: getCurrentTaskID() = " + currentTaskID);
				instance.mPreventNextOpenApp.set(false);
				instance.pendingTasks.clear();
			} else {
				if (DEBUG_MODE)
					Log.d("AppMessagesSDK", "onPause: getCurrentTaskID() = mCurrentTaskID");
			}
		}
	}

	/**
	 * When the top task is missing, has a different id, or has no running activities, it resets
	 * the paused marker, the prevent flag and the queue, and withdraws permission to show, so
	 * allowShowMessage has to be called again.
	 */
	public static void onDestroy(Activity context) {
		if (!SDK_ENABLED)
			return;
		if (DEBUG_MODE)
			Log.d("AppMessagesSDK", context.getClass().getSimpleName() + ": onDestroy");

		if (instance.mMessageActive.get()) {
			if (DEBUG_MODE)
				Log.d("AppMessagesSDK", "top activity AppMessagesActivity, ignore event");
		} else {
			ActivityManager.RunningTaskInfo task = getCurrentTask();
			if (task == null || task.id != mCurrentTaskID || task.numRunning == 0) {
				synchronized (instance.syncContext) {
					instance.mPausedContext = null;
				}
				if (DEBUG_MODE)
					Log.d("AppMessagesSDK", "onDestroy: getCurrentTaskID() != mCurrentTaskID");
				if (DEBUG_MODE)
					Log.d("AppMessagesSDK", "onDestroy: mCurrentTaskID = " + mCurrentTaskID);
				if (DEBUG_MODE)
					Log.d("AppMessagesSDK", "onDestroy: getCurrentTaskID() = " + (task != null ? task.id : -1));

				instance.mPreventNextOpenApp.set(false);
				instance.pendingTasks.clear();
				AppMessagesSession.denyShowMessage();
			} else {
				if (DEBUG_MODE)
					Log.d("AppMessagesSDK", "onDestroy: getCurrentTaskID() = mCurrentTaskID");
			}
		}
	}

	/**
	 * Returns the first entry of getRunningTasks(1), or null when the list is empty.
	 */
	static ActivityManager.RunningTaskInfo getCurrentTask() {
		ActivityManager am = (ActivityManager) mAppContext.getSystemService(
				Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo.size() == 0) {
			return null;
		}
		return taskInfo.get(0);
	}

	/**
	 * Same lookup as getCurrentTask, but returns only the id, or -1 when no task is listed.
	 */
	static int getCurrentTaskID() {

		ActivityManager am = (ActivityManager) mAppContext.getSystemService(
				Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

		if (taskInfo.size() == 0) {
			return -1;
		}

		return taskInfo.get(0).id;
	}

	static void onActivityResult(int messageId, RESULT result, Message msg) {

		if (!SDK_ENABLED)
			return;

		if (result == RESULT.OK) {
			instance.mHandler.sendMessage(msg);
		} else if (result == RESULT.BACK || result == RESULT.CANCEL) {
			synchronized (instance.syncContext) {
				instance.mPausedContext = null;
			}
		}

	}

	static void preventNextWindowOpen() {
		if (!SDK_ENABLED)
			return;
		instance.mPreventNextOpenApp.set(true);
	}

	static void messageAccepted() {
		if (!SDK_ENABLED)
			return;
		instance.mMessageActive.set(false);
	}

	/**
	 * Builds the common request fields. The value from ODIN.getODIN1 is sent under two keys, and
	 * adsIdentifier is always 0. A JSONException discards any partly filled object and returns an
	 * empty one instead.
	 */
	protected JSONObject getCommonParams(String method) {

		JSONObject data = new JSONObject();
		try {

			String odin1 = ODIN.getODIN1(getDeviceID());

			data.put("method", method);
			data.put("sdkVersion", APP_SDK_VERSION);
			data.put("applicationCode", AppMessagesSession.APP_SDK_KEY);
			data.put("applicationVersion", getAppVersion());
			data.put("osVersion", getAndroidVersion());
			data.put("applicationLocale", getLanguageWithCountry());
			data.put("applicationOpenUDID", odin1);
			data.put("applicationODIN", odin1);
			data.put("resolution", getResolution());
			data.put("adsIdentifier", 0);

		} catch (JSONException e1) {
			e1.printStackTrace();
			data = new JSONObject();
		}

		return data;
	}

}
