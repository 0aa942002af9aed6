/*
 * Parses per-spot display rules from JSON and picks the rule for a placement. Each Rule has
 * keyword criteria with a match mode, optional daily and weekly Limits, and Limits keyed by
 * integer. findRule walks the rule list in order and falls back to the default rule.
 */
package com.brivirel.am3.model;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.tracking.Logger2;
import org.json.JSONArray;
import org.json.JSONObject;

public class SpotRules {

  /**
   * count, window and cooldown come from optInt, so missing fields read as 0.
   */
  public static class Limit {
    public int count;
    public int window;
    public int cooldown;
  }

  public static class Rule {
    public List<String> keywords;
    public int mode;
    public Limit daily;
    public Limit weekly;
    /**
     * Keyed by the integer parsed from each JSON key; keys that are not numbers are skipped.
     */
    public SparseArray<Limit> perDay;
  }

  private Rule defaultRule;
  private List<Rule> rules;

  /**
   * json must hold a criteria object, or the criteria lookup throws NullPointerException. A mode
   * string other than the two handled leaves mode at 0, which is the same as exactly.
   */
  private static Rule parseRule(JSONObject json) {
    Rule rule = new Rule();

    JSONObject criteria = json.optJSONObject("_778dea8c7d93846c6be00261000100c2");

    switch (criteria.optString("_8038afedb5daa222b23f6be0b6f00b95")) {
      case "exactly":
        rule.mode = 0;
        break;
      case "reversed":
        rule.mode = 1;
        break;
    }

    JSONArray keywords = criteria.optJSONArray("_f416acac40b00cabb678b28312cf4819");
    // An absent or empty keyword array leaves keywords null.
    if (keywords != null && keywords.length() > 0) {
      rule.keywords = new ArrayList<>(keywords.length());
      for (int i = 0; i < keywords.length(); ++i) {
        rule.keywords.add(keywords.optString(i));
      }
    }

    JSONObject daily = json.optJSONObject("_7c4c31217c8fd271792fb0207da0cefd");
    if (daily != null) {
      rule.daily = parseLimit(daily);
    }

    JSONObject weekly = json.optJSONObject("_f53503f86380d606e81d9212dfefb26d");
    if (weekly != null) {
      rule.weekly = parseLimit(weekly);
    }

    JSONObject perDay = json.optJSONObject("_fe3545795600742fe6b2783314664522");
    if (perDay != null && perDay.length() > 0) {
      rule.perDay = new SparseArray<>(perDay.length());

      for (Iterator<String> iterator = perDay.keys(); iterator.hasNext(); ) {
        String key = iterator.next();
        int position;
        // A key that does not parse as an int is logged and skipped. A value that is not an object
        // is skipped without logging.
        try {
          position = Integer.parseInt(key);
        } catch (NumberFormatException e) {
          Logger2.logException(e);
          continue;
        }
        JSONObject dailyLimition = perDay.optJSONObject(key);
        if (dailyLimition != null) {
          rule.perDay.put(position, parseLimit(dailyLimition));
        }
      }
    }
    return rule;
  }

  private static Limit parseLimit(JSONObject json) {
    Limit limit = new Limit();
    limit.count = json.optInt("_71e2d26c3825d6b62af1165d381170fa");
    limit.window = json.optInt("_d7141e70032654fbddad6894c5464775");
    limit.cooldown = json.optInt("_a5ded866586926c4e8a56cd1b56ea6d2");
    return limit;
  }

  // Mode 0 picks a rule whose keywords contain the placement, mode 1 one whose keywords do not.
  public Rule findRule(String placement) {
    Rule result = null;
    if (placement != null && rules != null && rules.size() > 0) {
      for (Rule rule : rules) {
        boolean found = false;
        // A rule without keywords is treated as having an empty keyword list.
        for (String keyword : rule.keywords != null ? rule.keywords : new ArrayList<String>()) {
          if (placement.equalsIgnoreCase(keyword)) {
            found = true;
            break;
          }
        }
        // && binds tighter than ||, so a rule is taken when it matched in mode 0 or missed in mode
        // 1. For placement "Home", mode 0 with keywords ["home"] matches, ignoring case. Mode 1
        // with ["settings"] also matches, and mode 1 without keywords matches every placement.
        if (found && rule.mode == 0||(!found&&rule.mode==1)) {
          result = rule;
        }
        if (result!=null) {
            break;
        }
      }
    }
    // A null placement, a missing or empty rule list, or no matching rule returns the default
    // rule.
    return result == null ? defaultRule : result;
  }

  /**
   * The default rule object must exist, since parseRule reads from it directly, and every entry of
   * the rules array must also be an object. A missing or empty array leaves rules null, which
   * findRule accepts.
   */
  public static SpotRules fromJson(JSONObject json) {
    SpotRules spotRules = new SpotRules();
    JSONObject defaultRule = json.optJSONObject("_4c2489de236d3d8eb0d21a57f1568f63");
    spotRules.defaultRule = parseRule(defaultRule);

    JSONArray rules = json.optJSONArray("_4c3a826df8d1c3365d4ee7944f942d6f");
    if (rules != null && rules.length() > 0) {
      spotRules.rules = new ArrayList<>(rules.length());
      for (int i = 0; i < rules.length(); ++i) {
        spotRules.rules.add(parseRule(rules.optJSONObject(i)));
      }
    }

    return spotRules;
  }
}
