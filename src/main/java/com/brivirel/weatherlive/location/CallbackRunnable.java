package com.brivirel.weatherlive.location;

/**
 * Ends the wait for a Play services connection when the timeout passes.
 */
class CallbackRunnable implements Runnable {
    final GmsLocationProvider.ClientConnector owner;

    CallbackRunnable(GmsLocationProvider.ClientConnector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Quitting the looper ends the wait even when no connection callback has arrived.
        owner.quitLooper();
    }
}
