/*
 * Builds a named block with optional metric settings from a JSON object. fromJson reads the name
 * string and, when present, a nested settings object that MetricValue.fromJson parses.
 */
package com.brivirel.am3.model;

import app.tracking.Logger2;
import com.brivirel.am3.model.attributes.MetricValue;

import org.json.JSONObject;

public class ConfigBlock {

  private String name;
  private MetricValue settings;

  public static ConfigBlock fromJson(JSONObject json) {
    try {
      ConfigBlock configBlock = new ConfigBlock();
      configBlock.name = json.optString("_965a992a35ca6e409f4094562bc61fb6");

      JSONObject settingsJson = json.optJSONObject("_a1aae2f8e8770560d1937e25fb14624a");
      // Without a settings object, settings stays null. Any exception during parsing is logged and
      // makes the whole result null.
      if(settingsJson != null) {
        configBlock.settings = MetricValue.fromJson(settingsJson);
      }
      return configBlock;
    } catch (Exception e) {
      Logger2.logException(e);
      return null;
    }
  }

  public String getName() {
    return name;
  }

  public MetricValue getSettings() {
    return settings;
  }
}
