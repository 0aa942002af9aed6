/*
 * Declares an empty public class that holds no state or behavior.
 */
package com.brivirel.weatherlive.advert;

public class AdvertisingAmazonBanner {
}
