/*
 * Deferred camera-idle check for the map fragment: when run, it calls the fragment's onCameraIdle
 * only if the touch wrapper still exists, is not being touched, and the map is ready.
 */
package com.brivirel.weatherlive.mvp.forecamap;

import com.brivirel.weatherlive.forecamap.TouchableWrapper;

class CameraIdleRunnable implements Runnable {

    final ForecaGoogleMapFragment fragment;

    CameraIdleRunnable(ForecaGoogleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TouchableWrapper touchableWrapper = fragment.mTouchableWrapper;
        if (touchableWrapper == null) {
            return;
        }
        if (!touchableWrapper.touched && fragment.googleMap != null) {
            fragment.onCameraIdle();
        }
    }
}
