/*
 * Holds one house-ad entry and writes it as the JSON object text that
 * HouseAdConfigHelper.parseItem reads back.
 */
package com.brivirel.helpmorelib.util;

public class HouseAdItemConfig {
    public Integer mPosition;
    public String mPackageName;
    public String mAdNetworkKey;

    /**
     * Each with* setter returns this, so parseItem can chain all three in one expression.
     */
    public HouseAdItemConfig withPosition(Integer position) {
        mPosition = position;
        return this;
    }

    public HouseAdItemConfig withPackageName(String packageName) {
        mPackageName = packageName;
        return this;
    }

    public HouseAdItemConfig withAdNetworkKey(String adNetworkKey) {
        mAdNetworkKey = adNetworkKey;
        return this;
    }

    /**
     * Position is written as a bare number, and a null position becomes null. The two strings are
     * put in quotes without escaping, so the output is valid JSON only when they hold no quote or
     * backslash.
     */
    public static String toJsonString(HouseAdItemConfig adItemConfig) {
        return "{" +
                "\"position\"" + ":" + adItemConfig.mPosition + "," +
                "\"packagename\"" + ":" + "\"" + adItemConfig.mPackageName + "\"" + "," +
                "\"adnetworkkey\"" + ":" + "\"" + adItemConfig.mAdNetworkKey + "\"" +
                "}";
    }

    @Override
    public String toString() {
        return "HouseAdItemConfig{" +
                "mPosition=" + mPosition +
                ", mPackageName='" + mPackageName + '\'' +
                ", mAdNetworkKey='" + mAdNetworkKey + '\'' +
                '}';
    }
}
