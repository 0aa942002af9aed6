/*
 * Tracks counters for one placement and source: impressions, clicks, daily and weekly counts, a
 * streak, the last shown time and an int state. create starts a new record, resetState clears part
 * of one, and the copy constructor duplicates all nine fields.
 */
package com.brivirel.am3.model;

import app.tracking.DeviceInfo;

public class SessionState {
  private String placement;
  private String source;
  private int impressions;
  private int clicks;
  private int dailyCount;
  private int weeklyCount;
  private int streak;
  private long lastShownAt;
  /**
   * Set from DeviceInfo.getVersionCode in create, and from the argument in resetState or setState.
   */
  private int state;

  public SessionState() {
  }

  public void setLastShownAt(long lastShownAt) {
    this.lastShownAt = lastShownAt;
  }

  public void setImpressions(int impressions) {
    this.impressions = impressions;
  }

  public int getImpressions() {
    return impressions;
  }

  public void setStreak(int streak) {
    this.streak = streak;
  }

  public void setDailyCount(int dailyCount) {
    this.dailyCount = dailyCount;
  }

  public int getDailyCount() {
    return dailyCount;
  }

  public int getWeeklyCount() {
    return weeklyCount;
  }

  public String getPlacement() {
    return placement;
  }

  public long getLastShownAt() {
    return lastShownAt;
  }

  public SessionState(String placement, String source) {
    this.placement = placement;
    this.source = source;
  }

  public String getSource() {
    return source;
  }

  public void setPlacement(String placement) {
    this.placement = placement;
  }

  public void setClicks(int clicks) {
    this.clicks = clicks;
  }

  public int getClicks() {
    return clicks;
  }

  public int getStreak() {
    return streak;
  }

  public void setWeeklyCount(int weeklyCount) {
    this.weeklyCount = weeklyCount;
  }

  /**
   * Clears only clicks and weeklyCount; impressions, dailyCount, streak and lastShownAt keep their
   * values. For example, with clicks 3 and weeklyCount 5, resetState(7) sets both counts to 0 and
   * state to 7.
   */
  public void resetState(int state) {
    this.state = state;
    this.clicks = 0;
    this.weeklyCount = 0;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public int getState() {
    return state;
  }

  /**
   * Starts impressions and clicks at 1 rather than 0, so a new record already counts one of each.
   * deviceInfo must not be null.
   */
  public static SessionState create(String placement, String source, DeviceInfo deviceInfo) {
    SessionState sessionState = new SessionState(placement, source);
    sessionState.setImpressions(1);
    sessionState.setClicks(1);
    sessionState.setState(deviceInfo.getVersionCode());
    return sessionState;
  }

  public void setState(int state) {
    this.state = state;
  }

  public SessionState(SessionState source) {
    placement = source.placement;
    this.source = source.source;
    impressions = source.impressions;
    clicks = source.clicks;
    dailyCount = source.dailyCount;
    weeklyCount = source.weeklyCount;
    streak = source.streak;
    lastShownAt = source.lastShownAt;
    state = source.state;
  }
}
