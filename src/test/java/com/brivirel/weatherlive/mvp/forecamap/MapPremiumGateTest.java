/*
 * Opens the rain map screen the way the main screen's map card does and checks that, without a
 * purchase, the upsell fragment is visible and its text is on screen. It then writes the premium
 * flag into the app's shared preferences and opens the screen a second time to see the upsell
 * gone. The two launches share only that preference store, so the flag must be committed before
 * the second one.
 */
package com.brivirel.weatherlive.mvp.forecamap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.forecamap.ForecaMapGoogleActivity;
import com.brivirel.weatherlive.forecamap.feed.MapLayerType;
import com.brivirel.weatherlive.host.AppHost;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map screen's premium gate: unpaid it shows the upsell, a recorded purchase unlocks the map. */
@RunWith(RobolectricTestRunner.class)
public class MapPremiumGateTest {

    @Test
    public void unpaidShowsUpsellUntilBought() {
        Activity unpaid = openRainMap();
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.upsell_fragment).getVisibility());
        String upsell = unpaid.getString(R.string.map_upsell);
        // The upsell string is looked for across the whole window's decor view, so the check
        // passes wherever on screen the string is shown.
        assertTrue(AppHost.texts(unpaid.getWindow().getDecorView(), new ArrayList<String>()).contains(upsell));

        // the purchase as the store's billing records it
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brivirel.kfweather.app", Context.MODE_PRIVATE)
                .edit().putBoolean("app.premium_state", true).commit();
        // A new activity is built after the commit, so the flag is already stored when this screen
        // is set up.
        assertEquals(View.GONE, openRainMap().findViewById(R.id.upsell_fragment).getVisibility());
    }

    /** As the main screen's rain map card opens it (BaseMainActivity.openGoogleMap). */
    private static Activity openRainMap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForecaMapGoogleActivity.class);
        // The overlay extra selects the rain layer by its code, as the map card's intent carries
        // it.
        intent.putExtra("overlayType", MapLayerType.RAIN.code);
        return Robolectric.buildActivity(ForecaMapGoogleActivity.class, intent).setup().get();
    }
}
