/*
 * Gives one shared entry point for house ads: loadAds reads the raw config string from
 * MainSettings, parses it with HouseAdConfigHelper and passes the resulting list to the
 * MoPubManager singleton. It returns the Observable that MoPubManager hands back, so a caller can
 * register for ads as they load. updateAdConfig forwards to HouseAdConfigHelper.
 */
package com.brivirel.helpmorelib.ads;

import android.app.Activity;
import android.content.Context;

import com.brivirel.helpmorelib.settings.MainSettings;
import com.brivirel.helpmorelib.util.HouseAdConfigHelper;
import com.brivirel.helpmorelib.util.HouseAdItemConfig;
import com.brivirel.helpmorelib.util.Logger;

import java.util.ArrayList;

public class AdManager {

    private static volatile AdManager sInstance;

    /**
     * Parses the stored house ad config and starts loading the ads it lists.
     * Returns null if the config could not be parsed.
     */
    public Observable loadAds(Activity activity) {
        Logger.d("AdManager.loadAds#");

        ArrayList<HouseAdItemConfig> houseAdsList =
                HouseAdConfigHelper.parseConfig(activity,
                        MainSettings.getInstance().getRawHouseAdConfig());

        return (houseAdsList != null ?
                MoPubManager.getInstance().loadAds(activity,houseAdsList) : null);
    }

    public void updateAdConfig(Context context) {
        HouseAdConfigHelper.updateHouseAdsConfig(context);
    }

    public static AdManager getInstance() {
        // The volatile field is read once into a local, so the usual already-created path costs
        // one volatile read, and the second check inside the lock stops two racing threads from
        // each creating an instance.
        AdManager manager = sInstance;
        if (manager == null) {
            synchronized (AdManager.class) {
                manager = sInstance;
                if (manager == null) {
                    manager = new AdManager();
                    sInstance = manager;
                }
            }
        }
        return manager;
    }
}
