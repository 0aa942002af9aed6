/*
 * Builds native ad renderers for a recycler adapter and trims ad requests to fit the chosen
 * layout. The init overloads pick a layout, either an explicit layout resource or a size code set
 * from phone and tablet values. They bind the same view ids into the static and video renderers,
 * and into the Google and Facebook renderers when those can be loaded. The size code is read again
 * on every load, so small layouts ask for every native asset except the main image.
 * setupNativeAdType, or init with a layout, has to run before init() and the first load for those
 * choices to take effect.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import com.brivirel.ads.AdLogger;
import com.brivirel.ads.advertiser.resources.AttrResources;
import com.brivirel.android.resources.BoolResources;
import com.brivirel.ads.advertiser.resources.IdResources;
import com.brivirel.ads.advertiser.resources.LayoutResources;
import com.brivirel.ads.advertiser.resources.StyleResources;

import java.util.EnumSet;

/**
 * Recycler adapter that registers the native ad renderers with a layout chosen
 * from the configured ad size type or an explicit layout resource.
 */
public class OptimizedMopubRecyclerViewAdapter extends ExtendedMoPubRecyclerAdapter {

    /**
     * Size code from 0 to 5 as mapped in init(); it stays 0 (big phone) unless setupNativeAdType
     * runs, so loads then request the main image.
     */
    private int adSizeType;
    /**
     * Layout resource that overrides the size code when above zero; 0 means no override.
     */
    private int layoutOverride;

    public OptimizedMopubRecyclerViewAdapter(final Activity activity, final RecyclerView.Adapter originalAdapter,
            final MoPubNativeAdPositioning.MoPubClientPositioning moPubClientPositioning) {
        super(activity, originalAdapter, moPubClientPositioning);
        throw null;
    }

    public OptimizedMopubRecyclerViewAdapter(final Activity activity, final RecyclerView.Adapter originalAdapter,
        final MoPubNativeAdPositioning.MoPubServerPositioning serverPositioning) {
        super(activity, originalAdapter, serverPositioning);
        throw null;
    }

    public OptimizedMopubRecyclerViewAdapter(final Activity activity, final RecyclerView.Adapter originalAdapter) {
        super(activity, originalAdapter);
        throw null;
    }

    /**
     * Wraps the context in the theme set by the native theme attribute, or in the default theme.
     */
    @Override
    protected RecyclerView.ViewHolder createAdViewHolder(Context context, MoPubAdRenderer moPubAdRenderer, ViewGroup viewGroup) {
        TypedValue typedValue = new TypedValue();
        // resolveAttribute fills typedValue from the current theme; resourceId stays 0 when the
        // attribute is not set, which selects the default native theme below.
        context.getTheme().resolveAttribute(AttrResources.ao_native_theme, typedValue, true);
        if (typedValue.resourceId == 0)
            context = new ContextThemeWrapper(context, StyleResources.AONativeAdDefaultTheme);
        else
            context = new ContextThemeWrapper(context, typedValue.resourceId);

        // The base class receives the themed context instead of the original one.
        return super.createAdViewHolder(context, moPubAdRenderer, viewGroup);
    }

    /**
     * Sets the size code from the device type and then builds the renderers; with typePhone 1 and
     * typeTablet 4, a tablet gets the small tablet layout.
     */
    public void init(Context context, int typePhone, int typeTablet) {
        setupNativeAdType(context, typePhone, typeTablet);
        init();
    }

    @Override
    public void loadAds() {
        // For a small layout this goes through the overriding loadAds(RequestParameters), which
        // rebuilds the parameters with the same asset set.
        if (usesBigAdLayout())
            super.loadAds();
        else
            loadAds(new RequestParameters.Builder().desiredAssets(EnumSet.complementOf(EnumSet.of(RequestParameters.NativeAdAsset.MAIN_IMAGE))).build());
    }

    public void setupNativeAdType(Context context, int typePhone, int typeTablet) {
        // The tablet choice comes from a boolean resource, so it follows the resource
        // configuration in effect.
        adSizeType = context.getResources().getBoolean(BoolResources.am3g_is_tablet) ? typeTablet : typePhone;
    }

    public void init(Context context, int layoutResource) {
        // Any positive value makes init() ignore the size code, but loads still follow adSizeType.
        layoutOverride = layoutResource;
        init();
    }

