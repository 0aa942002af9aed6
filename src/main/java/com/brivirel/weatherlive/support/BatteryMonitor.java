package com.brivirel.weatherlive.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.brivirel.weatherlive.DebugPreferences;

/**
 * Keeps the battery level (percent) and charging state from the sticky battery broadcast. With
 * the debug stub on, the stub level from DebugPreferences is reported instead.
 */
public class BatteryMonitor extends BroadcastReceiver {

    /** Below this level, unless charging, the battery is too low for animations. */
    private static final float LOW_BATTERY_LEVEL = 20.0f;

    private final Context context;
    /**
     * Stays at 50 until a broadcast with a valid level and scale arrives.
     */
    private float batteryState = 50.0f;
    private boolean charging;

    public BatteryMonitor(Context context) {
        this.context = context;
        // Registering for the sticky broadcast returns the last battery intent at once, so the
        // state is filled before any change arrives.
        Intent sticky = context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            onReceive(context, sticky);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras or a zero scale keep the previous level; e.g. level 45 of scale 50 gives
        // 90 percent.
        if (level != -1 && scale > 0) {
            batteryState = level / (float) scale * 100.0f;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging, so it passes isBatteryOk at any level.
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** Reads the current battery state again. */
    public void update() {
        // A null receiver only reads the sticky intent and registers nothing.
        Intent sticky = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            onReceive(context, sticky);
        }
    }

    public float getBatteryState() {
        DebugPreferences debug = DebugPreferences.getInstance();
        return debug.isUseStubBatteryData() ? debug.getBatteryValue() : batteryState;
    }

    public float getBatteryLevel() {
        return getBatteryState();
    }

    public boolean isBatteryOk() {
        return charging || getBatteryState() >= LOW_BATTERY_LEVEL;
    }

    public void unregister() {
        // A second unregister throws IllegalArgumentException, which is ignored here.
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
