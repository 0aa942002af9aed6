/*
 * Opens the app's SQLite database through SQLiteOpenHelper, using the application from AmContext.
 * On first creation it builds three tables: ItemDao reads and writes t1, EventDao and
 * OutdatedShowsCleaner use t2, and ShowDao uses t3.
 */
package show.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.analytics.AmContext;

public class DatabaseHelper extends SQLiteOpenHelper
{
    private static final String DB_NAME = "am3";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper()
    {
        // A null cursor factory makes queries return the platform's default cursors.
        super(AmContext.getApplication(), DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE t1 (c0 TEXT, c3 INTEGER, c4 INTEGER, c5 INTEGER, c6 INTEGER, c7 TEXT, c8 INTEGER, c9 INTEGER, c10 INTEGER);");
        db.execSQL("CREATE TABLE t2 (c0 TEXT, c1 INTEGER, c2 INTEGER, c3 INTEGER, c4 TEXT);");
        db.execSQL("CREATE TABLE t3 (k1 TEXT, k2 TEXT, k3 TEXT, k4 TEXT, k5 INTEGER, k6 INTEGER, k7 INTEGER, k8 INTEGER, k9 INTEGER, k10 INTEGER, k11 INTEGER, k12 INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
}
