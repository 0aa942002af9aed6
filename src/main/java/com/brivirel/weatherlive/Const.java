package com.brivirel.weatherlive;

import android.os.Build;

import com.brivirel.weatherlive.config.DeviceConfig;

/**
 * Build-wide constants: the market this build is for and whether the device is an Amazon one.
 */
public final class Const {

    public static final DeviceConfig.Market DEFAULT_MARKET = DeviceConfig.Market.GOOGLE;

    /**
     * Set once when the class loads, with the manufacturer name compared without regard to case.
     */
    public static final boolean isAmazonDevice = "Amazon".equalsIgnoreCase(Build.MANUFACTURER);

    private Const() {
    }
}
