/*
 * Declares the Room database as an abstract class whose two abstract accessors hand out the
 * session statistics DAO and the trigger model DAO; SessionStatsDB_Impl supplies both.
 */
package com.brivirel.android.sessiontracker.stats;

import androidx.room.RoomDatabase;

import com.brivirel.android.sessiontracker.trigger.TriggerModelDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SessionStatsDB extends RoomDatabase {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    public abstract StatsDao statsDao();

    public abstract TriggerModelDao triggerModelDao();
}
