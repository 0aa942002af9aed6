/*
 * Mutable holder for one string, null until a caller assigns it.
 */
package com.brivirel.weatherlive.e;

public class TextValue {
    public String text;
}
