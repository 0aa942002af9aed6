/*
 * Class with no state whose only member is one shared instance.
 */
package com.brivirel.weatherlive.e;

public class Defaults {
    public static final Defaults INSTANCE = new Defaults();
}
