/*
 * Declares one contract: an implementation renders itself as a string.
 */
package com.google.firebase.f;

public interface g_2 {
    String asString();
}
