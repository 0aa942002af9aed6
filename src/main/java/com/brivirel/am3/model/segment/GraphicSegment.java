/*
 * Image creative built by Segment.fromJson, which sets the weight and shared fields after this
 * constructor. It keeps portrait and landscape image lists of FrequencyCap entries and two
 * actions, one for a click and one for close; each stays null when its field is missing.
 */
package com.brivirel.am3.model.segment;

import com.brivirel.am3.model.FrequencyCap;
import com.brivirel.am3.model.attributes.MetricValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

/**
 * Creative shown as an image, with image variants for portrait and landscape screens and the
 * actions run on a click of the image and on close.
 */
public class GraphicSegment extends Segment {

  private List<FrequencyCap> portraitSpots;
  private List<FrequencyCap> landscapeSpots;
  private MetricValue creativeAction;
  private MetricValue closeValue;

  GraphicSegment(JSONObject json) {
    portraitSpots = readImages(json.optJSONArray("_336d7b2471c641cbfac90c3629f7248a"));
    landscapeSpots = readImages(json.optJSONArray("_50904b11293916df0bc097ca2d244514"));
    JSONObject creativeJson = json.optJSONObject("_09db78c3a93187dff99216d51e291bfc");
    if (creativeJson != null) {
      // MetricValue.fromJson gives null for an unknown type, and a Creative type yields a Segment,
      // so this action may itself be a creative.
      creativeAction = MetricValue.fromJson(creativeJson);
    }
    JSONObject closeJson = json.optJSONObject("_abbec0f26a450298e4ffe62b81e362ee");
    if (closeJson != null) {
      closeValue = MetricValue.fromJson(closeJson);
    }
  }

  private static List<FrequencyCap> readImages(JSONArray array) {
    // A missing array gives null, not an empty list, so callers can tell an absent variant from
    // one whose entries all failed.
    if (array == null) {
      return null;
    }
    List<FrequencyCap> images = new LinkedList<>();
    for (int i = 0; i < array.length(); i++) {
      JSONObject imageJson = array.optJSONObject(i);
      // Non-object entries and ones FrequencyCap.fromJson rejects are skipped, but i stays the
      // JSON position: for [obj, 5, obj] the two images get indexes 0 and 2.
      FrequencyCap image = imageJson == null ? null : FrequencyCap.fromJson(imageJson, i);
      if (image != null) {
        images.add(image);
      }
    }
    return images;
  }

  @Override
  public SegmentType getSegmentType() {
    return SegmentType.Graphic;
  }

  public List<FrequencyCap> getPortraitSpots() {
    return portraitSpots;
  }

  public List<FrequencyCap> getLandscapeSpots() {
    return landscapeSpots;
  }

  public MetricValue getCreativeAction() {
    return creativeAction;
  }

  public MetricValue getCloseValue() {
    return closeValue;
  }
}
