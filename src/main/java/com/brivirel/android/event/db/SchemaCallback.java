/*
 * Room open-helper delegate for schema version 1 of the event database. It creates and drops the
 * two tables and forwards create and open events to callbacks registered on the database. During
 * migration it checks that the tables on disk match the expected layout exactly. It reaches the
 * database's protected state only through accessors on AnalyticsDatabase_Impl.
 */
package com.brivirel.android.event.db;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

class SchemaCallback extends RoomOpenHelper.Delegate {

        final AnalyticsDatabase_Impl database;

        SchemaCallback(AnalyticsDatabase_Impl database, int version) {
            super(version);
            this.database = database;
        }

        @Override
        public void createAllTables(SupportSQLiteDatabase _db) {
            // event_id is the primary key, so each hashed id has at most one row holding its times
            // and count.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `app_events` (`event_id` TEXT NOT NULL, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`event_id`))");
            // Data rows are keyed by event id and key. Deleting an event row cascades to its data
            // rows once foreign keys are enabled.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `app_events_data` (`event_id` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`event_id`, `key`), FOREIGN KEY(`event_id`) REFERENCES `app_events`(`event_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // The unique index repeats the composite primary key; validateMigration expects it
            // under this exact name.
            _db.execSQL("CREATE UNIQUE INDEX `index_app_events_data_event_id_key` ON `app_events_data` (`event_id`, `key`)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Stores the identity value also passed to RoomOpenHelper; Room compares the two on
            // later opens to detect a schema that does not match this code.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"07deed54ffbcf3ff608f768c5003580a\")");
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase _db) {
            // room_master_table is left in place; createAllTables uses IF NOT EXISTS and INSERT OR
            // REPLACE, so it can run over it again.
            _db.execSQL("DROP TABLE IF EXISTS `app_events`");
            _db.execSQL("DROP TABLE IF EXISTS `app_events_data`");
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
        public void onOpen(SupportSQLiteDatabase _db) {
            // The connection is stored first, so the later steps and callbacks can reach it
            // through the database object.
            database.setDatabase(_db);
            // SQLite leaves foreign key enforcement off on each new connection; without this line,
            // the cascade on app_events_data would not run.
            _db.execSQL("PRAGMA foreign_keys = ON");
            // Starts invalidation tracking on this connection for the two tables named in
            // createInvalidationTracker.
            database.initInvalidationTracker(_db);
            if (database.getCallbacks() != null) {
                for (int _i = 0, _size = database.getCallbacks().size(); _i < _size; _i++) {
                    database.getCallbacks().get(_i).onOpen(_db);
                }
            }
        }

        @Override
        protected void validateMigration(SupportSQLiteDatabase _db) {
            // Columns are given as name, type, NOT NULL flag and position in the primary key,
            // where 0 means the column is not part of it.
            final HashMap<String, TableInfo.Column> _columnsAppEvents = new HashMap<String, TableInfo.Column>(4);
            _columnsAppEvents.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 1));
            _columnsAppEvents.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
            _columnsAppEvents.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
            _columnsAppEvents.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
            final HashSet<TableInfo.ForeignKey> _foreignKeysAppEvents = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesAppEvents = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoAppEvents = new TableInfo("app_events", _columnsAppEvents, _foreignKeysAppEvents, _indicesAppEvents);
            final TableInfo _existingAppEvents = TableInfo.read(_db, "app_events");
            // Any difference from the table on disk, in columns, foreign keys or indices, fails
            // the open and reports both the expected and found layouts.
            if (! _infoAppEvents.equals(_existingAppEvents)) {
                throw new IllegalStateException("Migration didn't properly handle app_events(com.brivirel.android.event.db.AppEventInfo).\n"
                        + " Expected:\n" + _infoAppEvents + "\n"
                        + " Found:\n" + _existingAppEvents);
            }
            final HashMap<String, TableInfo.Column> _columnsAppEventsData = new HashMap<String, TableInfo.Column>(3);
            _columnsAppEventsData.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 1));
            _columnsAppEventsData.put("key", new TableInfo.Column("key", "TEXT", true, 2));
            _columnsAppEventsData.put("value", new TableInfo.Column("value", "TEXT", false, 0));
            final HashSet<TableInfo.ForeignKey> _foreignKeysAppEventsData = new HashSet<TableInfo.ForeignKey>(1);
            // Mirrors the ON DELETE CASCADE and ON UPDATE NO ACTION declared in createAllTables.
            _foreignKeysAppEventsData.add(new TableInfo.ForeignKey("app_events", "CASCADE", "NO ACTION", Arrays.asList("event_id"), Arrays.asList("event_id")));
            final HashSet<TableInfo.Index> _indicesAppEventsData = new HashSet<TableInfo.Index>(1);
            _indicesAppEventsData.add(new TableInfo.Index("index_app_events_data_event_id_key", true, Arrays.asList("event_id", "key")));
            final TableInfo _infoAppEventsData = new TableInfo("app_events_data", _columnsAppEventsData, _foreignKeysAppEventsData, _indicesAppEventsData);
            final TableInfo _existingAppEventsData = TableInfo.read(_db, "app_events_data");
            if (! _infoAppEventsData.equals(_existingAppEventsData)) {
                throw new IllegalStateException("Migration didn't properly handle app_events_data(com.brivirel.android.event.db.AppEventData).\n"
                        + " Expected:\n" + _infoAppEventsData + "\n"
                        + " Found:\n" + _existingAppEventsData);
            }
        }
    }
