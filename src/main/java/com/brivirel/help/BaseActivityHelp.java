/*
 * Hosts a two-page in-app help screen: a WebView shows either a Help page or a More page, switched
 * by two buttons that act as tabs. Each page is loaded from a locally saved file when one exists,
 * and otherwise from the APK assets. On create, the subclass's onCreateLayout runs first;
 * renderActivity then builds the view tree through HelpDecorator, wires the buttons, optionally
 * installs locale tracking and opens the More page. Each page gets its own script bridge named
 * AndroidFunction, through which page script asks the activity for overridable values such as a
 * size bucket, manufacturer and orientation. HelpManager supplies the file paths and is told to
 * refresh assets at start and on each language change.
 */
package com.brivirel.help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public abstract class BaseActivityHelp extends Activity
{
	private static final String TAG = BaseActivityHelp.class.getSimpleName();
	/**
	 * Created in onCreate before onCreateLayout, so subclasses can already use it there;
	 * renderActivity builds the whole view tree from it.
	 */
	protected HelpDecorator mHelpDecorator;

	/**
	 * Maps a language code to its handler; addLocalization replaces any earlier handler for the
	 * same code, and an "en" entry doubles as the fallback for unmapped languages.
	 */
	protected TreeMap<String, LocalizationHandler> mLocaleHandlerMap = new TreeMap<String, LocalizationHandler>();
	/**
	 * Read only inside renderActivity, so it must be set before that runs, for example from
	 * onCreateLayout.
	 */
	private boolean mIsHandleLocaleChange;
	private String mLastLocaleUsed;

	protected Button			mBtnHelp;
	protected Button			mBtnMore;
	protected View				mMainLayout;
	protected WebView			mWebView;

	/**
	 * The button for the page on screen is disabled, so it reads as the selected tab and cannot
	 * reload the same page; this pair of listeners swaps which one is disabled before loading.
	 */
	protected OnClickListener	onHelpClickListener	= new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			mBtnHelp.setEnabled(false);
			mBtnMore.setEnabled(true);
			openHelp();
		}
	};

	protected OnClickListener	onMoreClickListener	= new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mBtnHelp.setEnabled(true);
			mBtnMore.setEnabled(false);
			openMore();
		}
	};

	/**
	 * One bridge object per page; openHelp and openMore each register the matching one under the
	 * same script name.
	 */
	protected JavaScriptInterfaceMore	mJSHandlerMore			= new JavaScriptInterfaceMore();
	protected JavaScriptInterfaceHelp	mJSHandlerHelp			= new JavaScriptInterfaceHelp();

	/**
	 * Order matters: the decorator must exist before onCreateLayout, and onCreateLayout must
	 * finish before renderActivity reads the locale settings it may have set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mHelpDecorator = new HelpDecorator(getApplicationContext());
		onCreateLayout();
		renderActivity();
	}

	public void renderActivity()
	{
		RelativeLayout main = mHelpDecorator.createMainLayout();

		// Views are found by HelpDecorator's fixed ids, so these lookups depend on
		// createMainLayout having assigned them.
		mWebView = (WebView) main.findViewById(HelpDecorator.ID_WEBVIEW);

		mBtnHelp = (Button) main.findViewById(HelpDecorator.ID_BUTTON_HELP);
		mBtnMore = (Button) main.findViewById(HelpDecorator.ID_BUTTON_MORE);

		mBtnHelp.setOnClickListener(onHelpClickListener);
		mBtnMore.setOnClickListener(onMoreClickListener);

		mMainLayout = main;

		// An invisible child view is added only to receive configuration-change callbacks through
		// the view hierarchy; when the language differs from the last one applied, the
		// localization handlers run again. The call below applies the current language at once,
		// before the layout is shown.
		if (mIsHandleLocaleChange)
		{
			View localeHandler = new View(this)
			{
				@Override
				protected void onConfigurationChanged(Configuration newConfig)
				{
					super.onConfigurationChanged(newConfig);
					String lang = newConfig.locale.getLanguage();
					if (lang != mLastLocaleUsed)
					{
						onLocaleChange(lang);
					}
				}
			};

			localeHandler.setVisibility(View.INVISIBLE);
			main.addView(localeHandler);
			onLocaleChange(Locale.getDefault().getLanguage());
		}

		// Starts on the More page, so More is disabled and Help enabled to match.
		setContentView(main);
		openMore();
		mBtnHelp.setEnabled(true);
		mBtnMore.setEnabled(false);
		HelpManager.updateHelpAssets();
	}

	/**
	 * Tries the handler for the exact code, then the "en" handler, which still receives the
	 * original code: with only "en" registered, a change to "de" calls the "en" handler with "de".
	 * With no match at all, no handler runs, but assets are still refreshed and the code is
	 * recorded.
	 */
	public void onLocaleChange(String lang)
	{
		LocalizationHandler handler = mLocaleHandlerMap.get(lang);
		if (handler != null)
		{
			handler.onLocaleChanged(lang, mMainLayout);
		}
		else
		{
			handler = mLocaleHandlerMap.get("en");
			if (handler != null)
			{
				handler.onLocaleChanged(lang, mMainLayout);
			}
		}

		HelpManager.updateHelpAssets(lang);

		mLastLocaleUsed = lang;
	}

	public void setAutoHandleLocaleChange(boolean auto)
	{
		mIsHandleLocaleChange = auto;
	}

	public void addLocalization(String language, LocalizationHandler handler)
	{
		mLocaleHandlerMap.put(language, handler);
	}

	/**
	 * Called from onCreate before the view tree exists, so mWebView and the buttons are still null
	 * here; this is the place to call setAutoHandleLocaleChange and addLocalization.
	 */
	public abstract void onCreateLayout();

	/**
	 * Default values handed to page script through the bridges; subclasses override them.
	 */
	protected String getManufacturer()
	{
		return "def";
	}

	protected String getOrientation()
	{
		return "def";
	}

	/**
	 * Maps a width in pixels to a bucket with inclusive upper bounds: 320 gives res1, 480 and 600
	 * give res2, and 601 gives res3. The checks run from wide to narrow, so the last matching one
	 * wins.
	 */
	protected String getSize(int width)
	{
		String size = "res3";
		if (width <= 600)
		{
			size = "res2";
		}
		if (width <= 320)
		{
			size = "res1";
		}
		return size;
	}

	/**
	 * Returns the shorter physical side of the default display in pixels, so the result does not
	 * change with rotation: a 1080x1920 screen gives 1080 in both orientations. API 13 to 16 read
	 * the raw size by reflection, with any reflection failure rethrown unchecked; API 17 and up
	 * use getRealSize; older versions use the display's reported width and height.
	 */
	@SuppressWarnings(
	{ "deprecation" })
	protected int getRealWidth()
	{
		int realWidth;
		int realHeight;

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();

		if (Build.VERSION.SDK_INT >= 13 && Build.VERSION.SDK_INT < 17)
		{

			try
			{
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				realWidth = (Integer) mGetRawW.invoke(display);
				realHeight = (Integer) mGetRawH.invoke(display);
			} catch (Exception ex)
			{
				throw new RuntimeException(ex);
			}

		}
		else if (Build.VERSION.SDK_INT > 16)
		{

			Point size = new Point();
			display.getRealSize(size);
			realWidth = size.x;
			realHeight = size.y;

		}
		else
		{
			display.getMetrics(metrics);
			realWidth = display.getWidth();
			realHeight = display.getHeight();
		}

		return realWidth < realHeight ? realWidth : realHeight;
	}

	/**
	 * Both sizes come from the same shortest-side measurement, so Help and More get the same
	 * bucket unless a subclass overrides one.
	 */
	protected String getHelpSize()
	{
		return getSize(getRealWidth());
	}

	protected String getMoreSize()
	{
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay();
		return getSize(getRealWidth());
	}

	protected String getAditionalHelp()
	{
		return "s0";
	}

	protected String getAditionalMore()
	{
		return "s0";
	}

	// ////////////Html\js\css files for Help Page

	protected void openHelp()
	{
		// Prefers a file HelpManager has saved locally for the current default language and falls
		// back to the copy bundled under android_asset. The bridge is registered before loadUrl
		// because the WebView exposes a newly added interface to the page loaded after it. Any
		// exception is swallowed, leaving the previous page in place.
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();

		try
		{
			File aboutFile = new File(HelpManager.getHelpLocalPath(lang));
			if (aboutFile.exists())
			{
				mWebView.addJavascriptInterface(mJSHandlerHelp, "AndroidFunction");
				mWebView.loadUrl("file:///" + HelpManager.getHelpLocalPath(lang));
			}
			else
			{
				mWebView.addJavascriptInterface(mJSHandlerHelp, "AndroidFunction");
				mWebView.loadUrl("file:///android_asset/" + HelpManager.getHelpAssetPath(lang));
			}
		} catch (Exception e)
		{
		}
	}

	protected void openMore()
	{
		// Same flow as openHelp, but with the More paths and the More bridge, which replaces the
		// Help bridge under the shared name.
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();

		try
		{
			File aboutFile = new File(HelpManager.getMoreLocalPath(lang));
			if (aboutFile.exists())
			{
				mWebView.addJavascriptInterface(mJSHandlerMore, "AndroidFunction");
				mWebView.loadUrl("file:///" + HelpManager.getMoreLocalPath(lang));
			}
			else
			{
				mWebView.addJavascriptInterface(mJSHandlerMore, "AndroidFunction");
				mWebView.loadUrl("file:///android_asset/" + HelpManager.getMoreAssetPath(lang));
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Routes link clicks from the pages; returning true keeps the WebView from loading the URL
	 * itself. Mailto links open an email app with the device report as body and then reload the
	 * page; store schemes go through startIfMarketAvailable; file URLs are loaded in place and
	 * return false; anything else goes to whichever app views it, and is ignored if none exists.
	 */
	protected WebViewClient	mWebViewClient	= new WebViewClient()
											{

												@Override
												public boolean shouldOverrideUrlLoading(WebView view, String url)
												{
													boolean result = true;

													if (url.startsWith("mailto:"))
													{

														MailTo mt = MailTo.parse(url);
														Intent i = createEmailIntent(mt.getTo(), mt.getSubject(), ""
																+ getDeviceInfo(), mt.getCc());

														try
														{
															startActivity(i);
														} catch (ActivityNotFoundException ex)
														{
															// No application can send this mail.
														}

														view.reload();
													}
													else
													{
														PackageManager manager = getPackageManager();
														if (url.startsWith("samsungapps:"))
														{
															Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
															// Only the samsungapps intent is started in a new
															// task; the other store intents are not.
															intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

															startIfMarketAvailable(manager, intent);
														}
														else if (url.startsWith("market:"))
														{
															Intent intent = new Intent(Intent.ACTION_VIEW);
															intent.setData(Uri.parse(url));
															startIfMarketAvailable(manager, intent);
														}
														else if (url.startsWith("amzn:"))
														{
															Intent intent = new Intent(Intent.ACTION_VIEW);
															intent.setData(Uri.parse(url));
															startIfMarketAvailable(manager, intent);
														}
														else if ("file".equalsIgnoreCase(Uri.parse(url).getScheme()))
														{
															view.loadUrl(url);
															result = false;
														}
														else
														{
															Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
															try
															{
																startActivity(intent);
															} catch (ActivityNotFoundException ex)
															{
																// No application can open this link.
															}
														}
													}
													return result;
												}
											};

	// ////helper methods///////
	protected Intent createEmailIntent(String address, String subject, String body, String cc)
	{
		// The message/rfc822 type narrows the chooser to apps that handle email; the recipient
		// goes in as a one-element array, as EXTRA_EMAIL expects, while cc is passed as given.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]
		{ address });
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_CC, cc);
		intent.setType("message/rfc822");
		return intent;
	}

	protected void startIfMarketAvailable(PackageManager manager, Intent intent)
	{
		// Checks for a handler first so that, when none is installed, the user sees a toast
		// instead of nothing happening.
		List<ResolveInfo> list = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		if (list.size() > 0)
		{
			try
			{
				startActivity(intent);
			} catch (ActivityNotFoundException ex)
			{
				// Store isn't available on the device.
			}
		}
		else
		{
			Toast t = Toast.makeText(this, "Market is not currently available", Toast.LENGTH_SHORT);
			t.show();
		}
	}

	protected String getDeviceInfo()
	{
		// Starts with blank lines so the user's own text can go above the device details in the
		// email body.
		String s = "\n\n\n";
		s += "\n OS Version: " + System.getProperty("os.version") + " (" + Build.VERSION.INCREMENTAL + ")";
		s += "\n OS API Level: " + Build.VERSION.SDK;
		s += "\n Device (manufacturer): " + Build.DEVICE + " (" + Build.MANUFACTURER + ")";
		s += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
		s += "\n Name: " + getPackageName();
		s += "\n Application Version: " + getCurrentAppVersion();
		return s;
	}

	protected String getCurrentAppVersion()
	{
		// Falls back to "?" when the package info cannot be found; otherwise a versionName of 2.1
		// gives "v.2.1".
		String version = "?";
		try
		{
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = "v." + pi.versionName;
		} catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return version;
	}

	/**************** JAVA SCRIPT INTERFACE CLASSES ********************/

	public class JavaScriptInterfaceHelp
	{

		protected JavaScriptInterfaceHelp()
		{
		}

		/**
		 * Called from Help page script through the AndroidFunction name; each method here forwards
		 * to the activity's Help-specific or shared hooks.
		 */
		public String getSize()
		{
			return getHelpSize();
		}

		public String getAdditional()
		{
			return getAditionalHelp();
		}

		public String getManufacturer()
		{
			return BaseActivityHelp.this.getManufacturer();
		}

		public String getOrientation()
		{
			return BaseActivityHelp.this.getOrientation();
		}

		/**
		 * Lets page script report its own errors to the Android log under this class's tag.
		 */
		public void logException(String message)
		{
			Log.e(TAG, "Error in JS:" + message);
		}

		public void openAndroidDialog()
		{
			AlertDialog.Builder myDialog = new AlertDialog.Builder(BaseActivityHelp.this);
			myDialog.setTitle("DANGER!");
			myDialog.setMessage("You can do what you want!");
			myDialog.setPositiveButton("ON", null);
			myDialog.show();
		}
	}

	public class JavaScriptInterfaceMore
	{

		protected JavaScriptInterfaceMore()
		{
		}

		/**
		 * Same surface as the Help bridge, but the size and extra values come from the More hooks.
		 */
		public String getSize()
		{
			return getMoreSize();
		}

		public String getAdditional()
		{
			return getAditionalMore();
		}

		public String getManufacturer()
		{
			return BaseActivityHelp.this.getManufacturer();
		}

		public String getOrientation()
		{
			return BaseActivityHelp.this.getOrientation();
		}

		public void logException(String message)
		{
			Log.e(TAG, "Error in JS:" + message);
		}

		public void openAndroidDialog()
		{
			AlertDialog.Builder myDialog = new AlertDialog.Builder(BaseActivityHelp.this);
			myDialog.setTitle("DANGER!");
			myDialog.setMessage("You can do what you want!");
			myDialog.setPositiveButton("ON", null);
			myDialog.show();
		}
	}

}
