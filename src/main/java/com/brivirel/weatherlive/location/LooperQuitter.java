/*
 * Posted with a delay to end a SingleUpdateListener's Looper, giving its location request a
 * timeout.
 */
package com.brivirel.weatherlive.location;

class LooperQuitter implements Runnable {
    final GmsLocationProvider.SingleUpdateListener owner;
    LooperQuitter(GmsLocationProvider.SingleUpdateListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.quitLooper();
    }


}
