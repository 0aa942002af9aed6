package com.brivirel.weatherlive.forecamap;

/**
 * Runs once the map has been quiet for the idle delay: records the position it rests at and
 * reports idle, unless a finger is still on the map.
 */
class IdleRunnable implements Runnable {
    final AmazonMap map;

    IdleRunnable(AmazonMap map) {
        this.map = map;
    }

    @Override
    public void run() {
        // While touched, neither the position is saved nor onIdle sent.
        if (map.isTouched()) {
            return;
        }
        // Saved before onIdle, so the listener sees the resting position.
        map.lastCenter = map.getMapCenter();
        map.lastZoom = map.getZoomLevel();
        if (map.positionListener != null) {
            map.positionListener.onIdle();
        }
    }
}
