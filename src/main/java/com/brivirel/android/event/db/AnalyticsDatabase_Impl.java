package com.brivirel.android.event.db;

import a.a.b.a.b_2;
import a.a.b.a.c_2;
import a.a.b.b.a_2;
import a.a.b.b.d_2;
import a.a.b.b.h_2;

import android.os.Build;

public class AnalyticsDatabase_Impl extends AnalyticsDatabase {
  private volatile AppEventDao _appEventDao;
  @Override
  protected c_2 createOpenHelper(a_2 configuration) {
    // The two hash strings identify the schema and must match the one written by the schema
    // callback.
    final h_2 _openCallback = new h_2(configuration, new SchemaCallback(this, 1), "07deed54ffbcf3ff608f768c5003580a", "1c0cf813aaddec509d5c354f56ba0249");
    final c_2.b_2.a_2 _sqBuilder = c_2.b_2.a(configuration.b);
    _sqBuilder.a(configuration.c);
    _sqBuilder.a(_openCallback);
    final c_2.b_2 _sqConfig = _sqBuilder.a();
    final c_2 _helper = configuration.a.a(_sqConfig);
    return _helper;
  }

  @Override
  protected d_2 createInvalidationTracker() {
    // Lists both tables so that observers are notified when either changes.
    return new d_2(this, "app_events","app_events_data");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final b_2 _db = super.getOpenHelper().a();
    // Before Lollipop, foreign key checks are switched off entirely instead of being deferred.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.b("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.b("PRAGMA defer_foreign_keys = TRUE");
      }
      // Deleting rows here also removes their data rows through the cascading foreign key.
      _db.b("DELETE FROM `app_events`");
      _db.b("DELETE FROM `app_events_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.b("PRAGMA foreign_keys = TRUE");
      }
      // The checkpoint and VACUUM run outside the transaction, since VACUUM cannot run inside one.
      _db.d("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.y()) {
        _db.b("VACUUM");
      }
    }
  }

  @Override
  public AppEventDao appEventDao() {
    // Double-checked lazy creation, relying on the volatile field so that only one DAO instance is
    // created.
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
}
