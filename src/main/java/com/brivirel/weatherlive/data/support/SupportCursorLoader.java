/*
 * A SimpleCursorLoader subclass whose background load returns null instead of a cursor.
 */
package com.brivirel.weatherlive.data.support;

import android.content.Context;
import android.database.Cursor;

public class SupportCursorLoader extends SimpleCursorLoader {

    public SupportCursorLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        return null;
    }
}
