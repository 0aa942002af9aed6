/*
 * Holds one app_events row: a hashed id, first and last times in epoch seconds, and an occurrence
 * count, plus the data rows written alongside it. New instances start at count 1 with both times
 * set to now, and merge folds in a stored row before the row is rewritten.
 */
package com.brivirel.android.event.db;

import java.util.List;

public class AppEventInfo {

    public String eventId;
    public long created;
    public long updated;
    public long count;

    private List<AppEventData> eventData;

    public List<AppEventData> getEventData() {
        return eventData;
    }

    @Override
    public String toString() {
        return "AppEventInfo{" +
                "event_id=" + eventId +
                ", created=" + created +
                ", updated=" + updated +
                ", count=" + count +
                ", eventData=" + eventData +
                '}';
    }

    public AppEventInfo withEventData(List<AppEventData> eventData) {
        this.eventData = eventData;
        return this;
    }

    /**
     * created and updated share one clock reading, so a fresh event has equal times.
     */
    AppEventInfo(String eventId) {
        this(eventId, System.currentTimeMillis() / 1000, 0, 1);
        this.updated = created;
    }

    private AppEventInfo(String eventId, long created, long updated, long count) {
        this.eventId = eventId;
        this.created = created;
        this.updated = updated;
        this.count = count;
    }

    /**
     * Example: the stored row has created 100 and count 5, and the new instance has created 250
     * and count 1. After merge, created is 100, updated is the current time, and count is 6.
     */
    void merge(AppEventInfo oldEvent) {
        // min first date
        this.created = Math.min(created, oldEvent.created);
        // now last date
        this.updated = System.currentTimeMillis() / 1000;
        // max count
        this.count = Math.max(count, oldEvent.count) + 1;
    }

    /**
     * Returns true only for the four app_events column names, and false for null or any other
     * name; EventCountQuery uses this to pick the table.
     */
    public static boolean isColumn(String name) {
        if (null == name) {
            return false;
        }
        int constant = 0;
        switch (name) {
            case "created":
                constant = 0;
                break;
            case "updated":
                constant = 1;
                break;
            case "count":
                constant = 2;
                break;
            case "event_id":
                constant = 3;
                break;
            default:
                return false;
        }
        switch (constant) {
            case 0:
                return true;
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                return true;
        }
        return false;
    }
}
