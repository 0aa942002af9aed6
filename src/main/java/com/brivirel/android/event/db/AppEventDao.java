/*
 * Stores an app event by turning it into a row, merging it with any stored row of the same id,
 * then writing the event row and its data rows.
 */
package com.brivirel.android.event.db;

import android.util.Log;

import androidx.sqlite.db.SupportSQLiteQuery;

import com.brivirel.android.event.AppEvent;

import java.util.List;

abstract class AppEventDao {

    abstract void insertEvent(AppEventInfo appEvent);

    abstract void insertEventData(List<AppEventData> eventData);

    abstract AppEventInfo findById(String eventId);

    abstract long queryCount(SupportSQLiteQuery query);

    void insert(AppEvent appEvent) {
        AppEventInfo info = AppEventFactory.create(appEvent);
        AppEventInfo old = findById(info.eventId);
        if (null != old) {
            info.merge(old);
        }
        // The event row is written before its data rows because app_events_data references
        // app_events by event_id.
        insertEvent(info);
        insertEventData(info.getEventData());
        Log.d("StateManager", "inserted event : " + info);
    }

}
