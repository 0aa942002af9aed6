/*
 * Binds an AppEventInfo to an INSERT OR REPLACE on app_events, so writing an id that already
 * exists overwrites its row with the merged values.
 */
package com.brivirel.android.event.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class AppEventInsertAdapter extends EntityInsertionAdapter<AppEventInfo> {

    final AppEventDaoImpl dao;

    AppEventInsertAdapter(AppEventDaoImpl dao, RoomDatabase __db) {
        super(__db);
        this.dao = dao;
    }

    @Override
        public void bind(SupportSQLiteStatement _stmt, com.brivirel.android.event.db.AppEventInfo value) {
            if (value.eventId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, value.eventId);
            }
            _stmt.bindLong(2, value.created);
            _stmt.bindLong(3, value.updated);
            _stmt.bindLong(4, value.count);
        }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `app_events`(`event_id`,`created`,`updated`,`count`) VALUES (?,?,?,?)";
    }
}
