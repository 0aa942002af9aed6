/*
 * Declares an empty package-private class with no members.
 */
package com.ads.config.nativ;

class NativeConfigStub {
}
