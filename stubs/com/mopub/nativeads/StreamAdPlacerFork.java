// Stand-in for the members that the vendor-modified MoPubStreamAdPlacer of the app's MoPub fork adds
// to the served MoPubStreamAdPlacer 5.8.0 (deps.md §C), done with the 5.8.0 placer calls.
package com.mopub.nativeads;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StreamAdPlacerFork extends MoPubStreamAdPlacer {

    public StreamAdPlacerFork(Activity activity, MoPubNativeAdPositioning.MoPubServerPositioning positioning) {
        super(activity, positioning);
    }

    public StreamAdPlacerFork(Activity activity, MoPubNativeAdPositioning.MoPubClientPositioning positioning) {
        super(activity, positioning);
    }

    /** Places an ad at the position of a content view that became visible. */
    public void placeAdView(RecyclerView recyclerView, View view, Integer position) {
        placeAdsInRange(position, position + 1);
    }

    public void handleInsertion(int positionStart, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            insertItem(positionStart);
        }
    }

    /**
     * @return the count of removed items, ads among the removed content included
     */
    public int handleRemoval(int positionStart, int itemCount) {
        int start = getAdjustedPosition(positionStart);
        int end = getAdjustedPosition(positionStart + itemCount);
        for (int i = 0; i < itemCount; i++) {
            removeItem(positionStart);
        }
        return end - start;
    }
}
