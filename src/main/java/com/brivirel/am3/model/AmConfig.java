/*
 * Holds the parsed ad configuration: an enabled flag, update times, spots by key, a session id,
 * rule sections by key, a threshold, promo type segments and per-type weights. It also has a key
 * filter: isAllowed checks filterEnabled and an owned excluded set that setExcluded refills. Every
 * other member is a plain accessor that stores and returns the caller's collections as given.
 */
package com.brivirel.am3.model;

import app.campaign.ConfigSection;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AmConfig {

  private boolean enabled;
  private long updatedAt;
  private Map<String, Spot> spots;

  private String sessionId;
  private List<String> keys;
  private Map<String, ConfigSection> rulesByKey;
  private double threshold;
  private List<List<PromoType>> segments;
  private Map<PromoType, Double> weights;

  /**
   * Starts false, so isAllowed rejects every key until setFilterEnabled(true) is called.
   */
  private boolean filterEnabled = false;
  private Set<String> excluded = new HashSet<>();

  private long lastUpdate;

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setUpdatedAt(long updatedAt) {
    this.updatedAt = updatedAt;
  }

  public void setSpots(Map<String, Spot> spots) {
    this.spots = spots;
  }

  public double getThreshold() {
    return threshold;
  }

  public List<String> getKeys() {
    return keys;
  }

  public Map<String, ConfigSection> getRulesByKey() {
    return rulesByKey;
  }

  public long getUpdatedAt() {
    return updatedAt;
  }

  public Map<PromoType, Double> getWeights() {
    return weights;
  }

  public Map<String, Spot> getSpots() {
    return spots;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Returns null both when no rule map was set and when the key has no entry, so callers cannot
   * tell these cases apart.
   */
  public ConfigSection getRule(String key) {
    if (rulesByKey == null) {
      return null;
    }
    return rulesByKey.get(key);
  }

  public void setKeys(List<String> keys) {
    this.keys = keys;
  }

  public String getSessionId() {
    return sessionId;
  }

  public List<List<PromoType>> getSegments() {
    return segments;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setRulesByKey(Map<String, ConfigSection> rulesByKey) {
    this.rulesByKey = rulesByKey;
  }

  public void setWeights(Map<PromoType, Double> weights) {
    this.weights = weights;
  }

  public void setSegments(List<List<PromoType>> segments) {
    this.segments = segments;
  }

  public void setFilterEnabled(boolean filterEnabled) {
    this.filterEnabled = filterEnabled;
  }

  public void setThreshold(double threshold) {
    this.threshold = threshold;
  }

  /**
   * True only when filtering is on and the key is not excluded. With filtering on and excluded
   * {"a"}, "a" gives false and "b" gives true.
   */
  public boolean isAllowed(String key) {
    return filterEnabled && !excluded.contains(key);
  }

  public long getLastUpdate() {
    return lastUpdate;
  }

  public void setLastUpdate(long lastUpdate) {
    this.lastUpdate = lastUpdate;
  }

  /**
   * Clears and refills the class's own set instead of keeping the caller's, so later changes to
   * the argument do not leak in. A null argument leaves the set empty.
   */
  public void setExcluded(Set<String> excluded){
    this.excluded.clear();
    if(excluded != null)
      this.excluded.addAll(excluded);
  }
}
