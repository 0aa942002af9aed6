/*
 * Concrete Room database for the two event tables. It builds the SQLite open helper around
 * SchemaCallback, tracks invalidations on both tables, empties them on demand and hands out one
 * shared DAO. SchemaCallback calls back into the package-private hooks at the end of the file when
 * a connection opens.
 */
package com.brivirel.android.event.db;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class AnalyticsDatabase_Impl extends AnalyticsDatabase {
  private volatile AppEventDao _appEventDao;
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The first hash string is the identity that SchemaCallback also writes to
    // room_master_table, so Room can detect a schema that does not match on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new SchemaCallback(this, 1), "07deed54ffbcf3ff608f768c5003580a", "1c0cf813aaddec509d5c354f56ba0249");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqBuilder.name(configuration.name);
    _sqBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqConfig = _sqBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "app_events","app_events_data");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Before Lollipop, foreign keys are switched off outside the transaction; on newer versions
    // they are deferred inside it. Either way, foreign key checks cannot fail part way through the
    // deletes.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `app_events`");
      _db.execSQL("DELETE FROM `app_events_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // The checkpoint and VACUUM run after the transaction ends, because VACUUM cannot run inside
      // one. The inTransaction check skips VACUUM while a caller's outer transaction is still
      // open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppEventDao appEventDao() {
    // Double-checked lazy creation; the volatile field makes the published DAO visible to other
    // threads.
    if (_appEventDao != null) {
      return _appEventDao;
    } else {
      synchronized(this) {
        if(_appEventDao == null) {
          _appEventDao = new AppEventDaoImpl(this);
        }
        return _appEventDao;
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