    public void init() {
        // Default layout, kept when the size code is outside 0 to 5.
        int layoutId = LayoutResources.phone_item_big_ad_port;
        if (layoutOverride > 0) {
            layoutId = layoutOverride;
        } else {
            // 0: big phone, 1: small phone, 2: smallest phone, 3: big tablet, 4: small tablet, 5: smallest tablet
            switch (adSizeType) {
                case 0:
                    layoutId = LayoutResources.phone_item_big_ad_port;
                    break;
                case 1:
                    layoutId = LayoutResources.phone_item_small_ad;
                    break;
                case 2:
                    layoutId = LayoutResources.phone_item_smallest_ad;
                    break;
                case 3:
                    layoutId = LayoutResources.tablet_item_big_ad;
                    break;
                case 4:
                    layoutId = LayoutResources.tablet_item_small_ad;
                    break;
                case 5:
                    layoutId = LayoutResources.tablet_item_smallest_ad;
                    break;
            }
        }


        // Static binder shared by the Google renderer and the plain static renderer; the three
        // extras map star rating, promo text and the ad choices container to their views.
        ViewBinder viewBinder = new ViewBinder.Builder(layoutId)
                .titleId(IdResources.ao_native_title)
                .mainImageId(IdResources.ao_native_main_image)
                .iconImageId(IdResources.ao_native_icon_image)
                .textId(IdResources.ao_native_text)
                .callToActionId(IdResources.ao_native_cta)
                .privacyInformationIconImageId(IdResources.ao_native_ad_daa_icon_image)
                .addExtra("star_rating_extra", IdResources.ao_native_rating)
                .addExtra("promo_text_extra", IdResources.ao_native_promo)
                .addExtra("ad_choices_container", IdResources.ao_native_ad_choices)
                .build();

        // Same ids as the static binder, but the video renderer gets a media layout in place of
        // the main image.
        MediaViewBinder mediaViewBinder = new MediaViewBinder.Builder(layoutId)
                .titleId(IdResources.ao_native_title)
                .mediaLayoutId(IdResources.ao_native_video)
                .iconImageId(IdResources.ao_native_icon_image)
                .textId(IdResources.ao_native_text)
                .callToActionId(IdResources.ao_native_cta)
                .privacyInformationIconImageId(IdResources.ao_native_ad_daa_icon_image)
                .addExtra("star_rating_extra", IdResources.ao_native_rating)
                .addExtra("promo_text_extra", IdResources.ao_native_promo)
                .addExtra("ad_choices_container", IdResources.ao_native_ad_choices)
                .build();

        // Optional network renderers are created reflectively, only when their adapters are present
        try {
            // Any exception here, such as a missing class or constructor, is caught and logged,
            // and registration carries on with the next renderer.
            MoPubAdRenderer google_b_renderer = (MoPubAdRenderer) Class
                    .forName("com.mopub.nativeads.GooglePlayServicesAdRenderer")
                    .getConstructor(ViewBinder.class)
                    .newInstance(viewBinder);
            registerAdRenderer(google_b_renderer);
        } catch (Exception e) {
            AdLogger.error("OptimizedMopubRecyclerViewAdapter", "Unable to register GooglePlayServicesAdRenderer");
        }

        try {
            // The Facebook binder places its media view on the main image view id.
            MoPubAdRenderer
                    facebookRenderer = (MoPubAdRenderer)Class.forName("com.mopub.nativeads.FacebookAdRenderer")
                    .getConstructor(FacebookViewBinder.class).newInstance(
                            new FacebookViewBinder.Builder(layoutId)
                                    .titleId(IdResources.ao_native_title)
                                    .textId(IdResources.ao_native_text)
                                    .mediaViewId(IdResources.ao_native_main_image)
                                    .adIconViewId(IdResources.ao_native_icon_image)
                                    .adChoicesRelativeLayoutId(IdResources.ao_native_ad_choices)
                                    .callToActionId(IdResources.ao_native_cta)
                                    .build());
            registerAdRenderer(facebookRenderer);
        } catch (Exception e) {
            AdLogger.error("OptimizedMopubRecyclerViewAdapter", "Unable to register FacebookAdRenderer");
        }


        // The MoPub static and video renderers are always registered, after any optional ones.
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        MoPubVideoNativeAdRenderer moPubVideoNativeAdRenderer = new MoPubVideoNativeAdRenderer(mediaViewBinder);

        registerAdRenderer(moPubStaticNativeAdRenderer);
        registerAdRenderer(moPubVideoNativeAdRenderer);
    }

    @Override
    public void loadAds(RequestParameters requestParameters) {
        if (usesBigAdLayout())
            super.loadAds(requestParameters);
        else {
            // For small layouts, keywords, user data keywords and location are copied, but any
            // desired assets from the caller are replaced by the set without the main image.
            if (requestParameters != null)
                requestParameters = new RequestParameters.Builder().keywords(requestParameters.getKeywords()).userDataKeywords(requestParameters.getUserDataKeywords()).location(requestParameters.getLocation()).desiredAssets(EnumSet.complementOf(EnumSet.of(RequestParameters.NativeAdAsset.MAIN_IMAGE))).build();
            else
                requestParameters = new RequestParameters.Builder().desiredAssets(EnumSet.complementOf(EnumSet.of(RequestParameters.NativeAdAsset.MAIN_IMAGE))).build();

            super.loadAds(requestParameters);
        }
    }

    // Only the big phone and big tablet layouts show the main image
    private boolean usesBigAdLayout() {
        // Codes 0 and 3 are the big phone and big tablet cases of the switch in init().
        return adSizeType == 0 || adSizeType == 3;
    }
}
