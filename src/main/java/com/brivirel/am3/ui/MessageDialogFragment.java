/*
 * Base for the message dialogs. On creation it reads the current session's message, which
 * subclasses reach through getContent. On each start it wraps the dialog window's callback so the
 * Search key opens nothing.
 */
package com.brivirel.am3.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.DialogFragment;
import android.view.Window;

import app.analytics.Session;
import app.analytics.SessionProvider;

import com.brivirel.am3.model.SpotState;
import com.brivirel.am3.model.segment.Segment;

public class MessageDialogFragment extends DialogFragment {

    private SpotState message;
    
    private void attachWindowCallback() {
        Dialog dialog = getDialog();

        // getDialog is null when a subclass declined to build a dialog in onCreateDialog, so the
        // wrapping is skipped.
        if (dialog == null) {
            return;
        }
        
        Window window = dialog.getWindow();
        
        if (window == null) {
            return;
        }

        //do not search with explicit call on "Search" key
        window.setCallback(new NoSearchWindowCallback(this, window.getCallback()));
    }

    /**
     * Obtains current segment from {@link #message}.
     * @return the segment if {@link #message} is not null, null otherwise
     */
    protected Segment getContent() {
        return message == null ? null : message.getSegment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Session session = SessionProvider.getInstance().getSession();
        // Without a session, message stays null and getContent returns null, which subclasses
        // treat as a reason to dismiss.
        if (session != null) message = session.getCurrentMessage();

    }

    /**
     * Subclasses that override onStart must call super so the window callback is still wrapped.
     */
    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        attachWindowCallback();
    }
}
