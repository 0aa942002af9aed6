package com.brivirel.am3.model.segment;

import com.brivirel.am3.model.ConfigBlock;

import org.json.JSONObject;

/**
 * Creative without a dialog: its action runs as soon as the message is shown.
 */
public class ActionSegment extends Segment {

  private ConfigBlock action;

  ActionSegment(JSONObject json) {
    // Package-private constructor, so only this package builds it; without an action object
    // getAction returns null.
    JSONObject actionJson = json.optJSONObject("_af672e72ff38486d5ced2e94d6bb2286");
    if (actionJson != null) {
      action = ConfigBlock.fromJson(actionJson);
    }
  }

  @Override
  public SegmentType getSegmentType() {
    return SegmentType.Action;
  }

  public ConfigBlock getAction() {
    return action;
  }
}
