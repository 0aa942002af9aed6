/*
 * Room open-helper delegate for the session stats database: RoomOpenHelper calls createAllTables
 * and onCreate for a new file, dropAllTables before a destructive rebuild, and onOpen each time
 * the database opens, passing open events to the callbacks registered on SessionStatsDB_Impl.
 */
package com.brivirel.android.sessiontracker.stats;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Creates, drops and opens the two tables of the session stats database.
 */
final class SessionStatsDBDelegate extends RoomOpenHelper.Delegate {

    private final SessionStatsDB_Impl database;

    SessionStatsDBDelegate(SessionStatsDB_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    protected void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `session_stats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `session_trigger_model` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // room_master_table holds the identity hash Room compares on open to catch a schema that
        // does not match this code; INSERT OR REPLACE keeps it to one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must match the identity hash passed in SessionStatsDB_Impl.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a37d137931c79cd7b0c3c45429662462\")");
    }

    @Override
    protected void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is left in place; the next createAllTables rewrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `session_stats`");
        _db.execSQL("DROP TABLE IF EXISTS `session_trigger_model`");
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase _db) {
        if (database.getCallbacks() != null) {
            for (int _i = 0, _size = database.getCallbacks().size(); _i < _size; _i++) {
                database.getCallbacks().get(_i).onCreate(_db);
            }
        }
    }

    @Override
    protected void onOpen(SupportSQLiteDatabase _db) {
        // The database is attached before the tracker and callbacks run, so a callback that
        // queries through SessionStatsDB_Impl finds it set.
        database.setDatabase(_db);
        database.initInvalidationTracker(_db);
        if (database.getCallbacks() != null) {
            for (int _i = 0, _size = database.getCallbacks().size(); _i < _size; _i++) {
                database.getCallbacks().get(_i).onOpen(_db);
            }
        }
    }
}
