/*
 * Implements the abstract database. It wipes both tables on request and registers them for change
 * tracking. It builds the SQLite open helper around a schema delegate and lazily creates one DAO
 * of each kind per database instance.
 */
package com.brivirel.android.sessiontracker.stats;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brivirel.android.sessiontracker.trigger.TriggerModelDao;
import com.brivirel.android.sessiontracker.trigger.TriggerModelDaoImpl;

public class SessionStatsDB_Impl extends SessionStatsDB {
    private volatile StatsDao statsDao;
    private volatile TriggerModelDao triggerModelDao;

    /**
     * Deletes every row of both tables in one transaction, then checkpoints and compacts the file;
     * throws if called on the main thread.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `session_stats`");
            _db.execSQL("DELETE FROM `session_trigger_model`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction even when a delete failed, so the write-ahead log is
            // flushed into the main file; VACUUM is skipped while a caller's outer transaction is
            // still open, because SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both table names are registered so observers of either table are told when it changes.
        return new InvalidationTracker((RoomDatabase) this, new String[]{"session_stats", "session_trigger_model"});
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Room's open callback wraps the schema delegate; the helper itself comes from the
        // configured factory, opened under the configured database name.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new SessionStatsDBDelegate(this, 1), "a37d137931c79cd7b0c3c45429662462", "87010be801a9a19477b2ab6df3dc7829");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Double-checked lazy creation: the volatile read skips the lock once the field is set, and
     * the second null check under the lock keeps two threads from each building a StatsDaoImpl.
     */
    @Override
    public StatsDao statsDao() {
        if (this.statsDao != null) {
            return this.statsDao;
        } else {
            synchronized (this) {
                if (this.statsDao == null) {
                    this.statsDao = (StatsDao) (new StatsDaoImpl(this));
                }

                return this.statsDao;
            }
        }
    }

    /**
     * Same lazy, once-per-instance pattern as statsDao, here for the trigger model DAO.
     */
    @Override
    public TriggerModelDao triggerModelDao() {
        if (this.triggerModelDao != null) {
            return this.triggerModelDao;
        } else {
            synchronized (this) {
                if (this.triggerModelDao == null) {
                    this.triggerModelDao = (TriggerModelDao) (new TriggerModelDaoImpl(this));
                }

                return this.triggerModelDao;
            }
        }
    }

    // The schema callback is a separate class, so it reaches Room's protected state through these.
    java.util.List<Callback> getCallbacks() {
      return mCallbacks;
    }

    void setDatabase(SupportSQLiteDatabase db) {
      mDatabase = db;
    }

    void initInvalidationTracker(SupportSQLiteDatabase db) {
      internalInitInvalidationTracker(db);
    }
}
