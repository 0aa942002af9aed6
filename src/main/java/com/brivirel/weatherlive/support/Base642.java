package com.brivirel.weatherlive.support;

/**
 * Base64 of the API payloads: convert/encode give the Base64 text of a binary string, decode
 * turns the text back into the binary string.
 */
public final class Base642 {

    private Base642() {
    }

    public static String encode(String data) {
        return Base64.encode(data);
    }

    /**
     * Gives the same text as encode; both lead to Base64.encode.
     */
    public static String convert(String data) {
        return Base64.encode(data);
    }

    public static String decode(String text) {
        return Base64.decode(text);
    }
}
