/*
 * Email action: MetricValue.create builds it for the Email key, then init fills the shared
 * triggers and maps.
 */
package com.brivirel.am3.model.action;

import com.brivirel.am3.model.attributes.MetricValue;

import org.json.JSONObject;

/**
 * Action that sends an email with the given recipient, subject and body.
 */
public class EmailAction extends MetricValue {

  private String recipient;
  private String subject;
  private String body;

  public EmailAction(JSONObject json) {
    // optString yields an empty string for a missing field, so none of the three getters returns
    // null.
    recipient = json.optString("_41c7ac8fe624979ec52c9459be853849");
    subject = json.optString("_ff13839183a08d28dc3c1fa2af1d4a02");
    body = json.optString("_cbfd7302abae61034bdcea6217c26587");
  }

  public String getRecipient() {
    return recipient;
  }

  public String getSubject() {
    return subject;
  }

  public String getBody() {
    return body;
  }
}
