/*
 * Text creative built by Segment.fromJson, which sets the weight and shared fields after this
 * constructor. It reads the title, the message, a list of button actions and a separate negative
 * action, each action a ConfigBlock.
 */
package com.brivirel.am3.model.segment;

import com.brivirel.am3.model.ConfigBlock;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

/**
 * Creative shown as a text dialog with a title, a message and up to two buttons.
 */
public class TextSegment extends Segment {

  private String title;
  private String message;
  private List<ConfigBlock> actions;
  private ConfigBlock negativeAction;

  TextSegment(JSONObject json) {
    // A missing title or message becomes an empty string through optString.
    title = json.optString("_30b3768f62d6f3c6b528734dbacaabaa");
    message = json.optString("_7532090c9121b6a1029caaca1364b805");
    JSONArray actionsJson = json.optJSONArray("_725373a5e008a7f1c1193188022c9ca0");
    // No array leaves actions null; an array of only bad entries gives an empty list, and entries
    // that are not objects or that ConfigBlock.fromJson turns into null are dropped without a gap.
    if (actionsJson != null) {
      actions = new LinkedList<>();
      for (int i = 0; i < actionsJson.length(); i++) {
        JSONObject actionJson = actionsJson.optJSONObject(i);
        ConfigBlock action = actionJson == null ? null : ConfigBlock.fromJson(actionJson);
        if (action != null) {
          actions.add(action);
        }
      }
    }
    JSONObject negativeJson = json.optJSONObject("_2c03cafe01a34e55b1a065a700a806da");
    if (negativeJson != null) {
      negativeAction = ConfigBlock.fromJson(negativeJson);
    }
  }

  @Override
  public SegmentType getSegmentType() {
    return SegmentType.Text;
  }

  public String getTitle() {
    return title;
  }

  public String getMessage() {
    return message;
  }

  public List<ConfigBlock> getActions() {
    return actions;
  }

  public ConfigBlock getNegativeAction() {
    return negativeAction;
  }
}
