/*
 * Hand gesture tracking on top of the context manager. The constructor checks the given Sgesture
 * and stores it and the support flag in static fields. start wraps one change listener in a
 * HandChangeDispatcher and registers it for context type 7, and stop removes it. Only one listener
 * can be active at a time, so start and stop must alternate. Info objects read the same static
 * fields, so they can only be made after an SgestureHand was built.
 */
package com.samsung.android.sdk.gesture;

import android.hardware.scontext.SContextListener;
import android.hardware.scontext.SContextManager;
import android.os.Looper;

public class SgestureHand {
    /**
     * Static, so the last constructed instance sets it for every instance and for Info.
     */
    private static boolean deviceSupported = false;
    private static Sgesture gestureManager = null;
    /**
     * Copied from the manager at construction and read by the dispatcher on every event.
     */
    boolean speedSupported;
    private ChangeListener changeListener = null;
    private SContextListener contextListener = null;
    private SContextManagerWrapper contextManager;

    public SgestureHand(Looper looper, Sgesture gestureManager) {
        if (looper == null) throw new NullPointerException("SgestureHand : Looper is null. ");
        if (gestureManager == null) throw new NullPointerException("SgestureHand : Sgesture is null. ");
        if (gestureManager.c == null) throw new IllegalArgumentException("SgestureHand : Sgesture.initialize() is not called. ");
        if (!gestureManager.b) throw new IllegalStateException("SgestureHand : initialize() is not successful. ");
        this.contextManager = new SContextManagerWrapper(looper);
        // Both statics are set before the support check, so even when the constructor throws for
        // an unsupported device, later Info creation fails with the not supported message.
        SgestureHand.gestureManager = gestureManager;
        SgestureHand.deviceSupported = gestureManager.isFeatureEnabled(0);
        this.speedSupported = gestureManager.a;
        if (!deviceSupported) throw new IllegalStateException("SgestureHand : This device is not supported. ");
    }

    public void start(int type, ChangeListener listener) {
        // Only type 0 is accepted.
        if (type < 0 || type > 0) throw new IllegalArgumentException("SgestureHand : Type value is wrong. ");
        if (listener == null) throw new IllegalArgumentException("SgestureHand : ChangeListener is null. ");
        if (!deviceSupported) throw new IllegalStateException("SgestureHand : This device is not supported. ");
        // A second start without stop throws; stop clears the listener so start can be called
        // again.
        if (changeListener != null) throw new IllegalStateException("SgestureHand : ChangeListener is already registered. ");
        this.changeListener = listener;
        this.contextListener = listener == null ? null : new HandChangeDispatcher(this, listener);
        // Type 7 matches the air motion check in HandChangeDispatcher.
        this.contextManager.registerListener(this.contextListener, 7);
    }

    public void stop() {
        // Throws if start was not called or stop already ran.
        if (changeListener == null) throw new IllegalStateException("SgestureHand : start() is not called");
        this.contextManager.unregisterListener(this.contextListener, 7);
        this.changeListener = null;
        this.contextListener = null;
    }

    /**
     * Forwards each call unchanged to SContextManager.
     */
    private final static class SContextManagerWrapper extends SContextManager {
        public SContextManagerWrapper(Looper looper) {
            super(looper);
        }

        @Override
        public final boolean registerListener(SContextListener listener, int sensor) {
            return super.registerListener(listener, sensor);
        }

        @Override
        public final void unregisterListener(SContextListener listener) {
            super.unregisterListener(listener);
        }

        @Override
        public final void unregisterListener(SContextListener listener, int sensor) {
            super.unregisterListener(listener, sensor);
        }
    }

    public interface ChangeListener {
        void onChanged(Info info);
    }

    public static class Info {
        /**
         * Set directly by HandChangeDispatcher in this package; values come from System.nanoTime.
         */
        long timeStamp;
        int type;

        private int angle;
        private int speed;

        public Info() {
            if (gestureManager == null) throw new IllegalStateException("SgestureHand.Info : SgestureHand is not created. ");
            if (!deviceSupported) throw new IllegalStateException("SgestureHand.Info : This device is not supported. ");
        }

        final void setAngle(int angle) {
            this.angle = angle;
        }

        final void setSpeed(int speed) {
            this.speed = speed;
        }

        public int getAngle() {
            return this.angle;
        }

        public int getSpeed() {
            return this.speed;
        }

        public long getTimeStamp() {
            return this.timeStamp;
        }

        public int getType() {
            return this.type;
        }
    }
}
