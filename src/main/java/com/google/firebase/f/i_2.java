/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.google.firebase.f;

final class i_2 {
}
