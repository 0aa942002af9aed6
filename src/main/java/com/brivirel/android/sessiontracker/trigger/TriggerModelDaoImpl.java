package com.brivirel.android.sessiontracker.trigger;

import androidx.room.RoomDatabase;

/**
 * TriggerModelDao backed by the session stats database.
 */
public final class TriggerModelDaoImpl implements TriggerModelDao {

    private final RoomDatabase database;

    public TriggerModelDaoImpl(RoomDatabase database) {
        // Keeps the given database; it never opens or closes it.
        this.database = database;
    }
}
