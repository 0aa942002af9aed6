/*
 * Callback that receives the new and the previous SessionStatus for each reported state change.
 */
package app.session;

public interface StateListener {

    void onStateChanged(SessionStatus newStatus, SessionStatus oldStatus);
}
