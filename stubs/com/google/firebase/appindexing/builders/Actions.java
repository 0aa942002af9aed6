// Stand-in for com.google.firebase.appindexing.builders.Actions (Firebase App Indexing, not served): builds view actions.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

public class Actions {

    public static Action newView(String name, String url) {
        return new Action("ViewAction", name, url);
    }
}
