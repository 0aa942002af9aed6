package com.brivirel.am3.model.segment;

import app.tracking.Logger2;
import com.brivirel.am3.model.attributes.AttributeKey;
import com.brivirel.am3.model.attributes.MetricValue;

import org.json.JSONObject;

/**
 * One creative of a promo rule, picked by weight; it is also the value of a Creative action.
 */
public abstract class Segment extends MetricValue {

  private double weight;

  public abstract SegmentType getSegmentType();

  /**
   * Returns null for an unknown kind or when parsing throws. A missing weight counts as 1.
   */
  public static Segment fromJson(JSONObject json) {
    try {
      SegmentType type = SegmentType.fromKey(json.optString("_dc7258cc1d0606a95e6b63e0b0d3c49a"));
      if (type == null) {
        return null;
      }
      Segment segment;
      switch (type) {
        case Text:
          segment = new TextSegment(json);
          break;
        case Graphic:
          segment = new GraphicSegment(json);
          break;
        // Only Action remains, so every other recognised type builds an ActionSegment.
        default:
          segment = new ActionSegment(json);
      }
      // A weight that is present but not a number also becomes 1.
      segment.weight = json.optDouble("_c0e260f4f1f0389c7a67016fcd5c93b3", 1);
      // Always Creative whatever the segment type, so every segment reads as a Creative attribute.
      segment.init(AttributeKey.Creative, json);
      return segment;
    } catch (Exception e) {
      Logger2.logException(e);
      return null;
    }
  }

  public double getWeight() {
    return weight;
  }
}
