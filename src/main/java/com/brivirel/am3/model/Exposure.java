/*
 * Plain holder for one exposure record: a placement and a source string, a timestamp, and shown
 * and click counts. No logic links the fields. Each setter stores its argument and each getter
 * returns it, and values are null or zero until set.
 */
package com.brivirel.am3.model;

public class Exposure {
  private String placement;
  private String source;
  private long timestamp;
  private int shownCount;
  private int clicks;

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setPlacement(String placement) {
    this.placement = placement;
  }

  public int getShownCount() {
    return shownCount;
  }

  public String getPlacement() {
    return placement;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setClicks(int clicks) {
    this.clicks = clicks;
  }

  public void setShownCount(int shownCount) {
    this.shownCount = shownCount;
  }

  public String getSource() {
    return source;
  }

  public int getClicks() {
    return clicks;
  }

  public void setSource(String source) {
    this.source = source;
  }


}
