package com.brivirel.android.sessiontracker.stats;

import androidx.room.RoomDatabase;

/**
 * StatsDao backed by the session stats database.
 */
public final class StatsDaoImpl implements StatsDao {

    private final RoomDatabase database;

    public StatsDaoImpl(RoomDatabase database) {
        // Keeps the given database; it never opens or closes it.
        this.database = database;
    }
}
