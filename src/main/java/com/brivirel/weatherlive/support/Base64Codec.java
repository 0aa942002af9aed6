package com.brivirel.weatherlive.support;

/**
 * Decodes the Base64 text of an API answer into the binary string CryptoUtils.decrypt takes.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    /**
     * Gives the same result as Base64.decode: one char per byte.
     */
    public static String decode(String text) {
        return Base64.decode(text);
    }
}
