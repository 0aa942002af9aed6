/*
 * Hashes strings with SHA-1 over their UTF-8 bytes and renders the digest as lowercase hex, with a
 * fallback that returns the input unchanged.
 */
package com.brivirel.android.hash;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Sha1Utils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * @return hex string of sha1 hash in lower case
     */
    public static String sha1Hex(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] bytes = str.getBytes("UTF-8");
        md.update(bytes, 0, bytes.length);

        byte[] sha1hash = md.digest();
        // HEX_DIGITS is upper case, so the result is lowercased with a fixed locale; a 20-byte
        // SHA-1 digest gives 40 characters.
        return toHex(sha1hash).toLowerCase(Locale.US);
    }

    /**
     * Any exception, such as a NullPointerException for null input, is swallowed and the original
     * string, possibly null, is returned.
     */
    public static String sha1OrSelf(String str) {
        String hex = str;
        try {
            hex = sha1Hex(str);
        } catch (Exception e) {

        }
        return hex;
    }

    private static String toHex(final byte[] data) {
        char[] out = new char[data.length << 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; i < data.length; i++) {
            // High nibble first, then low: byte 0x3A gives '3' then 'A'. Masking before the
            // unsigned shift keeps negative bytes in the range 0 to 15.
            out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = HEX_DIGITS[0x0F & data[i]];
        }
        return new String(out);
    }

}
