/*
 * Finds the app's requested permissions, maps them to groups, drops "Unknown" and duplicates, and
 * adds the notification permission. Each resulting Permission goes through the changes subject,
 * which sets a "Permission <name>" Yes/No user property. On API 23 and above it then rechecks
 * every permission whenever an activity's latest state is 102. Any permission whose stored flag
 * differs from its current state is saved, counted, logged as a PermissionChangeEvent and pushed
 * through changes again.
 */
package com.brivirel.android.event.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.util.SparseArray;

import com.brivirel.android.BrivirelSdk;
import com.brivirel.android.event.AppEvent;
import com.brivirel.android.sessiontracker.SessionTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * This class provides analytics about permissions usage.
 * Permission state changes are logged as events and set as user properties.
 */
public class PermissionTracker {

    private final Context context;
    private final PermissionPreferences prefs;
    /**
     * Every Permission pushed here becomes a user property update. PublishSubject drops items sent
     * before a subscriber exists, so the subscription at construction must come first.
     */
    private final PublishSubject<Permission> changes = PublishSubject.create();

    /**
     * Keyed by Activity hashCode, each entry lists the states that activity has passed through in
     * order.
     */
    private SparseArray<List<Integer>> activities;

    @SuppressLint("CheckResult")
    public PermissionTracker(@NonNull Context context) {
        this.context = context;
        prefs = new PermissionPreferences(context);

        changes.map(this::createSessionEvent)
        .doOnNext((Consumer<ForegroundSessionEvent>) e -> BrivirelSdk.setUserProperty(e.getPair().first, e.getPair().second)).subscribe();

        // Emits the manifest's requested permission array once. A missing package makes the stream
        // end with an error, so no permissions are collected.
        Observable.create((ObservableOnSubscribe<String[]>) emitter -> {
            try {
                final PackageManager pm = context.getPackageManager();
                final PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                emitter.onNext(info.requestedPermissions);
                emitter.onComplete();
            } catch (PackageManager.NameNotFoundException e) {
                emitter.onError(e);
            }
        })
        .subscribeOn(Schedulers.computation())
        .flatMapIterable(Arrays::asList)
        .map(SessionConfig::getGroup)
        .distinct()
        .filter((Predicate<String>) name -> !"Unknown".equals(name))
        .map(PermissionFactory::createPermission)
        .toList()
        // The notification permission is added to the requested ones
        .subscribe((Consumer<List<Permission>>) runtimePermissions -> {
            // Notifications is always added, whatever the manifest requests. emitAll then sets the
            // initial user property for every permission.
            runtimePermissions.add(PermissionFactory.createPermission("Notifications"));
            emitAll(runtimePermissions);

            // Runtime permission grants can change while the app runs only from Marshmallow on, so
            // activity-driven rechecks start there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                trackActivities(runtimePermissions);
            }
        });
    }

    private void emitAll(List<Permission> permissions) {
        Observable.fromIterable(permissions).doOnNext((Consumer<Permission>) changes::onNext).subscribe();
    }

    /**
     * Listens to activity state changes and checks the permissions
     * when an activity reaches state 102.
     */
    @SuppressLint("CheckResult")
    private void trackActivities(List<Permission> permissions) {
        activities = new SparseArray<>();

        // The startWith 0 below triggers one recheck with source Settings as soon as subscribed,
        // before any activity state arrives.
        SessionTracker.getInstance().getActivityStates()
                .subscribeOn(Schedulers.computation())
                // Create list for each Activity to store it's states
                .doOnNext((Consumer<Pair<Integer, Activity>>) it -> {
                    final Activity a = it.second;
                    List<Integer> list = activities.get(a.hashCode());
                    if (list == null) {
                        list = new LinkedList<>();
                        activities.put(a.hashCode(), list);
                    }
                    list.add(it.first);
                })
                // Return list of Activity states
                .map(it -> {
                    final Activity a = it.second;
                    final List<Integer> list = activities.get(a.hashCode());
                    // On state 202 the entry leaves the map, but the list is still returned for
                    // this emission, and a later state for the same hash starts a fresh list.
                    if (it.first == 202) activities.remove(a.hashCode());
                    return list;
                })
                // Keep only lists whose last state is 102
                .filter((Predicate<List<Integer>>) it -> {
                    // Keeps only lists that end in 102, so other states never trigger a recheck.
                    final int tail = it.get(it.size() - 1);
                    return tail == 102;
                })
                // Source is 1 when the previous state was 200, otherwise 0
                .map(it -> it.size() > 1 && it.get(it.size() - 2) == 200 ? 1 : 0)
                .startWith(Integer.valueOf(0))
                .subscribe(sessionState -> updatePermissions(sessionState, permissions));
    }

    private ForegroundSessionEvent createSessionEvent(Permission permission) {
        return new ForegroundSessionEvent(permission.getName(), permission.isGranted(context));
    }

    private void updatePermissions(int source, List<Permission> permissions) {
        // A permission passes only when its stored flag (defaulting to isOptional) differs from
        // its current state. For example, a runtime permission first seen granted passes (false vs
        // true), and one first seen denied does not.
        Observable.fromIterable(permissions)
        .subscribeOn(Schedulers.computation())
        .filter((Predicate<Permission>) permission -> prefs.getFlag(permission.getName(), permission.isOptional()) != permission.isGranted(context))
        .doOnNext((Consumer<Permission>) permission -> {
            final boolean value = permission.isGranted(context);
            prefs.setFlag(permission.getName(), value);
            // The counter counts logged changes per permission across launches, because it lives
            // in preferences.
            final int counter = prefs.incrementCounter(permission.getName());
            BrivirelSdk.logEvent(new PermissionChangeEvent(permission.getName(), value, source, counter));
            // Re-emitting updates the user property to the new state.
            changes.onNext(permission);
        })
        .subscribe();
    }

    /**
     * Builds a fresh Permission and reports its current state without reading or changing the
     * stored flags.
     */
    public AppEvent createEvent(String name) {
        return createSessionEvent(PermissionFactory.createPermission(name));
    }
}
