/*
 * Collects the state of one spot showing: its holder, chosen promo, segment and frequency cap,
 * plus clicked, viewed and dismissed flags. Instances start empty and are filled through setters,
 * or are copied from another state.
 */
package com.brivirel.am3.model;

import com.brivirel.am3.model.segment.Segment;

public class SpotState {
  private SpotHolder spotHolder;
  private Promo promo;
  private Segment segment;
  private FrequencyCap frequency;
  private boolean clicked;
  private boolean viewed;
  private boolean dismissed;

  public SpotState() {
  }

  public void setSpotHolder(SpotHolder spotHolder) {

    this.spotHolder = spotHolder;
  }

  public Segment getSegment() {
    return segment;
  }

  public FrequencyCap getFrequency() {
    return frequency;
  }

  public SpotHolder getSpotHolder() {
    return spotHolder;
  }

  public boolean isViewed(){
    return viewed;
  }

  public boolean isClicked() {
    return clicked;
  }

  /**
   * The copy is shallow: holder, promo, segment and frequency are the same objects as in the
   * source, so changing a shared Promo affects both. Only the three flags are independent.
   */
  public SpotState(SpotState source) {
    spotHolder = source.getSpotHolder();
    promo = source.getPromo();
    segment = source.getSegment();
    frequency = source.getFrequency();
    clicked = source.isClicked();
    viewed = source.isViewed();
    dismissed = source.isDismissed();
  }

  public Promo getPromo() {
    return promo;
  }

  public void setClicked(boolean clicked){this.clicked = clicked;}

  public void setViewed(boolean viewed){this.viewed = viewed;}

  public boolean isDismissed() {
    return dismissed;
  }

  public void setDismissed(boolean dismissed) {
    this.dismissed = dismissed;
  }

  public void setPromo(Promo promo) {
    this.promo = promo;
  }

  public void setSegment(Segment segment) {
    this.segment = segment;
  }

  public void setFrequency(FrequencyCap frequency) {
    this.frequency = frequency;
  }
}
