/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ads.config.global;

class GlobalConfigStub {
}
