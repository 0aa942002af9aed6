package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.ads.AdLogger;
import com.brivirel.ads.AdsConfigProvider;
import com.brivirel.ads.advertiser.AdNetwork;
import com.ads.config.nativ.NativeConfig;
import com.mopub.common.VisibilityTracker;
import com.mopub.common.VisibleForTesting;
import com.mopub.common.logging.MoPubLog;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.WeakHashMap;

/**
 * A {@link RecyclerView.Adapter} that wraps an original adapter and places MoPub native ads
 * into its content.
 * <p>
 * The ad unit id is taken from the native ads configuration when the adapter is created.
 * <p>
 * Impressions are logged by this adapter. Clicks are reported through
 * {@link NativeClickListener} together with the {@link AdNetwork} of the clicked ad.
 */
public class ExtendedMoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Applied only by the data observer when the original adapter reports inserted items. Changes,
     * removals and full reloads are handled the same way under every strategy.
     */
    public enum ContentChangeStrategy {
        /**
         * New content is inserted below previously existing ads. This is the default strategy.
         */
        INSERT_AT_END,

        /**
         * Ads placed below inserted content move along with the content.
         */
        MOVE_ALL_ADS_WITH_CONTENT,

        /**
         * Ads keep their places when content is inserted.
         */
        KEEP_ADS_FIXED
    }

    /**
     * Click listener allows to catch and report native-ad click events. Usage:
     * {@link com.mopub.nativeads.ExtendedMoPubRecyclerAdapter#setNativeClickListener}
     */
    public interface NativeClickListener {
        /**
         * The network comes from the clicked ad view's tag, and is AdNetwork.MOPUB when the tag is
         * null.
         */
        void onNativeClick(AdNetwork adNetwork);
    }

    private static final String TAG = "ExtendedMoPubRecyclerAdapter";
    private StreamAdPlacerFork placer;
    private RecyclerView.Adapter originalAdapter;
    private VisibilityTracker visibilityTracker;
    private WeakHashMap<View, Integer> viewPositions;
    private NativeConfig adConfig;
    private MoPubNativeAdLoadedListener adLoadedListener;
    private NativeClickListener nativeClickListener;
    private RecyclerView.AdapterDataObserver dataObserver;
    private ContentChangeStrategy contentChangeStrategy = ContentChangeStrategy.INSERT_AT_END;

    private WeakReference<Activity> activityRef;
    private RecyclerView recyclerView;

    private CompositeDisposable disposables = new CompositeDisposable();

    /* START API section */

    /**
     * Constructs an adapter using a MoPub server positioning.
     *
     * @param activity        activity context.
     * @param originalAdapter a developer's original adapter.
     */
    public ExtendedMoPubRecyclerAdapter(final Activity activity,
                                        final RecyclerView.Adapter originalAdapter) {
        this(activity, originalAdapter, MoPubNativeAdPositioning.serverPositioning());
    }

    /**
     * Constructs an adapter using a MoPub client positioning.
     *
     * @param activity          activity context.
     * @param originalAdapter   a developer's original adapter.
     * @param positioning       a client positioning rendering configuration.
     */
    public ExtendedMoPubRecyclerAdapter(final Activity activity,
                                        final RecyclerView.Adapter originalAdapter,
                                        final MoPubNativeAdPositioning.MoPubClientPositioning
                                                positioning) {
        this(new StreamAdPlacerFork(activity, positioning), originalAdapter,
             new VisibilityTracker(activity));
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Constructs an adapter using a MoPub server positioning.
     *
     * @param activity        activity context.
     * @param originalAdapter a developer's original adapter.
     */
    public ExtendedMoPubRecyclerAdapter(final Activity activity,
                                        final RecyclerView.Adapter originalAdapter,
                                        final MoPubNativeAdPositioning.MoPubServerPositioning
                                                positioning) {
        this(new StreamAdPlacerFork(activity, positioning), originalAdapter,
             new VisibilityTracker(activity));
        activityRef = new WeakReference<>(activity);
    }

    /**
     * <p>
     * Starts loading ads. You must call this or
     * {@link ExtendedMoPubRecyclerAdapter#refreshAds} to start loading and displaying native ads.
     * <p>
     * Note: This method uses the {@link NativeConfig#getKey()} ad unit id.
     * <p>
     * To pass custom {@link RequestParameters}, use
     * {@link ExtendedMoPubRecyclerAdapter#loadAds(com.mopub.nativeads.RequestParameters)}.
     */
    public void loadAds() {
        requestAds(adConfig.getKey(), null);
    }

    /**
     * <p>
     * Starts loading ads. You must call this or
     * {@link ExtendedMoPubRecyclerAdapter#refreshAds} to start loading and displaying native ads.
     * <p>
     * Note: This method uses the {@link NativeConfig#getTabletAdunit()} ad unit id when the
     * request parameters ask for no main image, and {@link NativeConfig#getKey()} otherwise.
     *
     * @param requestParameters targeting information that can improve the relevancy of the ad(s)
     *                          supplied to this adapter.
     */
    public void loadAds(final RequestParameters requestParameters) {
        String desiredAssets = "";
        // desiredAssets is assigned inside the condition only for the contains check. Both
        // branches overwrite it with an ad unit id before requestAds.
        if (requestParameters != null && !TextUtils.isEmpty(
                desiredAssets = requestParameters.getDesiredAssets()) && !desiredAssets.contains(
                RequestParameters.NativeAdAsset.MAIN_IMAGE.toString())) {
            desiredAssets = adConfig.getTabletAdunit();
        } else {
            desiredAssets = adConfig.getKey();
        }
        requestAds(desiredAssets, requestParameters);
    }

    /**
     * This tells the adapter to destroy any loaded native ads.
     */
    public void clearAds() {
        placer.clearAds();
    }

    /**
     * <p>
     * Removes the ads outside of the visible range, keeps the first visible item in place and
     * loads new ads.
     * <p>
     * To pass custom {@link RequestParameters}, use
     * {@link ExtendedMoPubRecyclerAdapter#refreshAds(com.mopub.nativeads.RequestParameters)}.
     */
    public void refreshAds() {
        refreshAds(null);
    }

    /**
     * <p>
     * Removes the ads outside of the visible range, keeps the first visible item in place and
     * loads new ads. Only works with a {@link LinearLayoutManager}.
     *
     * @param requestParameters This parameter contains targeting information that can improve the
     *                          relevancy of the ad(s) supplied to this recycler view adapter.
     */
    @SuppressWarnings("MethodLength")
    public void refreshAds(RequestParameters requestParameters) {
        if (recyclerView == null) {
            MoPubLog.w(
                    "This adapter is not attached to a RecyclerView and cannot be refreshed.");
            return;
        }
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            MoPubLog.w(
                    "Can't refresh ads when there is no layout manager on a RecyclerView.");
            return;
        }
        if (!(layoutManager instanceof LinearLayoutManager)) {
            MoPubLog.w("This LayoutManager can't be refreshed.");
            return;
        }
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        // Remember the first visible item and its offset to restore them after removing ads.
        final int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        // This must be measured before any ads are removed, because removal changes which holder
        // sits at firstVisible.
        final int scrollOffset = computeScrollOffset(linearLayoutManager,
                                                     recyclerView.findViewHolderForLayoutPosition
                                                             (firstVisible));

        // Step up from the item above the first visible one past any ads.
        int firstEmptySlot = Math.max(0, firstVisible - 1);
        while (placer.isAd(firstEmptySlot) && firstEmptySlot > 0) {
            firstEmptySlot--;
        }

        // Step down from the last visible item past any ads.
        int lastEmptySlot = linearLayoutManager.findLastVisibleItemPosition();
        final int totalItemCount = getItemCount();
        // Move down over consecutive ads, but never past the last adjusted position.
        while (placer.isAd(lastEmptySlot)
                && lastEmptySlot < totalItemCount - 1) {
            lastEmptySlot++;
        }

        // Remove the ads outside of the visible range.
        final int firstOriginalIndex =
                placer.getOriginalPosition(firstEmptySlot);
        final int lastOriginalIndex =
                placer.getOriginalPosition(lastEmptySlot);
        int itemCount = originalAdapter.getItemCount();

        // The range below the visible items is cleared first. It does not shift anything on
        // screen, so no scroll correction is needed for it.
        placer.removeAdsInRange(lastOriginalIndex, itemCount);

        // Removing ads above shifts the visible items, so scroll back to the same item.
        int numRemovedAbove = placer.removeAdsInRange(0, firstOriginalIndex);
        if (numRemovedAbove > 0) {
            // For example, firstVisible = 10 with 2 ads removed above gives 8. Reusing the offset
            // measured before the removals keeps that item at the same pixel position.
            int newPosition = firstVisible - numRemovedAbove;
            linearLayoutManager.scrollToPositionWithOffset(
                    newPosition, scrollOffset);
        }

        loadAds(requestParameters);
    }

    /**
     * Sets the content change strategy.
     * <p>
     * If this method is not called, the default behavior is
     * {@link com.mopub.nativeads.ExtendedMoPubRecyclerAdapter.ContentChangeStrategy#INSERT_AT_END}.
     *
     * @param contentChangeStrategy Enum indicating what insertion strategy to use for new content.
     * @see com.mopub.nativeads.ExtendedMoPubRecyclerAdapter.ContentChangeStrategy
     */
    public void setContentChangeStrategy(ContentChangeStrategy contentChangeStrategy) {
        this.contentChangeStrategy = contentChangeStrategy;
    }

    /**
     * Registers a {@link MoPubAdRenderer}.
     * <p>
     * Desired native-ad renderers must be registered in order to show a view.
     */
    public void registerAdRenderer(MoPubAdRenderer adRenderer) {
        placer.registerAdRenderer(adRenderer);
    }

    /**
     * Unregisters any listeners or other resources held by this class.
     */
    public void destroy() {
        // The observer is removed first so that later changes in the original adapter no longer
        // notify this one.
        originalAdapter.unregisterAdapterDataObserver(dataObserver);
        placer.destroy();
        visibilityTracker.destroy();
    }

    /**
     * Sets the ad loaded listener.
     */
    public void setAdLoadedListener(final MoPubNativeAdLoadedListener listener) {
        adLoadedListener = listener;
    }

    /**
     * RecyclerView.Adapter refuses to change this flag while observers are registered. The
     * wrapper's own observer is therefore taken off the original adapter around the change and
     * then put back. Any other observer on the original adapter, or any observer on this adapter
     * (for example, once it is set on a RecyclerView), still makes the call throw. Call it before
     * attaching the adapter.
     */
    @Override public void setHasStableIds(boolean hasStableIds) {
        // This goes through super, because calling setHasStableIds here would recurse into this
        // override.
        applyStableIds(hasStableIds);
        originalAdapter.unregisterAdapterDataObserver(dataObserver);
        originalAdapter.setHasStableIds(hasStableIds);
        originalAdapter.registerAdapterDataObserver(dataObserver);
    }

    /**
     * Sets the listener that is notified when a native ad is clicked.
     */
    public void setNativeClickListener(NativeClickListener nativeClickListener) {
        this.nativeClickListener = nativeClickListener;
    }

    /* END API section */

    /**
     * Loads ads for the given ad unit if ads are enabled.
     *
     * @param key               native ad unit identifier.
     * @param requestParameters targeting information that can improve the relevancy of the ad(s)
     *                          supplied to this adapter.
     */
    @SuppressWarnings("MethodLength") protected void requestAds(
            final String key,
            @Nullable final RequestParameters requestParameters) {
        // When ads are disabled in the shared configuration, nothing is requested, so no ads are
        // placed.
        if (!AdsConfigProvider.getInstance().isEnabled()) {
            return;
        }

        placer.loadAds(key, requestParameters);
    }

    @SuppressWarnings("unused") @VisibleForTesting
    ExtendedMoPubRecyclerAdapter(final StreamAdPlacerFork placer,
                                 final RecyclerView.Adapter originalAdapter,
                                 final VisibilityTracker visibilityTracker) {
        // The configuration is read once here. Later changes to it do not affect this adapter's ad
        // unit ids.
        adConfig = (NativeConfig) AdsConfigProvider.getInstance().getNativeConfig();
        this.placer = placer;
        this.originalAdapter = originalAdapter;
        this.visibilityTracker = visibilityTracker;
        // Each visible content view is removed from viewPositions when handled, so it is processed
        // at most once per bind. The map is assigned further down; the listener only reads the
        // field when the tracker calls it.
        this.visibilityTracker.setVisibilityTrackerListener(
                new VisibilityTracker.VisibilityTrackerListener() {
                    @Override
                    public void onVisibilityChanged(List<View> visibleViews,
                                                    List<View> invisibleViews) {
                        for (final View visibleView : visibleViews) {
                            Integer position = viewPositions.remove(visibleView);

                            if (position == null) {
                                MoPubLog.w(
                                        "Visible view did not match any items in internal positions mapping.");
                                continue;
                            }

                            // A visible content position goes to the placer, which places ads
                            // there. A position that has become an ad since the bind is only
                            // dropped from the map.
                            if (!placer.isAd(
                                    position)) {
                                placer.placeAdView(recyclerView,
                                                   visibleView, position);
                            }
                        }

                        // All tracked views are dropped after every callback. A view is tracked
                        // again only when it is rebound in onBindViewHolder.
                        visibilityTracker.clear();
                    }
                });
        this.viewPositions = new WeakHashMap<View, Integer>();

        this.dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(placer.getAdjustedPosition(positionStart),
                                       adjustCount(positionStart, itemCount));
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(placer.getAdjustedPosition(positionStart),
                                       adjustCount(positionStart, itemCount), payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // With INSERT_AT_END the placer is not told about the insertion, so existing ad
                // positions stay where they are.
                if (contentChangeStrategy
                                == ContentChangeStrategy.INSERT_AT_END) {
                    notifyDataSetChanged();
                } else {
                    // The other strategies let the placer shift ads for the inserted range.
                    // MOVE_ALL_ADS_WITH_CONTENT then redraws the whole list.
                    placer.handleInsertion(positionStart, itemCount);

                    if (contentChangeStrategy
                            == ContentChangeStrategy.KEEP_ADS_FIXED) {
                        notifyItemRangeInserted(
                                placer.getAdjustedPosition(positionStart), itemCount);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // The placer's returned count covers the removed content plus any ads removed with
                // it. When it is 0, nothing is notified.
                final int adjustedItemCount = placer.handleRemoval(
                        positionStart, itemCount);

                if (adjustedItemCount > 0) {
                    notifyItemRangeRemoved(positionStart, adjustedItemCount);
                    notifyDataSetChanged();
                }
            }

            /**
             * Returns the number of adjusted positions that the given range of original items
             * spans, ads included.
             *
             * @param positionStart Starting index of the position
             * @param itemCount     number of items starting from positionStart
             * @return number of adjusted positions in the range
             */
            private int adjustCount(int positionStart, int itemCount) {
                return placer.getAdjustedCount(
                        placer.getAdjustedPosition(positionStart) + itemCount)
                        - placer.getAdjustedPosition(positionStart);
            }
        };

        final RecyclerView.Adapter adapter = this.originalAdapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        setHasStableIds(this.originalAdapter.hasStableIds());
    }

    protected RecyclerView.ViewHolder createAdViewHolder(final Context context,
                                                         final MoPubAdRenderer moPubAdRenderer,
                                                         final ViewGroup viewGroup) {
        return new MoPubRecyclerViewHolder(
                moPubAdRenderer.createAdView(context, viewGroup));
    }

    /** Applies the flag to this adapter itself, not to the original adapter. */
    private void applyStableIds(final boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * Computes the offset of the holder's item view along the scroll direction of the layout
     * manager, measured from the bottom or right edge when the layout stacks from the end.
     *
     * @param manager A LinearLayoutManager.
     * @param holder  A view holder.
     * @return The offset of the view, or 0 if there is no view holder.
     */
    public static int computeScrollOffset(
            LinearLayoutManager manager,
            @Nullable
                    RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return 0;
        }
        // With no horizontal or vertical scrolling the offset stays 0.
        View view = holder.itemView;
        int scrollOffset = 0;
        if (manager.canScrollVertically()) {
            scrollOffset = manager.getStackFromEnd() ? view.getBottom() : view.getTop();
        } else if (manager.canScrollHorizontally()) {
            scrollOffset = manager.getStackFromEnd() ? view.getRight() : view.getLeft();
        }
        return scrollOffset;
    }

    /**
     * Returns the original position given an adjusted position.
     */
    public int getOriginalPosition(int position) {
        return placer.getOriginalPosition(position);
    }

    /**
     * Returns the adjusted position in the list given the original position in the original,
     * unwrapped adapter.
     */
    public int getAdjustedPosition(int position) {
        return placer.getAdjustedPosition(position);
    }

    public boolean isAd(int position) {
        return placer.isAd(position);
    }

    @Override public int getItemCount() {
        return placer.getAdjustedCount(originalAdapter.getItemCount());
    }

    @Override public long getItemId(int position) {
        if (!originalAdapter.hasStableIds()) {
            return RecyclerView.NO_ID;
        } else {
            Object adData = placer.getAdData(position);
            if (adData != null) {
                // Set ad id to negative number so it doesn't interfere with content ids.
                return -System.identityHashCode(adData);
            } else {
                return originalAdapter.getItemId(placer.getOriginalPosition(position));
            }
        }
    }

    @Override public int getItemViewType(int position) {
        int adViewType = placer.getAdViewType(position);

        if (adViewType != MoPubStreamAdPlacer.CONTENT_VIEW_TYPE) {
            // Ad view types are shifted down by 56 so that onCreateViewHolder can tell them apart.
            // For example, placer type 3 becomes -53, and 56 is added back when the holder is
            // created. The original adapter must not use view types in that shifted range, or its
            // items would be created as ads.
            return adViewType - 56;
        } else {
            return originalAdapter.getItemViewType(placer.getOriginalPosition(position));
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup,
                                                                final int viewType) {
        // Ad view types are shifted by -56, so we can know when to send the original view type
        // to the original adapter.
        if (viewType >= -56 && viewType
                <= placer.getAdViewTypeCount() - 56) {
            // This view is an ad.
            MoPubAdRenderer renderer = placer.getAdRendererForViewType(
                    viewType + 56);
            if (renderer == null) {
                MoPubLog.w(
                        "No view binder was registered for ads in ExtendedMoPubRecyclerAdapter.");
                return null;
            }
            return createAdViewHolder(activityRef.get(), renderer,
                                      viewGroup);
        }
        return originalAdapter.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(
            @NonNull
                    RecyclerView.ViewHolder holder, int position) {
        Object adData = placer.getAdData(position);
        if (adData != null) {
            final NativeAd ad = (NativeAd) adData;
            try {
                // A failure while binding one ad is caught, so the rest of the list still binds.
                // The event listener below is attached even when binding failed.
                placer.bindAdView(ad, holder.itemView);
                AdViewBinder.bind(ad.getMoPubAdRenderer(), holder.itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ad.setMoPubNativeEventListener(new AdEventListener(holder.itemView));
        } else {
            // Track content views so that ads can be placed once they become visible.
            viewPositions.put(holder.itemView, position);
            // The minimum visible percentage is 0, so the view counts as visible as soon as any
            // part of it shows.
            visibilityTracker.addView(holder.itemView, 0, null);
            originalAdapter.onBindViewHolder(
                    holder, placer.getOriginalPosition(position));
        }
    }

    @Override public void onViewAttachedToWindow(
            @NonNull
                    RecyclerView.ViewHolder holder) {
        // createAdViewHolder returns MoPubRecyclerViewHolder. A subclass that returns another
        // holder type would have its ad holders sent to the original adapter by these callbacks.
        if (holder instanceof MoPubRecyclerViewHolder) {
            super.onViewAttachedToWindow(holder);
        } else {
            originalAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override public void onViewDetachedFromWindow(
            @NonNull
                    RecyclerView.ViewHolder holder) {
        if (holder instanceof MoPubRecyclerViewHolder) {
            super.onViewDetachedFromWindow(holder);
        } else {
            originalAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(
            @NonNull
                    RecyclerView.ViewHolder holder) {
        if (holder instanceof MoPubRecyclerViewHolder) {
            super.onViewRecycled(holder);
        } else {
            originalAdapter.onViewRecycled(holder);
        }
    }

    @Override public boolean onFailedToRecycleView(
            @NonNull
                    RecyclerView.ViewHolder holder) {
        if (holder instanceof MoPubRecyclerViewHolder) {
            return super.onFailedToRecycleView(holder);
        } else {
            return originalAdapter.onFailedToRecycleView(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(
            @NonNull
                    RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This is kept for refreshAds and for placing ad views. It is cleared on detach, so
        // refreshAds then returns early.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(
            @NonNull
                    RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    class AdEventListener implements NativeAd.MoPubNativeEventListener {
        /**
         * The view is held weakly, so the listener stored on the ad does not keep a recycled item
         * view alive.
         */
        private WeakReference<View> viewRef;

        public AdEventListener(View view) {
            viewRef = new WeakReference<>(
                    view);
        }

        @Override public void onImpression(View view) {

            AdLogger.info(TAG, "onImpression");
        }

        @Override
        public void onClick(View view) {
            AdLogger.info(TAG, "onClick");
            View clickedView = viewRef.get();
            if (clickedView != null) {
                // The view's tag must be null or an AdNetwork, or this cast throws.
                AdNetwork adNetwork = (AdNetwork) clickedView.getTag();
                if (adNetwork == null) {
                    adNetwork = AdNetwork.MOPUB;
                }
                if (nativeClickListener != null) {
                    nativeClickListener.onNativeClick(adNetwork);
                }
            }
        }
    }
}
