/*
 * Maps display labels to app_events column names, returning any other label unchanged.
 */
package com.brivirel.android.event.db;

public class ColumnNameMapper {

    public String mapColumn(String column) {
        switch (column) {
            case "First Date": return "created";
            case "Last Date": return "updated";
            case "Count" : return "count";
            default: return column;
        }
    }
}
