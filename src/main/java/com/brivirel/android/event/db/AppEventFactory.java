/*
 * Converts an AppEvent into an AppEventInfo row with one AppEventData row per bundle entry, all
 * keyed by the hashed event id.
 */
package com.brivirel.android.event.db;

import android.os.Bundle;

import com.brivirel.android.event.AppEvent;
import com.brivirel.android.hash.Sha1Utils;

import java.util.ArrayList;
import java.util.List;

class AppEventFactory {

    public static AppEventInfo create(AppEvent appEvent) {
        // The unique name becomes a lowercase SHA-1 hex id, or stays as is if hashing throws, so
        // equal names map to the same row.
        final String eventId = Sha1Utils.sha1OrSelf(appEvent.getUniqueName());
        AppEventInfo info = new AppEventInfo(eventId);
        info.withEventData(buildEventData(eventId, appEvent.getData()));
        return info;
    }

    private static List<AppEventData> buildEventData(String eventId, Bundle data) {
        List<AppEventData> list = new ArrayList<>();
        for (String key : data.keySet()) {
            // Each value is stored as its toString text; a null value stays null.
            Object val = data.get(key);
            String strVal = null;
            if (val != null) {
                strVal = val.toString();
            }
            list.add(new AppEventData(eventId, key, strVal));
        }
        return list;
    }
}
