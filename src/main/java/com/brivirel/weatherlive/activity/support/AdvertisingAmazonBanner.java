/*
 * Declares a public class with no members of its own.
 */
package com.brivirel.weatherlive.activity.support;

public class AdvertisingAmazonBanner {
}
