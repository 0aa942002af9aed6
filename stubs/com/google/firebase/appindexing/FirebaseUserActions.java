// Stand-in for com.google.firebase.appindexing.FirebaseUserActions (Firebase App Indexing, not served): records nothing.
package com.google.firebase.appindexing;

public class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    /**
     * This returns nothing, unlike the library's start and end, which return a Task<Void> the
     * caller can wait on.
     */
    public void start(Action action) {
    }

    public void end(Action action) {
    }
}
