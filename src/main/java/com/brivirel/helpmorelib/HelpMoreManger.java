package com.brivirel.helpmorelib;

import android.content.Context;

import c.h.a.b.c_2;
import c.h.a.b.d_2;
import c.h.a.b.f_2;

import com.brivirel.helpmorelib.settings.MainSettings;
import com.brivirel.helpmorelib.util.Logger;

import java.util.List;

/**
 * Holds static state. getContext and getHelpConfig return null until init has run.
 */
public class HelpMoreManger {
	private static Context mContext;
	private static HelpConfig mHelpConfig;
	
	public static Context getContext() {
		return mContext;
	}

	public static HelpConfig getHelpConfig() {
		return mHelpConfig;
	}

	/**
	 * Throws NullPointerException if called before init.
	 */
	public static boolean needShowBannerWallFragment() {
		return mHelpConfig.isBannerWallEnabled();
	}

	public static void setAdjustCampaignName(String campaignName) {
		MainSettings.getInstance().saveAdjustCampaign(campaignName);
	}

	public static void setHiddenPackages(List<String> applicationPackageList) {
		// Ignored before init, because there is no config yet to update.
		if (mHelpConfig != null) {
			mHelpConfig.setHiddenPackagesList(applicationPackageList);
		}
	}

	public static void setPremium(boolean isPremium) {
		MainSettings.getInstance().setPremium(isPremium);
	}

	/**
	 * Although this is an instance method, it sets static state. Each call replaces the config and
	 * context.
	 */
	public void init(Context context, HelpConfig config) {
		mHelpConfig = config;
		// Keeping the application context means the static field never holds an Activity.
		mContext = context.getApplicationContext();
		MainSettings.getInstance().init(mContext);
		Logger.e("init");
		c_2.a_2 optionsBuilder = new c_2.a_2();
		optionsBuilder.a(R.drawable.stub_image_loader);
		optionsBuilder.a(true);
		optionsBuilder.b(true);
		c_2 defOptions = optionsBuilder.a();
		f_2.a_2 builder = new f_2.a_2(mContext);
		builder.b();
		builder.a(defOptions);
		// This extra builder option is applied only in debug builds.
		if (BuildConfig.DEBUG) {
			builder.c();
		}
		
		f_2 configImageLoader = builder.a();
		d_2.a().a(configImageLoader);
	}
}
