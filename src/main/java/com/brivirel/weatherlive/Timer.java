/*
 * Delivers a periodic onClockUpdate callback through an Android Handler: resume posts the first
 * tick, each tick calls the listener and posts the next after the interval, and pause removes
 * pending ticks. Call resume only while paused, since each call posts another tick; after destroy
 * the timer cannot be resumed.
 */
package com.brivirel.weatherlive;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class Timer {

    private static final long DEFAULT_INTERVAL_IN_MILLIS = 15 * 60 * 1000; // 15min
    private static final int MSG_TICK = 100;
    private final long currentInterval;
    private boolean mIsRuning = false;
    private Clock.ClockUpdateListener mListener;
    private CDTimer mCDTimer;

    /**
     * Holds the Timer weakly so a pending message does not keep it alive; the no-argument Handler
     * binds to the constructing thread's Looper.
     */
    private static class CDTimer extends Handler {

        private WeakReference<Timer> mTimerRef;

        private CDTimer(Timer timer) {
            super();
            mTimerRef = new WeakReference<Timer>(timer);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Timer.MSG_TICK:
                    Timer timer = mTimerRef.get();
                    if (timer != null)
                        timer.onTick();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    ;

    public Timer(long interval, Clock.ClockUpdateListener listener) {
        currentInterval = interval;
        mListener = listener;
        mCDTimer = new CDTimer(this);
    }

    public Timer(Clock.ClockUpdateListener listener) {
        this(DEFAULT_INTERVAL_IN_MILLIS, listener);
    }

    public void pause() {
        mCDTimer.removeMessages(MSG_TICK);
        mIsRuning = false;
    }

    public void resume() {
        mIsRuning = true;
        // first tick aligned to the next quarter of an hour
        int spentTime = Calendar.getInstance().get(Calendar.MINUTE) % 15;
        mCDTimer.sendEmptyMessageDelayed(MSG_TICK, (15 - spentTime) * 60 * 1000L);
    }

    public void destroy() {
        pause();
        mCDTimer = null;
    }

    private void onTick() {
        if (mIsRuning) {
            mListener.onClockUpdate();
            mCDTimer.sendEmptyMessageDelayed(MSG_TICK, currentInterval);
        }
    }

}
