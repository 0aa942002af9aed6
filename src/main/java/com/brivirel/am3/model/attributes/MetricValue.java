package com.brivirel.am3.model.attributes;

import app.tracking.Logger2;
import com.brivirel.am3.model.action.EmailAction;
import com.brivirel.am3.model.action.UrlAction;
import com.brivirel.am3.model.segment.Segment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Promo attribute or message action: its key, the tracking triggers, the statistic name mapping
 * and the parameters handed to deep links.
 */
public class MetricValue {

  private AttributeKey attributeKey;
  private List<String> triggers;
  private Map<String, String> mapping;
  private Map<String, String> value;

  /**
   * Reads the key from the "type" field; returns null for an unknown key.
   */
  public static MetricValue fromJson(JSONObject json) {
    // An empty or unknown key string makes create return null.
    return create(AttributeKey.fromString(json.optString("_8038afedb5daa222b23f6be0b6f00b95")), json);
  }

  /**
   * Builds the class that belongs to the key. Returns null for a null key or when parsing throws.
   */
  public static MetricValue create(AttributeKey key, JSONObject json) {
    if (key == null) {
      return null;
    }
    try {
      MetricValue metricValue;
      switch (key) {
        case Url:
        case Blocking:
          // Blocking shares the url parsing of Url; only the attribute key tells them apart.
          metricValue = new UrlAction(json);
          break;
        case Email:
          metricValue = new EmailAction(json);
          break;
        case Creative:
          // Segment.fromJson sets its own key and weight, so init below is skipped for creatives.
          return Segment.fromJson(json);
        // Reached only by a key added to the enum without its own case.
        default:
          metricValue = new MetricValue();
      }
      // Runs after the subclass constructor, so subclasses must not read these fields while
      // constructing.
      metricValue.init(key, json);
      return metricValue;
    } catch (Exception e) {
      Logger2.logException(e);
      return null;
    }
  }

  protected void init(AttributeKey key, JSONObject json) {
    attributeKey = key;
    // Triggers stay null when the array is missing, while an empty array gives an empty list.
    JSONArray triggersJson = json.optJSONArray("_6468ef026354ca1f0d6324d5cc5a34ba");
    if (triggersJson != null) {
      triggers = new LinkedList<>();
      for (int i = 0; i < triggersJson.length(); i++) {
        // optString turns a non-string entry into its text and a missing one into an empty string.
        triggers.add(triggersJson.optString(i));
      }
    }
    mapping = readMap(json.optJSONObject("_3fd477b68da3e9a992ebde9a8c38e721"));
    value = readMap(json.optJSONObject("_cc63fd45f975f687405df78066f00cf4"));
  }

  private static Map<String, String> readMap(JSONObject json) {
    if (json == null) {
      return null;
    }
    Map<String, String> map = new HashMap<>();
    Iterator<String> keys = json.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      // Every value is kept in string form, so numbers and nested objects become text.
      map.put(key, json.optString(key));
    }
    return map;
  }

  public AttributeKey getAttributeKey() {
    return attributeKey;
  }

  public List<String> getTriggers() {
    return triggers;
  }

  public Map<String, String> getMapping() {
    return mapping;
  }

  public Map<String, String> getValue() {
    return value;
  }
}
