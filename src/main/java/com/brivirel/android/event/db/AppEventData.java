package com.brivirel.android.event.db;

/**
 * One key/value row of an event, stored in app_events_data under the event's id.
 */
public class AppEventData {

    public String eventId;
    public String key;
    public String value;

    AppEventData(String eventId, String key, String value) {
        this.eventId = eventId;
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        // Labels the id event_id, not eventId; unset fields print as null.
        return "AppEventData{" +
                "event_id=" + eventId +
                ", key=" + key +
                ", value=" + value +
                '}';
    }
}
