package com.brivirel.weatherlive.net;

import com.brivirel.weatherlive.AppPreferences;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payload cipher of the app's API requests and answers: AES/ECB/PKCS5 over the UTF-8 text, keyed
 * with the MD5 of the API key (AppPreferences.getFeedbackKey, also sent as X-Apn-Api-Key). The
 * cipher text travels as a string of ISO-8859-1 chars, one per byte; support.Base64/Base642 turn
 * it into Base64 text.
 */
public final class CryptoUtils {

    /**
     * ISO-8859-1 maps each byte 0 to 255 to one char and back, so cipher bytes survive the String
     * round trip unchanged; UTF-8 would not.
     */
    public static final Charset BINARY = Charset.forName("ISO-8859-1");
    private static final Charset TEXT = Charset.forName("UTF-8");

    private CryptoUtils() {
    }

    private static Cipher cipher(int mode) throws Exception {
        // MD5 gives 16 bytes, so this is AES-128. The key is derived anew on every call, so a
        // changed API key applies at once.
        byte[] key = MessageDigest.getInstance("MD5").digest(AppPreferences.getInstance().getFeedbackKey().getBytes(TEXT));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    public static String encrypt(String text) throws Exception {
        return new String(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(TEXT)), BINARY);
    }

    public static String decrypt(String data) throws Exception {
        // Input must be the chars encrypt produced. A length that is not a multiple of 16 bytes
        // makes doFinal throw.
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data.getBytes(BINARY)), TEXT);
    }
}
