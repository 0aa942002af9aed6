/*
 * Feeds a BannerWallAdapter two house-ad wrappers for the same configured position and counts the
 * insert notifications a registered observer hears. The helper wraps a MoPub NativeAd built over a
 * StaticNativeAd whose overrides do nothing, so only the position in its HouseAdItemConfig varies
 * between ads.
 */
package com.brivirel.helpmorelib.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.brivirel.helpmorelib.settings.MainSettings;
import com.brivirel.helpmorelib.util.HouseAdItemConfig;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.StaticNativeAd;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The banner wall's list of house ads, ordered by their configured position. */
@RunWith(RobolectricTestRunner.class)
public class BannerWallAdapterTest {

    private static NativeAdWrapper ad(Context context, int position) {
        StaticNativeAd baseAd = new StaticNativeAd() {
            @Override public void prepare(View view) { }
            @Override public void clear(View view) { }
            @Override public void destroy() { }
            @Override public void recordImpression(View view) { }
            @Override public void handleClick(View view) { }
        };
        // No tracker URLs, an empty string, the unit "unit" and a null last argument: nothing in
        // the test touches them.
        NativeAd nativeAd = new NativeAd(context, Collections.<String>emptyList(), "", "unit", baseAd, null);
        return new NativeAdWrapper(nativeAd, new HouseAdItemConfig().withPosition(position));
    }

    /** A second ad for a taken position replaces the first: the list hears of one row, not two. */
    @Test
    public void adForTakenPositionIsAChangeNotAnInsertion() {
        Context context = RuntimeEnvironment.getApplication();
        // MainSettings is initialised with the application before the adapter is built.
        MainSettings.getInstance().init(context);
        BannerWallAdapter adapter = new BannerWallAdapter();
        // A one-element array lets the anonymous observer add to it; only insertions are counted,
        // so a change notification leaves it at its value.
        final int[] inserted = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });

        // Both ads take position 3: a second insertion would leave the count at 2 and the insert
        // total at 2, where the test expects 1 and 1.
        adapter.putItem(ad(context, 3));
        adapter.putItem(ad(context, 3));

        assertEquals(1, adapter.getItemCount());
        assertEquals(adapter.getItemCount(), inserted[0]);
    }
}
