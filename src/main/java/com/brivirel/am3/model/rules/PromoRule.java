package com.brivirel.am3.model.rules;

import com.brivirel.am3.model.segment.Segment;

import java.util.List;
import java.util.Map;

/**
 * One variant of a promo: its creatives by lower-cased language key.
 */
public class PromoRule {

  private String ruleName;
  private Map<String, List<Segment>> segments;

  public void setRuleName(String ruleName) {
    this.ruleName = ruleName;
  }

  public void setSegments(Map<String, List<Segment>> segments) {
    this.segments = segments;
  }

  /**
   * Returns the map given to setSegments under another name; null until it is set.
   */
  public Map<String, List<Segment>> getCreatives() {
    return segments;
  }
}
