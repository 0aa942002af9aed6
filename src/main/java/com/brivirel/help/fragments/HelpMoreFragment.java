/*
 * Base fragment that hosts a transparent WebView showing either the help page or the more page. A
 * downloaded local file is used when it exists, otherwise the bundled asset. onCreateView inflates
 * and configures the WebView, onStart registers the JavaScript bridge and loads the current page,
 * and a configuration change reloads it. The current page is kept in mDefaultPage, which
 * setDefaultPage sets before start and loadPage updates on every load. loadPage depends on
 * onCreateView having run first.
 */
package com.brivirel.help.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.brivirel.help.HelpManager;
import com.brivirel.help.R;
import com.brivirel.help.assist.HelpMoreJavaScriptInterface;
import com.brivirel.help.assist.HelpMorePage;

import java.io.File;
import java.util.Locale;

public abstract class HelpMoreFragment extends Fragment {
	
	private static final String TAG = HelpMoreFragment.class.getSimpleName();

	private static final String LOCAL_FILE_PREFIX = "file:///";
	
	private static final String ASSET_FILE_PREFIX = "file:///android_asset/";
	
	private FrameLayout mScroll;
	protected WebView mWebView;

	private HelpMorePage mDefaultPage;
	private final int mWebViewColor = Color.TRANSPARENT;
	private int mScrollAmount;

	public HelpMoreFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		float density = getResources().getDisplayMetrics().density;
		// Converts 25 density-independent pixels to pixels, for example 50 on a screen with
		// density 2.0.
		mScrollAmount = (int) (25 * density);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.help_more_fragment, null);
		
		mScroll = (FrameLayout) layout.findViewById((R.id.helpMoreScroll));
		mWebView = (WebView) mScroll.findViewById(R.id.helpMoreWebView);
		WebSettings settings = mWebView.getSettings();
		// Nothing typed into the page is stored. JavaScript is enabled so pages can call the
		// bridge added in setupWebView.
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setCacheMode(WebSettings.LOAD_NORMAL);
		
		// The scroll container, not the inflated root, is returned as the fragment's view.
		return mScroll;
	}

	@Override
	public void onStart() {
		super.onStart();

		// The bridge is registered before loading so the first page can reach it. onStart runs
		// again on every restart and reloads the current page.
		setupWebView();
		loadDefaultPage();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Reloading lets page scripts read the new orientation and size.
		mWebView.reload();
	}

	protected void setupWebView() {
		// The application context outlives the activity, so the bridge keeps no reference to the
		// activity.
		final HelpMoreJavaScriptInterface jsInterface = new HelpMoreJavaScriptInterface(getActivity().getApplicationContext());
		
		mWebView.addJavascriptInterface(jsInterface, jsInterface.name);
		// A plain WebViewClient keeps link navigation inside this WebView.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setBackgroundColor(mWebViewColor);
	}

	private void loadDefaultPage() {
		// With no earlier setDefaultPage or loadPage call, the more page is shown.
		if (mDefaultPage == null) {
			mDefaultPage = HelpMorePage.MORE_PAGE;
		}
		loadPage(mDefaultPage);
	}

	public void setDefaultPage(HelpMorePage defaultPage) {
		this.mDefaultPage = defaultPage;
	}

	public void loadPage(HelpMorePage page) {
		// Remembered so that restarts in onStart reload this same page.
		mDefaultPage = page;
		// The language code, such as en, selects the localized file.
		final String locale = Locale.getDefault().getLanguage();

		switch (page) {
		case HELP_PAGE:
			try {
				// The local copy takes precedence; the asset path is used only when that file does
				// not exist. Exceptions are logged and not rethrown.
				if (new File(HelpManager.getHelpLocalPath(locale)).exists()) {
					mWebView.loadUrl(LOCAL_FILE_PREFIX + HelpManager.getHelpLocalPath(locale));					
				} else {
					mWebView.loadUrl(ASSET_FILE_PREFIX + HelpManager.getHelpAssetPath(locale));
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}
			break;

		case MORE_PAGE:
			try {
				// The same local-before-asset choice as for the help page.
				if (new File(HelpManager.getMoreLocalPath(locale)).exists()) {
					mWebView.loadUrl(LOCAL_FILE_PREFIX + HelpManager.getMoreLocalPath(locale));
				} else {
					mWebView.loadUrl(ASSET_FILE_PREFIX + HelpManager.getMoreAssetPath(locale));
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}
			break;
		}
	}

}
