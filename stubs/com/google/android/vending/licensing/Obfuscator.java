// Stand-in for com.google.android.vending.licensing.Obfuscator (Play Licensing library, not served).
package com.google.android.vending.licensing;

public interface Obfuscator {
}
