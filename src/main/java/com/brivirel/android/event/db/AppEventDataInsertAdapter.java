/*
 * Binds AppEventData rows to an insert into app_events_data. Room calls bind once per element when
 * a list is inserted, and an existing row with the same event_id and key is replaced.
 */
package com.brivirel.android.event.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class AppEventDataInsertAdapter extends EntityInsertionAdapter<AppEventData> {

    final AppEventDaoImpl dao;

    AppEventDataInsertAdapter(AppEventDaoImpl dao, RoomDatabase __db) {
        super(__db);
        this.dao = dao;
    }

    @Override
        public void bind(SupportSQLiteStatement _stmt, AppEventData value) {
            if (value.eventId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, value.eventId);
            }
            if (value.key == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, value.key);
            }
            if (value.value == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, value.value);
            }
        }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `app_events_data`(`event_id`,`key`,`value`) VALUES (?,?,?)";
    }
}
