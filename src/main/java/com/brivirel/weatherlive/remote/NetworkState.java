package com.brivirel.weatherlive.remote;

/**
 * Connectivity change posted on the EventBus by NetworkClient.
 */
public enum NetworkState {
    /**
     * NetworkClient posts only NT_CONNECTED of this enum.
     */
    NT_CONNECTED,
    NT_CONNECTION_LOST
}
