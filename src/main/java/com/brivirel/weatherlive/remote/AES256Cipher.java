package com.brivirel.weatherlive.remote;

import com.brivirel.weatherlive.AppPreferences;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher of the warnings feed answers: AES-256/ECB/PKCS5 keyed with the SHA-256 of the API key
 * (AppPreferences.getFeedbackKey).
 */
public final class AES256Cipher {

    private AES256Cipher() {
    }

    public static byte[] decrypt(byte[] data) throws Exception {
        // SHA-256 gives 32 bytes, hence AES-256. CryptoUtils uses MD5 and 16 bytes, so the two
        // ciphers cannot read each other's data.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(
                AppPreferences.getInstance().getFeedbackKey().getBytes(Charset.forName("UTF-8")));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
