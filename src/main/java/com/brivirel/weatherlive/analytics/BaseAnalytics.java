/*
 * Holds the shared Adjust analytics logic behind a lazily created AdjustAnalytics singleton.
 * Public track methods build AdjustEvent objects and pass them to sendEvent, which either tracks
 * them at once or queues them until flushPendingEvents runs, depending on isSdkReady. Named events
 * get their token from a static table keyed by store code, a paid or free tag and the event name,
 * and the constructor can switch some of them off. createConfig builds the SDK config and installs
 * an attribution listener that records the campaign name, which later campaign tracking reads back
 * from preferences.
 */
package com.brivirel.weatherlive.analytics;

import timber.log.Timber;
import android.content.Context;
import android.text.TextUtils;

import app.adjust.AdjustCampaign;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.brivirel.android.support.BrivirelAdjustConfig;
import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.ConfigProperties;
import com.brivirel.weatherlive.config.AppStore;
import com.brivirel.weatherlive.scale.DeviceConfig;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class BaseAnalytics {

    /**
     * SAMSUNG is folded into GOOGLE so both share the same event token keys; every other store
     * type is used as it is.
     */
    private static final AppStore store = AppConfig.getInstance().getStoreType() == AppStore.SAMSUNG
            ? AppStore.GOOGLE :  AppConfig.getInstance().getStoreType();
    private static final Set<String> validProductIds = new HashSet<>();
    private static final Map<String, String> eventTokens;

    static {
        // storeCode + ":" + product id pairs accepted by trackPromoClick
        validProductIds.add("gp:com.brivirel.weatherlive");
        validProductIds.add("gp:com.brivirel.weatherlive.free");
        validProductIds.add("gp:com.brivirel.myclock");
        validProductIds.add("gp:com.brivirel.myclockfree");
        validProductIds.add("amzn:com.brivirel.weatherlive");
        validProductIds.add("amzn:com.brivirel.weatherlive.free");
        validProductIds.add("amzn:com.brivirel.myclock");
        validProductIds.add("amzn:com.brivirel.myclockfree");

        // Adjust event tokens keyed by store code, paid/free build and event name
        eventTokens = new HashMap<>(24);

        eventTokens.put("gp:paid:onForecaMapOpened", "e0dbqe");
        eventTokens.put("gp:free:onForecaMapOpened", "fdonou");

        eventTokens.put("gp:paid:onWidgetAdded", "4rsp5v");
        eventTokens.put("gp:free:onWidgetAdded", "k0ujvp");

        eventTokens.put("gp:paid:onWallpaperSet", "s7kj66");
        eventTokens.put("gp:free:onWallpaperSet", "m34oth");

        eventTokens.put("amzn:paid:crossPromoClick", "8ncnpn");
        eventTokens.put("amzn:free:crossPromoClick", "c4euo5");

        eventTokens.put("amzn:paid:onForecaMapOpened", "e0dbqe");
        eventTokens.put("amzn:free:onForecaMapOpened", "fdonou");

        eventTokens.put("amzn:paid:onWidgetAdded", "4rsp5v");
        eventTokens.put("amzn:free:onWidgetAdded", "k0ujvp");

        eventTokens.put("amzn:paid:onWallpaperSet", "s7kj66");
        eventTokens.put("amzn:free:onWallpaperSet", "m34oth");
    }

    /**
     * Event names that trackEvent silently drops for this instance; only the constructor fills
     * this set.
     */
    private final Set<String> disabledEvents = new HashSet<>();
    /**
     * Events held back while isSdkReady is false; both sendEvent and flushPendingEvents guard it
     * with this object's monitor.
     */
    private final List<AdjustEvent> pendingEvents = new ArrayList<>();

    BaseAnalytics() {
        // On an OEM store with tracking enabled, the map, wallpaper and widget events are turned
        // off.
        if (AppConfig.getInstance().isOemStore() &&
                AppPreferences.getInstance().isTrackingEnabled()) {
            disabledEvents.add("onForecaMapOpened");
            disabledEvents.add("onWallpaperSet");
            disabledEvents.add("onWidgetAdded");
        }
    }

    private String lookupEventToken(String event) {
        // Returns null for any key that is not in the table.
        return eventTokens.get(eventKey(event));
    }

    /**
     * Builds the table key. For example, a non-OEM build with store code gp gives
     * gp:paid:onWidgetAdded, and an OEM build gives gp:free:onWidgetAdded.
     */
    private String eventKey(String eventName) {
        String version = AppConfig.getInstance().isOemStore() ? "free" : "paid";
        return store.storeCode + ":" + version + ":" + eventName;
    }

    /**
     * The field is read into a local once; the class lock is taken only when that read is null,
     * and the field is read again under the lock before the instance is created.
     */
    public static AdjustAnalytics getInstance() {
        AdjustAnalytics localInstance = instance;
        if (localInstance == null) {
            synchronized (AdjustAnalytics.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AdjustAnalytics();
                }
            }
        }
        return localInstance;
    }

    private static AdjustAnalytics instance;

    /**
     * Combines the Adjust app token and secret parts from the app config with the production
     * environment, and passes getAppToken as the extra constructor argument.
     */
    protected AdjustConfig createConfig(Context applicationContext) {
        AppConfig appConfig = AppConfig.getInstance();
        ConfigProperties config = appConfig.getConfig();

        String appToken = config.getAdjustAppToken();
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        BrivirelAdjustConfig adjustConfig =
                new BrivirelAdjustConfig(applicationContext, appToken, environment, getAppToken());
        adjustConfig.attachOnAttributionChangedListener(attribution -> {
            Timber.i("Attribution: %s, campaign: %s", attribution, attribution.campaign);
            String campaignName;
            // A null or empty campaign from attribution is recorded as Organic, so this listener
            // never stores an empty campaign name.
            if (attribution.campaign != null && attribution.campaign.length() > 0) {
                campaignName = attribution.campaign;
            } else {
                campaignName = "Organic";
            }
            HelpCenter.setCampaignName(campaignName);
            AppPreferences.getInstance().setAdjustCampaign(campaignName);
        });
        adjustConfig.setAppSecret(
                config.getAdjustAppSecretId(),
                config.getAdjustAppInfo1(),
                config.getAdjustAppInfo2(),
                config.getAdjustAppInfo3(),
                config.getAdjustAppInfo4());

        return adjustConfig;
    }

    public void registerPushToken(Context context) {
        // Firebase is initialized before the token is read; a null or empty token leaves Adjust
        // without a push token.
        FirebaseApp.initializeApp(context);
        String currentToken = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(currentToken)) {
            Adjust.setPushToken(currentToken);
        }
    }

    protected abstract boolean isSdkReady();

    protected abstract String getAppToken();

    public void initialize(Context context) {
        // clear current campaign
        AppPreferences.getInstance().setAdjustCampaign(null);
        // After this reset, getAdjustCampaign gives null until the attribution listener in
        // createConfig stores a name.
        registerPushToken(context);
    }

    public void trackInstallCampaign() {
        ConfigProperties config = AppConfig.getInstance().getConfig();
        // The tag combines the configured cross-promo jump campaign with the campaign stored by
        // the attribution listener, and it is sent as the campaign_name callback parameter on the
        // cross-promo click event.
        String campaignName = AdjustCampaign.buildCampaignTag(
                        config.getAdjustAlarmCrossPromoJumpCampaign(),
                        AppPreferences.getInstance().getAdjustCampaign());
        AdjustEvent event = new AdjustEvent(config.getAdjustCrossPromoClick());
        event.addCallbackParameter("campaign_name", campaignName);
        sendEvent(event);
    }

    /**
     * Sends the cross-promo campaign for the given {@link AppStore store} and {@code productId}.
     * Does nothing if pair of store and product id is not present in {@link #validProductIds} collection.
     *
     * @param store     not {@code null}
     * @param productId not {@code null}
     */
    public void trackPromoClick(AppStore store, String productId) {
        // The store argument shadows the static store field, so SAMSUNG is not folded into GOOGLE
        // here. For example, a store whose storeCode is amzn, with productId com.brivirel.myclock,
        // passes as amzn:com.brivirel.myclock. productId is used only for this check.
        if (!validProductIds.contains(store.storeCode + ":" + productId)) {
            return;
        }

        // The lookup and call run in the background through bolts.Task instead of on the caller's
        // path, and the lambda's result is discarded.
        bolts.Task.callInBackground(() -> {
            ConfigProperties config = AppConfig.getInstance().getConfig();
            AdjustCampaign.sendCampaign(
                    config.getAdjustAlarmTrackerToken(),
                    config.getAdjustAlarmCrossPromoJumpCampaign(),
                    AppPreferences.getInstance().getAdjustCampaign());
            return null;
        });
    }

    public void trackInstallOrigin() {
        AppPreferences preferences = AppPreferences.getInstance();
        // Once the sent flag is set, this returns at once, so the event is never sent again.
        if (preferences.isInstallOriginAdjustSent()) {
            return;
        }
        boolean isRootDetected = DeviceConfig.isRooted();
        boolean shouldUseGpFullLc = preferences.shouldUseGpFullLc();
        String installOrigin;
        // Root status and the license flag together pick one of four tags; for example, a rooted
        // device whose flag is false gives failedroot.
        if (!isRootDetected && shouldUseGpFullLc) {
            installOrigin = "clear";
        } else if (isRootDetected && shouldUseGpFullLc) {
            installOrigin = "passedroot";
        } else if (isRootDetected) {
            installOrigin = "failedroot";
        } else {
            installOrigin = "licfailed";
        }
        // Only this store type sends the event and sets the sent flag; on any other store nothing
        // is recorded, so later calls go through the checks again.
        if (AppConfig.getInstance().isGoogleStoreNoServices()) {
            AdjustEvent event = new AdjustEvent("eoqzo7");
            event.addCallbackParameter("installorigin", installOrigin);
            sendEvent(event);
            preferences.setInstallOriginAdjustSent();
        }
    }

    public void trackForecastMapOpened() {
        trackEvent("onForecaMapOpened");
    }

    public void trackWallpaperSet() {
        trackEvent("onWallpaperSet");
    }

    public void trackWidgetAdded() {
        trackEvent("onWidgetAdded");
    }

    public void trackAlertsPresent() {
        trackEvent("onAlertsPresent");
    }

    /**
     * SessionTracker.pause and resume call this method and resumeSdk to pause and resume the
     * Adjust SDK.
     */
    public void pauseSdk() {
        Adjust.onPause();
    }

    public void resumeSdk() {
        Adjust.onResume();
    }

    private void trackEvent(String key) {
        // Disabled names are dropped before any token lookup, so no event object is built for
        // them.
        if (disabledEvents.contains(key)) {
            return;
        }

        AdjustEvent event = new AdjustEvent(lookupEventToken(key));
        sendEvent(event);
    }

    /**
     * Shares this object's lock with flushPendingEvents, so an event cannot be queued while the
     * queue is being drained.
     */
    private synchronized void sendEvent(AdjustEvent event) {
        if (isSdkReady()) {
            Adjust.trackEvent(event);
        } else {
            pendingEvents.add(event);
        }
    }

    protected void flushPendingEvents() {
        synchronized (this) {
            // Each event is removed right after it is tracked, so the queue is empty when the loop
            // ends.
            for (Iterator<AdjustEvent> it = pendingEvents.iterator(); it.hasNext();) {
                AdjustEvent event = it.next();
                Adjust.trackEvent(event);
                it.remove();
            }
        }
    }
}
