package com.brivirel.android.event.db;

import a.a.b.b.b_2;
import a.a.b.b.f_2;

/**
 * Binds event data rows; a null value is stored as NULL, which the nullable value column allows.
 */
class AppEventDataInsertAdapter extends b_2<AppEventData> {

    final AppEventDaoImpl dao;

    AppEventDataInsertAdapter(AppEventDaoImpl dao, f_2 __db) {
        super(__db);
        this.dao = dao;
    }

    @Override
        public void a(a.a.b.a.f_2 _stmt, AppEventData value) {
            if (value.eventId == null) {
                _stmt.b(1);
            } else {
                _stmt.a(1, value.eventId);
            }
            if (value.key == null) {
                _stmt.b(2);
            } else {
                _stmt.a(2, value.key);
            }
            if (value.value == null) {
                _stmt.b(3);
            } else {
                _stmt.a(3, value.value);
            }
        }

    @Override
    public String c() {
        // REPLACE keeps at most one value per event and key, so the newest value wins.
        return "INSERT OR REPLACE INTO `app_events_data`(`event_id`,`key`,`value`) VALUES (?,?,?)";
    }
}
