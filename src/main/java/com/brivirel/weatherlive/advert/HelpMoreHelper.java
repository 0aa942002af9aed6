/*
 * Builds a help name generator from a base address and a local folder chosen by the device's
 * default market. It then hands the generator to HelpManager and turns on SD storage use.
 */
package com.brivirel.weatherlive.advert;

import android.content.Context;

import com.brivirel.help.HelpManager;
import com.brivirel.help.HelpNameGenerator;
import com.brivirel.weatherlive.config.DeviceConfig;

public abstract class HelpMoreHelper {

	public static void init(Context context, DeviceConfig config){
		// For a market that neither branch handles, this stays null and HelpManager.init receives
		// null.
		HelpNameGenerator mHelpNameGenerator = null;
		DeviceConfig.Market market = config.getDefaultMarket();
		if (market == DeviceConfig.Market.AMAZON) {
			mHelpNameGenerator = new HelpNameGenerator("http://help.example/weather_live_amazon_1_6_3/", "help/amazon_full/");			
		}
		if (market == DeviceConfig.Market.AMAZON) {
			
		}
		if (market == DeviceConfig.Market.GOOGLE) {
			mHelpNameGenerator = new HelpNameGenerator("http://help.example/weather_live_gp_1_7/","help/google_full/");
		}
		if (market == DeviceConfig.Market.GOOGLE) {
			
		}
		HelpManager.init(context, mHelpNameGenerator);
		HelpManager.setUseSd(true);
	}

}
