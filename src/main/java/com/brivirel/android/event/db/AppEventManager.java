/*
 * Process-wide singleton that opens the event database in the background and holds work until it
 * is ready. Posted events are buffered in a single-observer subject. Once the ready flag first
 * turns true, that subject is subscribed and events are inserted one at a time on a dedicated
 * thread. queryExists waits for readiness the same way before running its count.
 */
package com.brivirel.android.event.db;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.room.Room;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.brivirel.android.event.AppEvent;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.UnicastSubject;
import io.reactivex.subjects.Subject;

import timber.log.Timber;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppEventManager {

    /**
     * A single-thread executor, so posted events are inserted one after another in posting order.
     */
    private static final Scheduler SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());

    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    private final Subject<Boolean> readySubject = BehaviorSubject.createDefault(false);
    /**
     * Keeps events posted before the database opens and replays them to its one subscriber.
     */
    private final Subject<AppEvent> pendingEvents = UnicastSubject.create();

    public Observable<Boolean> observeReady() {
        return readySubject;
    }

    private AppEventDao appEventDao;

    private AppEventManager() {
        // process all pending events
        guardWhileReady(pendingEvents)
                .observeOn(SCHEDULER)
                .doOnNext((Consumer<AppEvent>) appEvent -> {
                    try {
                        appEventDao.insert(appEvent);
                    } catch (Exception e) {
                        Timber.e(e, "AppEvent insert fail");
                    }
                })
                .subscribe();
    }

    @SuppressLint("CheckResult")
    public void init(Context context) {
        // async init just once
        if (initStarted.getAndSet(true)) {
            return;
        }
        // Room builds the database on an io thread. Readiness is signalled only after the DAO is
        // assigned, so queued events find it set.
        Single.fromCallable(() -> Room.databaseBuilder(context, AnalyticsDatabase.class, AnalyticsDatabase.NAME).build())
                .subscribeOn(Schedulers.io())
                .subscribe((database) -> {
                    appEventDao = database.appEventDao();
                    readySubject.onNext(true);
                }, error -> {
                    Timber.e(error, "StateManager init fail");
                    readySubject.onNext(false);
                });
    }

    public void post(AppEvent event) {
        pendingEvents.onNext(event);
    }

    public boolean isReady() {
        // The subject starts at false and always holds a value, so this returns the current flag
        // without waiting.
        return readySubject.blockingFirst();
    }

    // ensures that any action is not allowed while db is not ready
    private <T> Observable<T> guardWhileReady(Observable<T> source) {
        // Passes only true values and takes the first, then subscribes to the source once; while
        // the flag stays false, the source is never subscribed.
        return readySubject
                .filter((Predicate<Boolean>) ready -> {
                    return ready;
                })
                .take(1L)
                .flatMap(new PassThroughMapper(source));
    }

    public Single<Boolean> queryExists(EventCountQuery query) {
        // Resolves to true when the query counts at least one row; the Single stays pending until
        // the database is ready.
        return guardWhileReady(Observable.fromCallable(() -> {
            SimpleSQLiteQuery sqQuery = new SimpleSQLiteQuery(query.getSql());
            long count = appEventDao.queryCount(sqQuery);
            return count > 0;
        }))
                .first(false);
    }

    public static AppEventManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AppEventManager INSTANCE = new AppEventManager();
    }

}
