/*
 * Implements the DAO over a RoomDatabase. Two insertion adapters write the event and data tables,
 * findById reads one event row, and queryCount runs ad hoc count SQL. Each write runs in its own
 * transaction, and insert wraps the whole read-merge-write sequence in an outer one.
 */
package com.brivirel.android.event.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.brivirel.android.event.AppEvent;

import java.util.List;

public class AppEventDaoImpl extends AppEventDao {
  private final RoomDatabase database;
  private final EntityInsertionAdapter<AppEventInfo> insertEventAdapter;
  private final EntityInsertionAdapter<AppEventData> insertDataAdapter;

  public AppEventDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertEventAdapter = new AppEventInsertAdapter(this, __db);
    this.insertDataAdapter = new AppEventDataInsertAdapter(this, __db);
  }

  void insertEvent(AppEventInfo appEvent) {
    database.beginTransaction();
    try {
      insertEventAdapter.insert(appEvent);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  void insertEventData(List<AppEventData> eventData) {
    database.beginTransaction();
    try {
      insertDataAdapter.insert(eventData);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  void insert(AppEvent appEvent) {
    // The transactions opened by insertEvent and insertEventData nest inside this one. The lookup,
    // the merge and both writes therefore commit together, or all roll back if any step throws.
    database.beginTransaction();
    try {
      super.insert(appEvent);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  AppEventInfo findById(String eventId) {
    final String _sql = "SELECT * FROM app_events WHERE event_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds SQL NULL, which matches no row because event_id = NULL is never true; the
    // method then returns null.
    if (eventId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, eventId);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
      final com.brivirel.android.event.db.AppEventInfo _result;
      // Only the four app_events columns are read, so the returned object has no event data
      // attached.
      if(_cursor.moveToFirst()) {
        final String _tmpEventId;
        _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        _result = new com.brivirel.android.event.db.AppEventInfo(_tmpEventId);
        _result.created = _cursor.getLong(_cursorIndexOfCreated);
        _result.updated = _cursor.getLong(_cursorIndexOfUpdated);
        _result.count = _cursor.getLong(_cursorIndexOfCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes before the pooled statement is released back to Room.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  long queryCount(SupportSQLiteQuery query) {
    final Cursor _cursor = database.query(query);
    try {
      final long _result;
      // Expects a COUNT-style query and reads the first column of the first row; an empty result
      // counts as 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
