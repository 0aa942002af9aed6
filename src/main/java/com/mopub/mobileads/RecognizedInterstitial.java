/*
 * Extends MoPubInterstitial with a way to tell which ad network serves the loaded interstitial. It
 * reads private fields of MoPubInterstitial and of its adapter by reflection. It then takes the
 * simple class name of the adapter's custom event and maps it through
 * AdNetwork.getByInterClassName. AdNetwork.MOPUB is returned when any step finds nothing or fails.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

import com.brivirel.ads.advertiser.AdNetwork;

import java.lang.reflect.Field;

@Deprecated
public class RecognizedInterstitial extends MoPubInterstitial
{
	public RecognizedInterstitial(Activity activity, String adUnitId) {
		super(activity, adUnitId);
	}

	public AdNetwork getAdNetwork()
    {
        // This default is kept whenever the lookups below do not reach a class name.
        AdNetwork network = AdNetwork.MOPUB;
		try
		{
			Field fAdapter = MoPubInterstitial.class.getDeclaredField("mCustomEventInterstitialAdapter");
			if(fAdapter != null)
			{
				fAdapter.setAccessible(true);
				Object oAdapter = fAdapter.get(this);
                // A null adapter fails instanceof, so the result stays MOPUB.
                if(oAdapter instanceof CustomEventInterstitialAdapter)
                {
                    CustomEventInterstitialAdapter adapter = (CustomEventInterstitialAdapter) oAdapter;

                    Field fInterstitial = adapter.getClass().getDeclaredField("mCustomEventInterstitial");
                    fInterstitial.setAccessible(true);

                    Object oInterstitial = fInterstitial.get(adapter);
                    String networkName = oInterstitial.getClass().getSimpleName();
                    network = AdNetwork.getByInterClassName(networkName);
                }
			}
		}
        catch(Exception e)
		{
            // Any reflection failure lands here and leaves MOPUB, including a null custom event
            // reaching getClass.
            if (Log.isLoggable("Advertiser", Log.ERROR))
			    Log.e("Advertiser", e.getMessage());
		}

        return network;
	}
}
