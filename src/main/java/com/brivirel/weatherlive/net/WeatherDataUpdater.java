/*
 * Connects weather update scheduling to the rest of the app. Broadcast helpers send explicit
 * intents to the notification receiver, the widget receiver, or both, with a location database id
 * where one is given. The request and subscribe methods build IMPORTANT requests or call
 * requestUpdate on the WeatherUpdateScheduler singleton. Each subscribe method first disposes the
 * previous subscription held in its own static field, so calling it again replaces the observer
 * rather than adding one.
 */
package com.brivirel.weatherlive.net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.DisposableUtils;

import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.notifications.NotificationUpdateReceiver;
import com.brivirel.weatherlive.remote.weather.WeatherUpdateScheduler;
import com.brivirel.weatherlive.time.InvalidateAlarm;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.widget.weather.WidgetsInvalidateReceiver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public final class WeatherDataUpdater {

    /**
     * Intent actions set on the broadcasts below, so each receiver can tell which event occurred.
     */
    public static String ACTION_FIRST_LOCATION_CHANGED = "com.brivirel.weatherlive.weatherdataupdater.FIRST_LOCATION_CHANGED";
    public static String ACTION_FIRST_LOCATION_UPDATED = "com.brivirel.weatherlive.weatherdataupdater.FIRST_LOCATION_UPDATED";
    public static String ACTION_LOCATIONS_UPDATED = "com.brivirel.weatherlive.weatherdataupdater.LOCATIONS_UPDATED";
    public static String ACTION_LOCATION_UPDATED = "com.brivirel.weatherlive.weatherdataupdater.LOCATION_UPDATED";

    /**
     * Extra key under which the location database id is stored as a long.
     */
    public static String EXTRA_LOCATION_DATABASE_ID = "location_database_id";

    /**
     * One subscription per subscribe method; each is disposed before it is replaced.
     */
    private static Disposable locationSubscription;
    private static Disposable locationStateSubscription;
    private static Disposable refreshSubscription;


    public WeatherDataUpdater() {
    }

    /**
     * Goes to the notification receiver only, with no extras in the bundle.
     */
    public static void broadcastFirstLocationChanged(Context context) {
        Bundle bundle = new Bundle();
        sendNotificationBroadcast(context, ACTION_FIRST_LOCATION_CHANGED, bundle);
    }

    /**
     * Goes to the widget receiver only; the notification receiver is not told about
     * single-location updates.
     */
    public static void broadcastLocationUpdated(Context context, long locationId) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_LOCATION_DATABASE_ID, locationId);
        sendWidgetBroadcast(context, ACTION_LOCATION_UPDATED, bundle);
    }

    /**
     * Enqueues an IMPORTANT-policy request for immediate handling; requestImportantRefresh below
     * builds the same request.
     */
    public static void requestImportantUpdate() {
        WeatherUpdateScheduler scheduler = WeatherUpdateScheduler.getInstance();
        WeatherUpdateScheduler.WeatherUpdateRequest request = new WeatherUpdateScheduler.WeatherUpdateRequest();
        request.setPolicy(WeatherUpdateScheduler.WeatherUpdateRequest.UpdatePolicy.IMPORTANT);
        scheduler.enqueueImmediate(request);
    }

    public static void requestImportantRefresh() {
        WeatherUpdateScheduler scheduler = WeatherUpdateScheduler.getInstance();
        WeatherUpdateScheduler.WeatherUpdateRequest request = new WeatherUpdateScheduler.WeatherUpdateRequest();
        request.setPolicy(WeatherUpdateScheduler.WeatherUpdateRequest.UpdatePolicy.IMPORTANT);
        scheduler.enqueueImmediate(request);
    }

    /**
     * Both receivers get the same action and the location id.
     */
    public static void broadcastFirstLocationUpdated(Context context, long locationId) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_LOCATION_DATABASE_ID, locationId);
        sendNotificationBroadcast(context, ACTION_FIRST_LOCATION_UPDATED, bundle);
        sendWidgetBroadcast(context, ACTION_FIRST_LOCATION_UPDATED, bundle);
    }

    /**
     * No location id is attached; each receiver gets an empty bundle.
     */
    public static void broadcastLocationsUpdated(Context context) {
        Bundle bundle = new Bundle();
        sendNotificationBroadcast(context, ACTION_LOCATIONS_UPDATED, bundle);
        sendWidgetBroadcast(context, ACTION_LOCATIONS_UPDATED, new Bundle());
    }

    /**
     * The intent names NotificationUpdateReceiver as its component, so only that receiver gets the
     * broadcast.
     */
    private static void sendNotificationBroadcast(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(context, NotificationUpdateReceiver.class);
        intent.setAction(action);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    private static void sendWidgetBroadcast(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(context, WidgetsInvalidateReceiver.class);
        intent.setAction(action);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    public static void subscribeToLocationChanges() {
        // Drops any earlier location subscription, so repeated calls keep a single observer.
        DisposableUtils.dispose(locationSubscription);
        // request an important update once the scheduler is neither pending nor running
        locationSubscription = Observable.combineLatest(WeatherUpdateScheduler.getInstance().isEnqueued().toObservable(),
                WeatherUpdateScheduler.getInstance().isRunning().toObservable(), (isPending, isRunning) -> {
            return !isPending && !isRunning;
        }).filter((Predicate<Boolean>) isIdle -> isIdle)
                .subscribe(isIdle -> {
                    WeatherUpdateScheduler scheduler = WeatherUpdateScheduler.getInstance();
                    WeatherUpdateScheduler.WeatherUpdateRequest request = new WeatherUpdateScheduler.WeatherUpdateRequest();
                    request.setPolicy(WeatherUpdateScheduler.WeatherUpdateRequest.UpdatePolicy.IMPORTANT);
                    scheduler.enqueueImmediate(request);
                });
    }

    /**
     * Each false value from isRunning asks the scheduler for an update, but only if NetworkClient
     * reports a connection at that moment.
     */
    public static void subscribeToUpdateRequests() {
        DisposableUtils.dispose(refreshSubscription);
        refreshSubscription = WeatherUpdateScheduler.getInstance().isRunning()
                .filter((Predicate<Boolean>) isRunning -> !isRunning)
                .filter(isRunning -> NetworkClient.getInstance().isConnected())
                .subscribe((Consumer<Boolean>) isRunning -> {
                    WeatherUpdateScheduler.getInstance().requestUpdate();
                });
    }

    public static void subscribeToForcedRefresh(boolean isForced) {
        // The cutoff is half an hour before the corrected server time. Example: corrected time
        // 12:00 gives a cutoff of 11:30, which is passed to isExpired.
        final long lastAvailableWeatherTime = ServerTimeClock.getCorrectedTimeMillis() - InvalidateAlarm.HALF_HOUR_MILLIS;
        // Expiry is checked once, when this method runs; later emissions reuse this snapshot
        // rather than checking again.
        final boolean isDataExpired = WeatherDbManager.getInstance().isExpired(lastAvailableWeatherTime);
        DisposableUtils.dispose(locationStateSubscription);
        // Same as subscribeToUpdateRequests, but data must also be expired or isForced true; if
        // neither holds, nothing is requested until this method is called again.
        locationStateSubscription = WeatherUpdateScheduler.getInstance().isRunning()
                .filter((Predicate<Boolean>) isRunning -> !isRunning)
                .filter(isRunning -> NetworkClient.getInstance().isConnected())
                .filter(isRunning -> isDataExpired || isForced)
                .subscribe((Consumer<Boolean>) isRunning -> {
                    WeatherUpdateScheduler.getInstance().requestUpdate();
                });
    }
}
