package com.brivirel.android.event.db;

import a.a.b.b.b_2;
import a.a.b.b.f_2;

/**
 * Binds AppEventInfo fields in the same order as the columns in the insert statement.
 */
class AppEventInsertAdapter extends b_2<AppEventInfo> {

    final AppEventDaoImpl dao;

    AppEventInsertAdapter(AppEventDaoImpl dao, f_2 __db) {
        super(__db);
        this.dao = dao;
    }

    @Override
        public void a(a.a.b.a.f_2 _stmt, com.brivirel.android.event.db.AppEventInfo value) {
            if (value.eventId == null) {
                // A null id is bound as NULL, which the NOT NULL column rejects.
                _stmt.b(1);
            } else {
                _stmt.a(1, value.eventId);
            }
            _stmt.a(2, value.created);
            _stmt.a(3, value.updated);
            _stmt.a(4, value.count);
        }

    @Override
    public String c() {
        // REPLACE overwrites the row with the same event_id, which is why insert merges with the
        // old row first.
        return "INSERT OR REPLACE INTO `app_events`(`event_id`,`created`,`updated`,`count`) VALUES (?,?,?,?)";
    }
}
