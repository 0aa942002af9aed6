/*
 * Helpers that turn values into single-quoted SQL literals for EventCountQuery.
 */
package com.brivirel.android.event.db;

import java.util.List;

class SqlUtils {

    /**
     * Public and mutable; quote and join read it on every call.
     */
    public static String quote = "'";

    public static String separator = ", ";

    /**
     * Example: it's becomes 'it''s', and a null argument becomes 'null'.
     */
    public static String quote(Object str) {
        // embedded quotes are doubled so the value stays a single literal
        return quote + String.valueOf(str).replace(quote, quote + quote) + quote;
    }

    /**
     * Quotes each value the same way as quote and puts the delimiter between them; e.g. [a, b]
     * gives 'a', 'b', and an empty list gives an empty string.
     */
    public static String join(CharSequence delimiter, List<String> values) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object str : values) {
            if (first) {
                first = false;
            } else {
                builder.append(delimiter);
            }
            builder.append(quote);
            builder.append(String.valueOf(str).replace(quote, quote + quote));
            builder.append(quote);
        }
        return builder.toString();
    }


}
