package com.brivirel.android.event.db;

import a.a.b.b.f_2;

/**
 * Database holding app events and their key/value data, stored in the file named below.
 */
abstract class AnalyticsDatabase extends f_2 {

    public static final String NAME = "analytics_sdk.db";

    public abstract AppEventDao appEventDao();

}
