/*
 * Static helpers that build SQL text for inserts, column lists and value lists, and move nullable
 * values between SQLiteStatement bindings and Cursor reads. Each text builder walks a plain array
 * into a StringBuilder. The bind and get methods pair up, so a missing value is written as SQL
 * NULL and read back as its marker, such as NaN for doubles.
 */
package com.brivirel.weatherlive.data.sql;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

public class SqlUtils {
    /**
     * Build insert from columns in insert order
     * @param table destination
     * @param columns column names
     * @return INSERT INTO table ( columns ... ) VALUES ( ?, ... ) text
     */
    public static final String buildInsertSql(String table, String[] columns) {
        final StringBuilder sb = new StringBuilder(100);

        // The table and column names go into the text as given, with no quoting.
        sb.append("INSERT INTO ").append(table).append("(");


        // The first flag puts a comma before every column except the first, and it is reset before
        // the placeholder loop so that loop follows the same rule.
        boolean first = true;
        for (int i = 0; i < columns.length; i++) {

            if (!first) {
                sb.append(',');
            } else {
                first = false;
            }
            sb.append(columns[i]);
        }

        first = true;
        // One ? per column, so bind indexes 1..n follow the columns' order: table "t" with
        // {"a","b"} gives "INSERT INTO t(a,b) VALUES (?,?)", and an empty array gives "INSERT INTO
        // t() VALUES ()".
        sb.append(") VALUES (");
        for (int i = 0; i < columns.length; i++) {

            if (!first) {
                sb.append(',');
            } else {
                first = false;
            }
            sb.append('?');
        }

        sb.append(')');

        return sb.toString();
    }

    /**
     * Create "table1.column1,....,table1.columnX" from table and column names
     */
    public static final String qualifyColumns(String table, String[] columns) {
        final StringBuilder sb = new StringBuilder(100);
        boolean first = true;
        for (int i = 0; i < columns.length; i++) {
            if (!first) {
                sb.append(',');
            } else {
                first = false;
            }
            // With a null table the names are joined bare: {"a","b"} gives "a,b", while table "t"
            // gives "t.a,t.b".
            if (table != null) {
                sb.append(table).append('.');
            }
            sb.append(columns[i]);
        }
        return sb.toString();
    }

    /**
     * Join all array items to string adding quotes and seperator between them
     */
    public static String joinEscapedValues(final String seperator, final String[] values) {
        if (values.length == 0) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < values.length; i++) {
           // A null item becomes the bare keyword NULL, and any other item goes through
           // sqlEscapeString, which wraps it in single quotes and doubles inner quotes: {"it's",
           // null} joined with "," gives "'it''s',NULL".
           if (values[i] == null) {
               sb.append("NULL");
           } else {
            sb.append(DatabaseUtils.sqlEscapeString(values[i]));
           }
            if (i < values.length - 1) {
                sb.append(seperator);
            }
        }
        return sb.toString();
    }

    /**
     * Join all array items to string adding wrap items in "`" and seperator between them
     */
    public static String joinQuotedColumns(final String seperator, final String[] values) {
        // The empty check is needed because the last item is appended after the loop and would
        // read index 0 of an empty array.
        if (values.length == 0) {
            return "";
        }

        final StringBuilder sb = new StringBuilder();

        int i=0;
        // The loop stops one item short, so the separator falls only between items: {"x","y"} with
        // "," gives "`x`,`y`".
        for (; i < values.length-1; i++) {
            sb.append("`" + values[i] + "`"+seperator);
        }

        sb.append("`" + values[i] + "`");

        return sb.toString();

    }


    /**
     * NaN marks a missing double: it binds SQL NULL, and getNullableDouble turns NULL back into
     * NaN, so the two round-trip.
     */
    public static void bindNullableDouble(SQLiteStatement statement, int i, double value) {
        if (Double.isNaN(value)) {
            statement.bindNull(i);
        } else {
            statement.bindDouble(i, value);
        }
    }

    public static double getNullableDouble(Cursor cursor, int i) {
        return cursor.isNull(i) ? Double.NaN : cursor.getDouble(i);
    }

    /**
     * The caller's default stands in for NULL, so a NULL column can be told apart from a stored
     * number.
     */
    public static long getLongOrDefault(Cursor cursor, int index, long value) {
        return cursor.isNull(index) ? value : cursor.getLong(index);
    }

    public static void bindNullableString(SQLiteStatement statement, int i, String value) {
        if (value == null) {
            statement.bindNull(i);
        } else {
            statement.bindString(i, value);
        }
    }

    /**
     * A null value is stored as SQL NULL.
     */
    public static void bindNullableDouble(SQLiteStatement statement, int i, Double value) {
        // The null check comes before bindDouble because unboxing a null Double would throw
        // NullPointerException.
        if (value == null) {
            statement.bindNull(i);
        } else {
            statement.bindDouble(i, value);
        }
    }

    public static void bindNullableLong(SQLiteStatement statement, int i, Long value) {
        // As with the Double overload, null is checked first so a null Long is never unboxed.
        if (value == null) {
            statement.bindNull(i);
        } else {
            statement.bindLong(i, value);
        }
    }
}
