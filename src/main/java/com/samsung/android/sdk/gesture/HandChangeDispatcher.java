/*
 * Listens for context events and turns air motion events into SgestureHand.Info values passed to
 * the registered change listener.
 */
package com.samsung.android.sdk.gesture;

import android.hardware.scontext.SContext;
import android.hardware.scontext.SContextAirMotion;
import android.hardware.scontext.SContextEvent;
import android.hardware.scontext.SContextListener;
import android.util.Log;

final class HandChangeDispatcher implements SContextListener {
    private final SgestureHand.ChangeListener listener;
    private SgestureHand hand;

    HandChangeDispatcher(SgestureHand hand, SgestureHand.ChangeListener listener) {
        this.hand = hand;
        this.listener = listener;
    }

    public final void onSContextChanged(SContextEvent event) {
        // Arrival time from the monotonic nanoTime clock, not wall clock time.
        long timeGotEvent = System.nanoTime();
        // Throws IllegalStateException unless an SgestureHand was built on a supported device.
        SgestureHand.Info info = new SgestureHand.Info();

        SContext context = event.scontext;
        // 7 is the air motion context
        if (context.getType() == 7) {
            SContextAirMotion motion = event.getAirMotionContext();
            info.setAngle(motion.getAngle());
            info.type = 0;
            // Speed stays -1 when the device reports no speed support.
            int speed = -1;
            if (hand.speedSupported) {
                speed = motion.getSpeed();
            } else {
                Log.e("SgestureHand", "This device cannot support the speed of the hand movement.");
            }
            info.setSpeed(speed);
            info.timeStamp = timeGotEvent;
        }

        // Other event types still reach the listener, with all Info fields at zero.
        listener.onChanged(info);
    }
}
