package com.brivirel.am3.model;

import com.brivirel.android.event.AppEvent;

/**
 * Event meant for the am3 session only; the event sink passes it straight to the session.
 */
public class Am3Event extends AppEvent {

  public Am3Event(String name) {
    super(name);
  }
}
