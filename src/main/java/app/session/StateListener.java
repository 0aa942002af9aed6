package app.session;

public interface StateListener {

    void onStateChanged(SessionStatus oldStatus, SessionStatus newStatus);
}
