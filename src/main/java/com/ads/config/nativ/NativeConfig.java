package com.ads.config.nativ;

import core.config.base.BaseConfig;

/**
 * Only a tablet ad unit and a key are exposed; the phone and small ad units have no getter.
 */
public interface NativeConfig extends BaseConfig {

    String getTabletAdunit();

    String getKey();
}
