/*
 * Stateless class whose only member is one shared final instance of itself.
 */
package com.brivirel.weatherlive.e;

public class Placeholder {

    public static final Placeholder INSTANCE = new Placeholder();
}
