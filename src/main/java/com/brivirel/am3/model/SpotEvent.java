package com.brivirel.am3.model;

/**
 * Am3 event about a spot: reported to the server as an empty spot of its type and key.
 */
public class SpotEvent extends Am3Event {

  /**
   * All three fields are set once in the constructor and never change; type and key are stored as
   * given, even null.
   */
  private SpotType spotType;
  private String key;
  private boolean skip;

  /**
   * @param skip true when the report must not count as an impression of the spot
   */
  public SpotEvent(String name, SpotType spotType, String key, boolean skip) {
    super(name);
    this.spotType = spotType;
    this.key = key;
    this.skip = skip;
  }

  public SpotType getSpotType() {
    return spotType;
  }

  public String getKey() {
    return key;
  }

  public boolean shouldSkip() {
    return skip;
  }
}
