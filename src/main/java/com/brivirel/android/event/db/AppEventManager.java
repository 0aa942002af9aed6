package com.brivirel.android.event.db;

import a.a.b.b.e_2;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brivirel.android.event.AppEvent;

import e.b.d.f_2;
import e.b.i.b_2;
import e.b.m;
import e.b.r;
import e.b.s;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that writes posted events on one background thread once the database is ready.
 */
public class AppEventManager {

    /**
     * A single thread keeps events in posting order and writes one at a time.
     */
    private static final r SCHEDULER = b_2.a(Executors.newSingleThreadExecutor());

    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    private final e.b.j.c_2<Boolean> readySubject = e.b.j.a_2.e(false);
    /**
     * Events posted before init completes are kept and processed once the database becomes ready.
     */
    private final e.b.j.c_2<AppEvent> pendingEvents = e.b.j.b_2.i();

    public m<Boolean> observeReady() {
        return readySubject;
    }

    private AppEventDao appEventDao;

    private AppEventManager() {
        // process all pending events
        guardWhileReady(pendingEvents)
                .a(SCHEDULER)
                .a((f_2<AppEvent>) appEvent -> {
                    // Runs only after readiness, so appEventDao has been set by then.
                    appEventDao.insert(appEvent);
                })
                .g();
    }

    @SuppressLint("CheckResult")
    public void init(Context context) {
        // async init just once
        if (initStarted.getAndSet(true)) {
            return;
        }
        // The database is built on a background scheduler, because building it does disk I/O.
        s.a(() -> e_2.a(context, AnalyticsDatabase.class, AnalyticsDatabase.NAME).b())
                .a(b_2.b())
                .a((database) -> {
                    appEventDao = database.appEventDao();
                    readySubject.a(true);
                }, error -> {
                    i.a.b_2.b(error, "StateManager init fail");
                    // A failed init leaves readiness false, so queued events stay pending and
                    // queries wait.
                    readySubject.a(false);
                });
    }

    public void post(AppEvent event) {
        pendingEvents.a(event);
    }

    public boolean isReady() {
        return readySubject.a();
    }

    // ensures that any action is not allowed while db is not ready
    private <T> m<T> guardWhileReady(m<T> source) {
        // Waits for the first true readiness value, then switches to the source stream.
        return readySubject
                .a((e.b.d.i_2<Boolean>) ready -> {
                    return ready;
                })
                .b(1L)
                .a(new PassThroughMapper(source));
    }

    public s<Boolean> queryExists(EventCountQuery query) {
        return guardWhileReady(m.b(() -> {
            a.a.b.a.a_2 sqQuery = new a.a.b.a.a_2(query.getSql());
            long count = appEventDao.queryCount(sqQuery);
            return count > 0;
        }))
                .c(false);
    }

    public static AppEventManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AppEventManager INSTANCE = new AppEventManager();
    }

}
