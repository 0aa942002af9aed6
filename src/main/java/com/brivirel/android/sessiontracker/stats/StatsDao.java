package com.brivirel.android.sessiontracker.stats;

/**
 * Data access for the session_stats table of {@link SessionStatsDB}.
 */
public interface StatsDao {
}
