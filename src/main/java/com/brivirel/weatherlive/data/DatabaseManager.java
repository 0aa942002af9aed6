/*
 * Shares one writable SQLite connection across the app through a lazily created singleton built on
 * WeatherApplication.getInstance(). Callers pair each successful open with one close. A reference
 * count keeps the connection alive until the last close, which also closes every cached compiled
 * statement. getStatement compiles SQL on that connection and reuses it per thread.
 */
package com.brivirel.weatherlive.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.brivirel.weatherlive.WeatherApplication;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class DatabaseManager {
    private SQLiteDatabase db;
    private Context context;
    /**
     * Counts the open calls that returned a connection; only the close that brings it to zero
     * really closes the database.
     */
    private final AtomicInteger refCount = new AtomicInteger();

    private static volatile DatabaseManager instance;

    private ConcurrentHashMap<String, SQLiteStatement> statementCache = new ConcurrentHashMap<>(20);

    private DatabaseManager(final Context context) {
        this.context = context;
    }

    public static DatabaseManager getInstance() {
        // The volatile field is read once outside the lock and again inside it, so only one
        // instance is ever created.
        DatabaseManager i = instance;
        if (i == null) {
            synchronized (DatabaseManager.class) {
                i = instance;
                if (i == null) {
                    instance = i = new DatabaseManager(WeatherApplication.getInstance());
                }
            }
        }
        return i;
    }

    public void clearStatements() {
        for (SQLiteStatement statement : statementCache.values()) {
            statement.close();
        }
        statementCache.clear();
    }

    public synchronized SQLiteDatabase open() {
        if (db != null) {
            refCount.incrementAndGet();
            return db;
        }
        try {
            final DatabaseHelper dbHelper = new DatabaseHelper(context);
            db = dbHelper.getWritableDatabase();
            db.execSQL("PRAGMA foreign_keys=ON;");
        } catch (final SQLiteException e) {
            Timber.e(e, "Exception while connect ...");
            db = null;
            // When the open fails, the count is left unchanged and null is returned.
            return null;
        }

        refCount.incrementAndGet();

        return db;
    }

    public synchronized void close() {
        if(refCount.decrementAndGet() != 0) {
            return;
        }

        if (db == null) {
            return;
        }

        if (!db.isOpen()) {
            db = null;
            return;
        }

        try {
            // Statements are closed before the database, so none outlives the connection that
            // compiled it.
            clearStatements();

            db.close();
            db = null;
        } catch (final Exception e) {
            db = null;
        }
    }

    public SQLiteStatement getStatement(final String sql) {
        // Compiled statements are cached per thread
        final String key = Thread.currentThread().getId() + sql;

        // The key joins the thread id and the SQL text, so thread 12 running "SELECT 1" uses the
        // key "12SELECT 1". A reused statement has its old bindings cleared first. The connection
        // must already be open.
        SQLiteStatement statement = statementCache.get(key);
        if (statement == null) {
            statement = db.compileStatement(sql);
            statementCache.put(key, statement);
        } else {
            statement.clearBindings();
        }

        return statement;
    }
}
