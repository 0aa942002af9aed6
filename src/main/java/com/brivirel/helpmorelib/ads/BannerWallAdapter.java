/*
 * A RecyclerView adapter that shows loaded native ads as a list ordered by each ad's configured
 * position. putItem is synchronized. It stores an incoming wrapper in a sorted map, rewrites the
 * ad's click URL with the campaign from MainSettings and tells the RecyclerView which index was
 * inserted or changed. Binding walks the map to turn an adapter position into an ad, fills the
 * title, call-to-action and image, and hands the row view to the ad so the SDK can track it.
 * Position 0 gets the top-banner layout when isMainImageAvailable agrees.
 */
package com.brivirel.helpmorelib.ads;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirel.helpmorelib.R;
import com.brivirel.helpmorelib.settings.MainSettings;
import com.brivirel.helpmorelib.util.HouseAdItemConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.StaticNativeAd;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class BannerWallAdapter extends RecyclerView.Adapter<BannerWallAdapter.RecommendedBannerViewHolder> {

    private final static int REGULAR_VIEW_TYPE = 0;
    private final static int TOP_BANNER_VIEW_TYPE = 1;

    /**
     * Starts false and is only ever set to true, the first time isTopBanner reports a top banner;
     * it is read through isTopElementAvailable().
     */
    private boolean isTopElementAvailable = false;
    /**
     * Keyed by the config's mPosition, or 0 when an ad has no config. Sorted keys make iteration
     * order the display order, and a second ad with the same key replaces the first.
     */
    private TreeMap<Integer, NativeAdWrapper> mData = new TreeMap<>();
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    synchronized public void putItem(NativeAdWrapper nativeAdWrapper) {
        StaticNativeAd baseNativeAd = (StaticNativeAd) nativeAdWrapper.getNativeAd().getBaseNativeAd();
        // Starting empty means that if encoding fails, the emptiness check below leaves the click
        // URL untouched.
        String adjustCampaign = "";
        try {
            // Drops the prefix from the campaign name, then URL-encodes the rest so it can be
            // placed inside the click URL.
            adjustCampaign = URLEncoder.encode(MainSettings.getInstance().getAdjustCampaign().replace("Crosspromo__", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // put the campaign into the click URL in place of the organic marker
        if (baseNativeAd != null && baseNativeAd.getClickDestinationUrl() != null
                && !TextUtils.isEmpty(adjustCampaign)) {
            baseNativeAd.setClickDestinationUrl(baseNativeAd.getClickDestinationUrl().replace("Organic", adjustCampaign));
        }

        HouseAdItemConfig houseAdItemConfig = nativeAdWrapper.getHouseAdItemConfig();
        int key = houseAdItemConfig != null ? houseAdItemConfig.mPosition : 0;
        // put returns the wrapper previously stored under this key, or null for a new key; that
        // choice drives the notification below.
        NativeAdWrapper replaced = mData.put(key, nativeAdWrapper);

        // Converts the map key to its adapter index, e.g. keys {2, 5, 9} with key 5 gives index 1.
        // A replaced key is reported as a change, since the item count stays the same.
        int i = 0;
        for (Integer k : mData.keySet()) {
            if (k.intValue() == key) {
                if (replaced != null) {
                    notifyItemChanged(i);
                } else {
                    notifyItemInserted(i);
                }
                break;
            }
            i++;
        }
    }

    /**
     * Called from both getItemViewType and onBindViewHolder, so the chosen layout and the chosen
     * image URL always agree for a position.
     */
    public boolean isTopBanner(int position) {
        boolean isTopElementNeeded = position == 0 && isMainImageAvailable(position);
        if (isTopElementNeeded) {
            isTopElementAvailable = true;
        }

        return isTopElementNeeded;
    }

    @Override
    public RecommendedBannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecommendedBannerViewHolder recyclerViewHolder;
        // Both view types share one holder class, so both layouts must contain tv_description,
        // btn_install and iv_ad_banner for the lookups in the holder to find views.
        if (viewType == REGULAR_VIEW_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_ad_recommended, parent, false);
            recyclerViewHolder = new RecommendedBannerViewHolder(itemView);

        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_ad_recommended_top, parent, false);
            recyclerViewHolder = new RecommendedBannerViewHolder(itemView);
        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecommendedBannerViewHolder holder, int position) {

        // Resolved by walking the map; a position within getItemCount always yields an ad.
        final NativeAd adByPosition = getAdByPosition(position);
        StaticNativeAd baseNativeAd = (StaticNativeAd) adByPosition.getBaseNativeAd();

        holder.description.setText(baseNativeAd.getTitle());
        String callToAction = baseNativeAd.getCallToAction();
        // An empty call-to-action hides the button with GONE so it takes no space in the row.
        if (!TextUtils.isEmpty(callToAction)) {
            holder.actionButton.setText(callToAction.toUpperCase());
            holder.actionButton.setVisibility(View.VISIBLE);
        } else {
            holder.actionButton.setVisibility(View.GONE);
        }
        // A top banner shows the large main image, and every other row shows the small icon.
        String url = isTopBanner(position) ? baseNativeAd.getMainImageUrl() : baseNativeAd.getIconImageUrl();
        mImageLoader.displayImage(url, holder.adBanner);

        // The bound row view goes to the ad so the SDK can track impressions and clicks on it, and
        // a fresh listener is set each time the row is bound.
        adByPosition.prepare(holder.itemView);
        adByPosition.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {

            }

            @Override
            public void onClick(View view) {
                Log.e("#URL", ((StaticNativeAd) adByPosition.getBaseNativeAd()).getClickDestinationUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isTopBanner(position) ? TOP_BANNER_VIEW_TYPE : REGULAR_VIEW_TYPE;
    }

    public boolean isMainImageAvailable(int position) {
        return false;
    }

    /**
     * Linear walk over the sorted entries that returns null when position is past the end; e.g.
     * keys {2, 5, 9} and position 2 give the ad stored at key 9.
     */
    public NativeAd getAdByPosition(int position) {
        int i = 0;
        NativeAd nativeAd = null;
        for (Map.Entry<Integer, NativeAdWrapper> entry : mData.entrySet()) {
            if (i == position) {
                nativeAd = entry.getValue().getNativeAd();
                break;
            }
            i++;
        }
        return nativeAd;
    }

    public boolean isTopElementAvailable() {
        return isTopElementAvailable;
    }

    public class RecommendedBannerViewHolder extends RecyclerView.ViewHolder {

        public TextView description;
        public TextView actionButton;
        public ImageView adBanner;


        public RecommendedBannerViewHolder(View itemView) {
            super(itemView);

            description = (TextView) itemView.findViewById(R.id.tv_description);
            actionButton = (TextView) itemView.findViewById(R.id.btn_install);
            adBanner = (ImageView) itemView.findViewById(R.id.iv_ad_banner);
        }

    }

}
