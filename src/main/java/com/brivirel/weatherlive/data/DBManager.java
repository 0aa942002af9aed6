/*
 * Shares one SQLite connection across the app by counting its users. Each connect() opens the
 * database through DBHelper on first use and adds one to the count. Each matching disconnect()
 * takes one away, and at zero it closes the connection and the cached compiled statements.
 * getStatement compiles SQL against that shared connection and caches it per thread, so connect()
 * must run first. produceIstance sets the singleton and getInstance reads it back.
 */
package com.brivirel.weatherlive.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import com.brivirel.weatherlive.config.ALog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.concurrent.ConcurrentHashMap;

public class DBManager {
    private static final String TAG = "DatabaseMng";
    private static volatile DBManager sInstance;
    private SQLiteDatabase mDb;

    private Context mContext;
    private volatile int mCounter;
    /**
     * Cache keyed by thread id followed by the SQL text; it is emptied and its statements closed
     * when the connection closes at a zero count.
     */
    private ConcurrentHashMap<String, SQLiteStatement> mPreparedStatement = new ConcurrentHashMap<String, SQLiteStatement>(
            20);

    private DBManager(Context context) {
        mContext = context;
        mCounter = 0;
    }

    /**
     * Each call replaces the shared instance with a fresh one that has no connection and a zero
     * count; getInstance returns null until this has run.
     */
    public static synchronized DBManager produceIstance(Context context) {
        sInstance = new DBManager(context);
        return sInstance;
    }

    public static synchronized DBManager getInstance() {
        return sInstance;
    }

    public synchronized SQLiteDatabase connect() {
        // Reuse path: e.g., two callers connect and the count is 2; one disconnect leaves 1 and
        // the database stays open.
        if (mDb != null) {
            mCounter++;
            return mDb;
        } else {
            try {
                DBHelper dbHelper = new DBHelper(mContext);
                mDb = dbHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                ALog.d(TAG, "Exception while connect() - " + e.getMessage());
                mDb = null;
                return mDb;
            }
            mCounter++;
            return mDb;
        }
    }

    public synchronized void disconnect() {
        mCounter--;
        if (mCounter == 0 && mDb != null) {
            // A connection already closed elsewhere is only dropped; close is not called again.
            if (!mDb.isOpen()) {
                mDb = null;
                return;
            }
            try {
                // Statements are closed before the database they were compiled against.
                cleanupStatements();
                mDb.close();
                mDb = null;
            } catch (Exception e) {
                mDb = null;
            }
        }
    }

    /**
     * Copies the database file to external storage.
     */
    public void makeDatabaseBakupOnSD() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            // Copies only when external storage reports it can be written, to a file of the same
            // name at its root; any earlier copy there is overwritten.
            if (sd.canWrite()) {
                String currentDBPath = "//data//" + mContext.getPackageName()
                        + "//databases//" + DBSettings.DATABASE_NAME;
                String backupDBPath = DBSettings.DATABASE_NAME;
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = null;
                    FileChannel dst = null;
                    try {
                        src = new FileInputStream(currentDB).getChannel();
                        dst = new FileOutputStream(backupDB).getChannel();
                        dst.transferFrom(src, 0, src.size());
                    } catch (Exception e) {

                    } finally {
                        if (src != null) {
                            try {
                                src.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (dst != null) {
                            try {
                                dst.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    ALog.e(TAG, "Cannot find :" + currentDB.getAbsolutePath());
                }
            }
        } catch (Exception e) {

        }
    }

    public void cleanupStatements() {
        for (SQLiteStatement stmt : mPreparedStatement.values())
            stmt.close();
        mPreparedStatement.clear();
    }

    public SQLiteStatement getStatement(String stmt) {
        SQLiteStatement ret;
        // Note that thread IDs are permitted to be reused over time
        long threadId = Thread.currentThread().getId();
        // E.g., thread 12 with "SELECT 1" gives the key "12SELECT 1", so each thread gets its own
        // compiled statement for the same SQL.
        String k = threadId + stmt;

        ret = mPreparedStatement.get(k);
        if (ret == null) {
            // Uses the current shared connection; mDb is null before connect(), and then this
            // throws NullPointerException.
            ret = mDb.compileStatement(stmt);
            mPreparedStatement.put(k, ret);
        } else
            ret.clearBindings();

        return ret;
    }

    public SQLiteDatabase getDatabase() {
        return mDb;
    }

}
