/*
 * Enumerates session states, and AmFacade.getState returns EMPTY when no session exists.
 */
package app.session;

public enum SessionStatus {
    EMPTY,
    INITIALIZATION,
    AUTO_SPOT_PROCESSING,
    READY,
    NO_DATA,
    DEACTIVATED,
    ON_SCREEN,
    FINISHED
}
