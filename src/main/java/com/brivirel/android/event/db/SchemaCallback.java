package com.brivirel.android.event.db;

import a.a.b.a.b_2;
import a.a.b.b.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates, drops, opens and validates the schema for version 1 of the analytics database.
 */
class SchemaCallback extends h_2.a_2 {

        final AnalyticsDatabase_Impl database;

        SchemaCallback(AnalyticsDatabase_Impl database, int version) {
            super(version);
            this.database = database;
        }

        @Override
        public void a(b_2 _db) {
            _db.b("CREATE TABLE IF NOT EXISTS `app_events` (`event_id` TEXT NOT NULL, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`event_id`))");
            // Data rows are keyed by event and key, so each event holds at most one value per key
            // and loses all of them when the event row is deleted.
            _db.b("CREATE TABLE IF NOT EXISTS `app_events_data` (`event_id` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`event_id`, `key`), FOREIGN KEY(`event_id`) REFERENCES `app_events`(`event_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            _db.b("CREATE UNIQUE INDEX `index_app_events_data_event_id_key` ON `app_events_data` (`event_id`, `key`)");
            _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Stores the identity hash at row 42 so a later open can detect schema changes; it
            // must match the hash passed in AnalyticsDatabase_Impl.
            _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"07deed54ffbcf3ff608f768c5003580a\")");
        }

        @Override
        public void b(b_2 _db) {
            // Dropping app_events first is allowed here because the callback enables foreign keys
            // only when the database is opened.
            _db.b("DROP TABLE IF EXISTS `app_events`");
            _db.b("DROP TABLE IF EXISTS `app_events_data`");
        }

        @Override
        protected void c(b_2 _db) {
            if (database.mCallbacks != null) {
                for (int _i = 0, _size = database.mCallbacks.size(); _i < _size; _i++) {
                    database.mCallbacks.get(_i).a(_db);
                }
            }
        }

        @Override
        public void d(b_2 _db) {
            // The database is stored before the callbacks run, so they see it as open.
            database.mDatabase = _db;
            // Foreign keys are off by default in SQLite and must be enabled on every connection
            // for the cascade to work.
            _db.b("PRAGMA foreign_keys = ON");
            database.internalInitInvalidationTracker(_db);
            if (database.mCallbacks != null) {
                for (int _i = 0, _size = database.mCallbacks.size(); _i < _size; _i++) {
                    database.mCallbacks.get(_i).b(_db);
                }
            }
        }

        @Override
        protected void e(b_2 _db) {
            // Each column's last argument is its position in the primary key, with 0 meaning it is
            // not part of the key.
            final HashMap<String, a.a.b.b.b.b_2.a_2> _columnsAppEvents = new HashMap<String, a.a.b.b.b.b_2.a_2>(4);
            _columnsAppEvents.put("event_id", new a.a.b.b.b.b_2.a_2("event_id", "TEXT", true, 1));
            _columnsAppEvents.put("created", new a.a.b.b.b.b_2.a_2("created", "INTEGER", true, 0));
            _columnsAppEvents.put("updated", new a.a.b.b.b.b_2.a_2("updated", "INTEGER", true, 0));
            _columnsAppEvents.put("count", new a.a.b.b.b.b_2.a_2("count", "INTEGER", true, 0));
            final HashSet<a.a.b.b.b.b_2.b_3> _foreignKeysAppEvents = new HashSet<a.a.b.b.b.b_2.b_3>(0);
            final HashSet<a.a.b.b.b.b_2.d_2> _indicesAppEvents = new HashSet<a.a.b.b.b.b_2.d_2>(0);
            final a.a.b.b.b.b_2 _infoAppEvents = new a.a.b.b.b.b_2("app_events", _columnsAppEvents, _foreignKeysAppEvents, _indicesAppEvents);
            final a.a.b.b.b.b_2 _existingAppEvents = a.a.b.b.b.b_2.a(_db, "app_events");
            // Any difference from the expected table layout fails the open instead of running
            // against a mismatched schema.
            if (! _infoAppEvents.equals(_existingAppEvents)) {
                throw new IllegalStateException("Migration didn't properly handle app_events(com.brivirel.android.event.db.AppEventInfo).\n"
                        + " Expected:\n" + _infoAppEvents + "\n"
                        + " Found:\n" + _existingAppEvents);
            }
            final HashMap<String, a.a.b.b.b.b_2.a_2> _columnsAppEventsData = new HashMap<String, a.a.b.b.b.b_2.a_2>(3);
            _columnsAppEventsData.put("event_id", new a.a.b.b.b.b_2.a_2("event_id", "TEXT", true, 1));
            _columnsAppEventsData.put("key", new a.a.b.b.b.b_2.a_2("key", "TEXT", true, 2));
            _columnsAppEventsData.put("value", new a.a.b.b.b.b_2.a_2("value", "TEXT", false, 0));
            final HashSet<a.a.b.b.b.b_2.b_3> _foreignKeysAppEventsData = new HashSet<a.a.b.b.b.b_2.b_3>(1);
            // Must match the ON DELETE CASCADE and ON UPDATE NO ACTION declared in the CREATE
            // TABLE statement.
            _foreignKeysAppEventsData.add(new a.a.b.b.b.b_2.b_3("app_events", "CASCADE", "NO ACTION", Arrays.asList("event_id"), Arrays.asList("event_id")));
            final HashSet<a.a.b.b.b.b_2.d_2> _indicesAppEventsData = new HashSet<a.a.b.b.b.b_2.d_2>(1);
            _indicesAppEventsData.add(new a.a.b.b.b.b_2.d_2("index_app_events_data_event_id_key", true, Arrays.asList("event_id", "key")));
            final a.a.b.b.b.b_2 _infoAppEventsData = new a.a.b.b.b.b_2("app_events_data", _columnsAppEventsData, _foreignKeysAppEventsData, _indicesAppEventsData);
            final a.a.b.b.b.b_2 _existingAppEventsData = a.a.b.b.b.b_2.a(_db, "app_events_data");
            if (! _infoAppEventsData.equals(_existingAppEventsData)) {
                throw new IllegalStateException("Migration didn't properly handle app_events_data(com.brivirel.android.event.db.AppEventData).\n"
                        + " Expected:\n" + _infoAppEventsData + "\n"
                        + " Found:\n" + _existingAppEventsData);
            }
        }
    }
