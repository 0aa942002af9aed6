// Stand-in for com.google.android.vending.licensing.AESObfuscator (Play Licensing library, not
// served): nothing is stored, so nothing is obfuscated.
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
