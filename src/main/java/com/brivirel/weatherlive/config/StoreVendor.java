/*
 * Names store vendors as plain constants, including an UNKNOWN value.
 */
package com.brivirel.weatherlive.config;

public enum StoreVendor {
    AMAZON, SAMSUNG, HTC, UNKNOWN
}
