/*
 * Describes one promo: its type, title, subtitle, image and click URLs, score and priority, a list
 * of PromoRule, a map of attribute values keyed by AttributeKey, and a list of Filter items. All
 * members are plain accessors. Collections are stored and returned as the same references, so a
 * caller that changes a returned list or map changes the promo. AdEvent.create reads the title,
 * subtitle and type from a Promo to fill an event.
 */
package com.brivirel.am3.model;

import app.campaign.Filter;
import com.brivirel.am3.model.attributes.AttributeKey;
import com.brivirel.am3.model.attributes.MetricValue;
import com.brivirel.am3.model.rules.PromoRule;

import java.util.List;
import java.util.Map;

public class Promo {
  private PromoType type;
  private String title;
  private String subtitle;
  private String imageUrl;
  /**
   * Score and priority are separate doubles, and setting one leaves the other unchanged.
   */
  private double score;
  private String url;
  private double priority;
  private List<PromoRule> rules;
  private Map<AttributeKey, MetricValue> attributes;
  private List<Filter> items;

  public void setTitle(String title){this.title = title;}
  public void setSubtitle(String subtitle){this.subtitle = subtitle;}
  public String getSubtitle() {
    return subtitle;
  }

  public void setUrl(String url){this.url = url;}

  public String getTitle() {
    return title;
  }

  public void setType(PromoType promoType) { this.type =promoType;}
  public void setItems(List<Filter> items) {
    this.items = items;
  }

  public void setPriority(double priority) {
    this.priority = priority;
  }

  public double getScore() {
    return score;
  }

  public void setImageUrl(String imageUrl){this.imageUrl = imageUrl;}

  public void setScore(double score) {
    this.score = score;
  }

  public List<PromoRule> getRules() {
    return rules;
  }

  public void setRules(List<PromoRule> rules) {
    this.rules = rules;
  }

  public Map<AttributeKey, MetricValue> getAttributes() {
    return attributes;
  }

  public void setAttributes(Map<AttributeKey, MetricValue> attributes) {
    this.attributes = attributes;
  }

  public String getUrl() {
    return url;
  }

  public PromoType getType() {
    return type;
  }

  public List<Filter> getItems() {
    return items;
  }

  public String getImageUrl() {
    return imageUrl;
  }

}
