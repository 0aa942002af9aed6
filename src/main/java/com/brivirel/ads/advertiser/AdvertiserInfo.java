/*
 * Both ID getters return null and are package-private.
 */
package com.brivirel.ads.advertiser;

public class AdvertiserInfo {

    String getPrimaryId() {
        return null;
    }

    String getSecondaryId() {
        return null;
    }
}
