/*
 * Event named "Menu Option Selected" that carries the chosen option under the "Type" key.
 */
package com.brivirel.android.event.action;

import com.brivirel.android.event.AppEvent;

public class MenuOptionEvent extends AppEvent {

    public MenuOptionEvent(String type) {
        super("Menu Option Selected");

        mData.putString("Type", type);
    }
}
