package com.brivirel.weatherlive.activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks which kinds of request are still outstanding. Each type counts once, so adding the same
 * type twice needs only one removal.
 */
public class PendingRequests {

    public enum RequestType {
        PERMISSION,
        SUBSCRIPTION_OFFER,
        CONSENT
    }

    private final Set<RequestType> pending = new HashSet<>();

    /**
     * Mark a specific request is pending.
     *
     * @param request request type that is pending
     */
    public void addRequest(RequestType request) {
        pending.add(request);
    }

    /**
     * Remove a specific request.
     *
     * @param request request type that is no longer active.
     * @return {@code true} if no pending request remains.
     */
    public boolean removeRequest(RequestType request) {
        // Removing a type that is not pending is harmless and still reports the idle state.
        pending.remove(request);

        return isIdle();
    }

    /**
     * @return {@code true} if there are no any requests.
     */
    public boolean isIdle() {
        return pending.isEmpty();
    }
}
