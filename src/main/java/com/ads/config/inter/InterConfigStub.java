/*
 * Declares an empty package-private class with no members.
 */
package com.ads.config.inter;

class InterConfigStub {
}
