/*
 * Custom permission names of the app as constants, each prefixed with the package name, for use
 * from code instead of literals.
 */
package com.brivirel.weatherlive;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brivirel.weatherlive.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.brivirel.weatherlive.permission.MAPS_RECEIVE";
        public static final String RECEIVE_ADM_MESSAGE = "com.brivirel.weatherlive.permission.RECEIVE_ADM_MESSAGE";
    }
}
