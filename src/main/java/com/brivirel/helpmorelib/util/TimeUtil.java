/*
 * Returns the signed gap from date1 to date2 in the given unit, truncated. For example, 90 seconds
 * in MINUTES gives 1.
 */
package com.brivirel.helpmorelib.util;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtil {

    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies,TimeUnit.MILLISECONDS);
    }
}
