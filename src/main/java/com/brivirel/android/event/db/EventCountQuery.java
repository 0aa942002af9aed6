/*
 * Builds a COUNT(*) SQL string that counts rows of one event matching a set of filters. Each
 * filter appends to a shared WHERE clause. The first filter's key decides whether the query uses
 * app_events columns or the key/value rows in app_events_data. build wraps the clause with the
 * table and the event id condition.
 */
package com.brivirel.android.event.db;

import com.brivirel.android.hash.Sha1Utils;

import java.util.List;

public class EventCountQuery {

    public static class EventCountQueryBuilder {

        /**
         * Null until the first filter is added; after that, every later filter uses the same
         * table.
         */
        private Boolean isEventTable;

        private String eventId;

        private StringBuilder where = new StringBuilder();

        public EventCountQueryBuilder setEventId(String eventId) {
            // Hashed with the same function as AppEventFactory, so it matches stored event_id
            // values.
            this.eventId = Sha1Utils.sha1OrSelf(eventId);
            return this;
        }

        private EventCountQueryBuilder appendFilter(String key, List<String> values, boolean sign) {
            resolveTable(key);
            appendAnd();
            // For data rows, the key becomes a key= condition and the values are matched against
            // the value column, e.g. key='screen' AND `value` IN ('a', 'b').
            if (isEventTable) {
                appendIn(key, values, sign);
            } else {
                appendKeyEquals(key);
                appendAnd();
                appendIn("value", values, sign);
            }
            return this;
        }

        private EventCountQueryBuilder appendFilterOp(String key, List<String> values, String sign) {
            resolveTable(key);
            if (isEventTable) {
                appendCompare(key, values, sign);
            } else {
                // Example: key screen, values ["3"] and sign ">" append key='screen' AND
                // `value`>'3'; each further value adds its own ANDed comparison.
                appendAnd();
                appendKeyEquals(key);
                appendCompare("value", values, sign);
            }

            return this;
        }

        private void appendAnd() {
            if (where.length() > 0) {
                where.append(" AND ");
            }
        }

        private void appendCompare(String key, List<String> values, String sign) {
            for (String value : values) {
                appendAnd();
                where.append(quoteColumn(key)).append(sign).append(SqlUtils.quote(value));
            }
        }

        private void appendIn(String key, List<String> values, boolean sign) {
            // One value becomes = or !=, and several become IN or NOT IN; e.g. whereIn("count",
            // ["3"]) yields `count`='3'.
            if (values.size() == 1) {
                where.append(quoteColumn(key)).append(sign ? "=" : "!=").append(SqlUtils.quote(values.get(0)));
            } else {
                where.append(quoteColumn(key)).append(sign ? " IN (" : " NOT IN (").append(SqlUtils.join(SqlUtils.separator, values)).append(")");
            }
        }

        private static String quoteColumn(String name) {
            // Wraps the name in backticks and doubles any inner backticks; a null name becomes
            // `null`.
            return "`" + String.valueOf(name).replace("`", "``") + "`";
        }

        private void appendKeyEquals(String key) {
            where.append("key").append("=").append(SqlUtils.quote(key));
        }

        public EventCountQueryBuilder whereIn(String key, List<String> values) {
            appendFilter(key, values, true);
            return this;
        }

        public EventCountQueryBuilder whereNotIn(String key, List<String> values) {
            appendFilter(key, values, false);
            return this;
        }

        public EventCountQueryBuilder whereGreaterThan(String key, List<String> values) {
            appendFilterOp(key, values, ">");
            return this;
        }

        public EventCountQueryBuilder whereGreaterOrEqual(String key, List<String> values) {
            appendFilterOp(key, values, ">=");
            return this;
        }

        public EventCountQueryBuilder whereLessThan(String key, List<String> values) {
            appendFilterOp(key, values, "<");
            return this;
        }

        public EventCountQueryBuilder whereLessOrEqual(String key, List<String> values) {
            appendFilterOp(key, values, "<=");
            return this;
        }

        private void resolveTable(String column) {
            if (null != isEventTable) {
                return;
            }
            isEventTable = AppEventInfo.isColumn(column);
        }

        public EventCountQuery build() {
            // Example: event id x with the filter `count`='3' gives SELECT COUNT(*) FROM
            // app_events WHERE event_id='<hash of x>' AND `count`='3';
            String table = isEventTable ? "app_events" : "app_events_data";
            String eventId = !isEventTable ? "event_id" : "event_id";
            String sql = "SELECT COUNT(*) FROM " + table
                    + " WHERE " + eventId + "=" + SqlUtils.quote(this.eventId)
                    + " AND " + where + ";";

            return new EventCountQuery(sql);
        }

    }

    private String sql;

    private EventCountQuery(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
