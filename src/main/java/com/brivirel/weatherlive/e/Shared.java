/*
 * Holds one static instance of itself in a non-final field that can be reassigned.
 */
package com.brivirel.weatherlive.e;

public class Shared {
    public static Shared shared = new Shared();
}
