package com.brivirel.android.sessiontracker.trigger;

/**
 * Data access for the session_trigger_model table of the session stats database.
 */
public interface TriggerModelDao {
}
