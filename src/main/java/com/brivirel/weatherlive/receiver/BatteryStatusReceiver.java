/*
 * Converts a battery broadcast into a percentage and posts it as a FloatValue on the default
 * EventBus.
 */
package com.brivirel.weatherlive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.brivirel.weatherlive.e.FloatValue;

import org.greenrobot.eventbus.EventBus;

public class BatteryStatusReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

    // 50 is posted when either extra is missing; otherwise, for example, level 45 of scale 50
    // gives 45 / 50 * 100 = 90.
    float batteryPct = 50.0f;
    if (level != -1 && scale != -1) {
      batteryPct = level / (float) scale * 100.0f;
    }

    EventBus.getDefault().post(new FloatValue(batteryPct));
  }
}
