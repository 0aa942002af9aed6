package com.brivirel.android.event.permission;

import android.Manifest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runtime permission groups tracked in a session: each group name with the permissions it holds.
 */
class SessionConfig {

    /**
     * LinkedHashMap keeps insertion order, so getGroup checks the groups in the order listed.
     */
    private static final Map<String, String[]> GROUPS = new LinkedHashMap<>();

    static {
        GROUPS.put("Location", new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        GROUPS.put("Storage", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        GROUPS.put("Phone", new String[]{Manifest.permission.READ_PHONE_STATE});
        GROUPS.put("Camera", new String[]{Manifest.permission.CAMERA});
        GROUPS.put("Contacts", new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS});
        GROUPS.put("Calendar", new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
        GROUPS.put("Microphone", new String[]{Manifest.permission.RECORD_AUDIO});
    }

    /**
     * Returns the group of the given permission, or "Unknown" for one that is not tracked.
     */
    static String getGroup(String permission) {
        for (Map.Entry<String, String[]> group : GROUPS.entrySet()) {
            for (String perm : group.getValue()) {
                // The first group holding the permission wins; a null permission matches none and
                // yields Unknown.
                if (perm.equals(permission)) return group.getKey();
            }
        }
        return "Unknown";
    }

    /**
     * Returns the permissions of the given group; an unknown group has none.
     */
    static String[] getPermissions(String group) {
        String[] permissions = GROUPS.get(group);
        // Never null; a known group returns the stored array itself, so writing to it changes the
        // table.
        return permissions != null ? permissions : new String[0];
    }
}
