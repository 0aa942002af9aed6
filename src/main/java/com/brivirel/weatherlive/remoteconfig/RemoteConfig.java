/*
 * Concrete singleton type that RemoteConfigBase.getInstance builds; adds nothing.
 */
package com.brivirel.weatherlive.remoteconfig;

public class RemoteConfig extends RemoteConfigBase {

    public RemoteConfig() {
        super();
    }

}
