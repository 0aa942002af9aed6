/*
 * Tutorial event named "Tutorial Target Action" that passes fragment, key and action to
 * TutorialEvent unchanged.
 */
package com.brivirel.android.event.manual;

import com.brivirel.android.core.tutorial.TutorialEvent;

public class TutorialTargetActionEvent extends TutorialEvent {
    public TutorialTargetActionEvent(String fragment, String key, String action) {
        super("Tutorial Target Action", fragment, key, action);
    }
}
