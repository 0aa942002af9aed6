package com.brivirel.weatherlive.support;

import com.brivirel.weatherlive.net.CryptoUtils;

/**
 * Base64 text of a binary string (one ISO-8859-1 char per byte, as CryptoUtils gives it).
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(String data) {
        // NO_WRAP keeps the text on one line; decode uses DEFAULT, which also accepts wrapped
        // text.
        return android.util.Base64.encodeToString(data.getBytes(CryptoUtils.BINARY), android.util.Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), CryptoUtils.BINARY);
    }
}
