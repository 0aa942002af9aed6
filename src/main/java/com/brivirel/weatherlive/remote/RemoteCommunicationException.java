/*
 * Signals a failed network exchange as an IOException, built from a plain message or wrapping
 * another exception whose message it reuses and which getCause returns.
 */
package com.brivirel.weatherlive.remote;

import java.io.IOException;

/**
 * Thrown when problem with internet communication occurs
 *
 */
public class RemoteCommunicationException extends IOException {

    private Exception mCause;

    public RemoteCommunicationException(String string) {
        super(string);
    }

    public RemoteCommunicationException(Exception e) {
        super(e.getMessage());
        this.mCause = e;
    }

    @Override
    public Exception getCause() {
        return mCause;
    }
}
