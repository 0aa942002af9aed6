package com.ads.config.nativ;

import common.ads.config.BaseConfig;

/**
 * Only a tablet ad unit and a key are exposed; the phone and small ad units have no getter.
 */
public interface NativeConfig extends BaseConfig {

    String getTabletAdunit();

    String getKey();

    /**
     * Refresh interval in ms; 0 when the config sets none.
     */
    long getRefreshInterval();
}
