/*
 * Carries an error message with a numeric code, plus constants for the success and wrong-token
 * codes.
 */
package com.brivirel.weatherlive.remote;

public class RemoteException extends Exception {
    public static int CODE_OK = 200;
    public static int CODE_WRONG_TOKEN = 404;

    public int mCode;

    public RemoteException(String message, int code) {
        super(message);
        this.mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
