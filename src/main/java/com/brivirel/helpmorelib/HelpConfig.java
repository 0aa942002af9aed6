/*
 * Configuration for the help library, built once through Builder. Builder defaults are the
 * "help_more" asset folder, empty mail subject and text, a white WebView background and debug off;
 * every other reference stays null unless set. build() copies the builder's current values, so one
 * builder can produce several configs. Only the hidden-package and cache-exclusion lists can be
 * replaced after building, and banner wall and house ads are hard-wired off.
 */
package com.brivirel.helpmorelib;

import android.graphics.Color;

import com.brivirel.helpmorelib.util.HelpMoreJavaScriptInterface;

import java.util.List;

public class HelpConfig {
	public static class Builder {
		private String mAssetDir = Const.DEFAULT_ASSET_FOLDER;
		private String mBadgeUrl;
		private boolean mDebug = false;
		private String mHelpBaseUrl;
		private List<String> mHiddenPackagesList;
		/**
		 * Defaults to an empty string, not null, as does the mail text.
		 */
		private String mMailSubject = "";
		private String mMailText = "";
		private HelpMoreJavaScriptInterface mScriptInterface;
		private List<String> mUrlsExcludedFromCache;
		private int mWebViewBackgroundColor = Color.WHITE;

		public Builder() {
		}

		/**
		 * Later setter calls on this builder do not change configs already built, though list and
		 * interface references are shared, not copied.
		 */
		public HelpConfig build() {
			return new HelpConfig(this);
		}

		public Builder setAssetInnerDir(String assetInnerDir) {
			mAssetDir = assetInnerDir;
			return this;
		}

		public Builder setBadgeConfigUrl(String mBadgeUrl) {
			this.mBadgeUrl = mBadgeUrl;
			return this;
		}

		public Builder setDebug(boolean debug) {
			mDebug = debug;
			return this;
		}

		public Builder setHelpBaseUrl(String url) {
			mHelpBaseUrl = url;
			return this;
		}

		/**
		 * Stores the list reference as given, so later changes to that list are visible through
		 * the config.
		 */
		public Builder setHiddenPackagesList(List<String> hiddenPackagesList) {
			mHiddenPackagesList = hiddenPackagesList;
			return this;
		}

		public Builder setJavaScriptInterface(HelpMoreJavaScriptInterface scriptInterface) {
			mScriptInterface = scriptInterface;
			return this;
		}

		public Builder setMailSubject(String mailSubject) {
			mMailSubject = mailSubject;
			return this;
		}

		public Builder setMailText(String mailText) {
			mMailText = mailText;
			return this;
		}

		public Builder setUrlsExcludedFromCache(List<String> urlsExcludedFromCache) {
			mUrlsExcludedFromCache = urlsExcludedFromCache;
			return this;
		}

		/**
		 * Takes a packed ARGB color int such as Color.WHITE, not a resource id.
		 */
		public Builder setWebViewBackGroundColor(int color) {
			mWebViewBackgroundColor = color;
			return this;
		}
	}

	private final String assetDir;
	private final String badgeUrl;
	private final boolean debug;
	private final String helpBaseUrl;
	/**
	 * Not final because setHiddenPackagesList replaces it after build, as
	 * HelpMoreManger.setHiddenPackages does.
	 */
	private List<String> mHiddenPackagesList;
	private final String mMailSubject;
	private final String mMailText;
	private HelpMoreJavaScriptInterface mScriptInterface;
	private List<String> mUrlsExcludedFromCache;
	private final int webViewBackgroundColor;

	private HelpConfig(Builder builder) {
		this.debug = builder.mDebug;
		this.badgeUrl = builder.mBadgeUrl;
		helpBaseUrl = builder.mHelpBaseUrl;
		assetDir = builder.mAssetDir;
		webViewBackgroundColor = builder.mWebViewBackgroundColor;
		mMailSubject = builder.mMailSubject;
		mMailText = builder.mMailText;
		mScriptInterface = builder.mScriptInterface;
		mHiddenPackagesList = builder.mHiddenPackagesList;
		mUrlsExcludedFromCache = builder.mUrlsExcludedFromCache;
	}

	public String getAssetDir() {
		return assetDir;
	}

	public String getBadgeUrl() {
		return badgeUrl;
	}

	public String getHelpBaseUrl() {
		return helpBaseUrl;
	}

	public List<String> getHiddenPackagesList() {
		return mHiddenPackagesList;
	}

	public String getMailSubject() {
		return mMailSubject;
	}

	public String getMailText() {
		return mMailText;
	}

	public HelpMoreJavaScriptInterface getScriptInterface() {
		return mScriptInterface;
	}

	public List<String> getUrlsExcludedFromCache() {
		return mUrlsExcludedFromCache;
	}

	public int getWebViewBackgroundColor() {
		return webViewBackgroundColor;
	}

	/**
	 * Constant false, so HelpMoreManger.needShowBannerWallFragment() returns false whenever a
	 * config is set.
	 */
	public boolean isBannerWallEnabled() {
		return false;
	}

	/**
	 * No builder option sets a house ad config URL, so none is downloaded, in line with the banner
	 * wall being disabled.
	 */
	public String getHouseAdConfigUrl() {
		return null;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setHiddenPackagesList(List<String> hiddenPackagesList) {
		mHiddenPackagesList = hiddenPackagesList;
	}

	/**
	 * Replaces the list for this config instance only; the builder keeps its own reference.
	 */
	public void setUrlsExcludedFromCache(List<String> urlsExcludedFromCache) {
		mUrlsExcludedFromCache = urlsExcludedFromCache;
	}

}
