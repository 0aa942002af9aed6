/*
 * Room database type that names its file and exposes the app event DAO.
 */
package com.brivirel.android.event.db;

import androidx.room.RoomDatabase;

abstract class AnalyticsDatabase extends RoomDatabase {

    public static final String NAME = "analytics_sdk.db";

    public abstract AppEventDao appEventDao();

}
