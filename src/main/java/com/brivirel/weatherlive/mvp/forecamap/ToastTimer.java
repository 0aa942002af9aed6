/*
 * Keeps a toast on screen for a chosen span by calling show again on every tick and once more when
 * the countdown ends.
 */
package com.brivirel.weatherlive.mvp.forecamap;

import android.os.CountDownTimer;
import android.widget.Toast;

class ToastTimer extends CountDownTimer {

    final Toast toast;
    final ForecaGoogleMapFragment fragment;

    ToastTimer(ForecaGoogleMapFragment fragment, long millisInFuture, long countDownInterval, Toast toast) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.toast = toast;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        toast.show();
    }

    @Override
    public void onFinish() {
        toast.show();
    }
}
