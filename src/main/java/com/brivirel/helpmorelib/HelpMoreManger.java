/*
 * Static holder for the application context and help config. init() is an instance method, yet it
 * fills these static fields, sets up MainSettings and configures the process-wide ImageLoader
 * singleton. The static getters return null until init() has run.
 */
package com.brivirel.helpmorelib;

import android.content.Context;

import com.brivirel.common.help_more.BuildConfig;
import com.brivirel.helpmorelib.settings.MainSettings;
import com.brivirel.helpmorelib.util.Logger;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class HelpMoreManger {
	private static Context mContext;
	private static HelpConfig mHelpConfig;
	
	public static Context getContext() {
		return mContext;
	}

	public static HelpConfig getHelpConfig() {
		return mHelpConfig;
	}

	public static boolean needShowBannerWallFragment() {
		// Dereferences the config without a check, so it throws NullPointerException if called
		// before init().
		return mHelpConfig.isBannerWallEnabled();
	}

	public static void setAdjustCampaignName(String campaignName) {
		MainSettings.getInstance().saveAdjustCampaign(campaignName);
	}

	public static void setHiddenPackages(List<String> applicationPackageList) {
		// Before init() there is no config, and the list is silently dropped.
		if (mHelpConfig != null) {
			mHelpConfig.setHiddenPackagesList(applicationPackageList);
		}
	}

	public static void setPremium(boolean isPremium) {
		MainSettings.getInstance().setPremium(isPremium);
	}

	public void init(Context context, HelpConfig config) {
		mHelpConfig = config;
		// Keeping the application context means the static field does not hold on to an Activity
		// passed in.
		mContext = context.getApplicationContext();
		MainSettings.getInstance().init(mContext);
		Logger.e("init");
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.showImageOnLoading(R.drawable.stub_image_loader);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		DisplayImageOptions defOptions = optionsBuilder.build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(mContext);
		// Keeps one decoded size per image in the memory cache; by default images are cached both
		// in memory and on disk.
		builder.denyCacheImageMultipleSizesInMemory();
		builder.defaultDisplayImageOptions(defOptions);
		if (BuildConfig.DEBUG) {
			builder.writeDebugLogs();
		}
		
		ImageLoaderConfiguration configImageLoader = builder.build();
		ImageLoader.getInstance().init(configImageLoader);
	}
}
