package com.brivirel.weatherlive.data.exception;

/**
 * Carries a load failure to the callback; the receiver unwraps it with getCause().
 */
public class WrappedException extends Exception {

    /**
     * Keeps the failure as the cause, so getCause() returns it unchanged.
     */
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
