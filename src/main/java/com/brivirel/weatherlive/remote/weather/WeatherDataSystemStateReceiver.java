/*
 * Turns app locale changes and device boot into an immediate weather update, choosing how much to
 * refresh from the broadcast action.
 */
package com.brivirel.weatherlive.remote.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivirel.weatherlive.remote.weather.WeatherUpdateScheduler.WeatherUpdateRequest;
import com.brivirel.weatherlive.remote.weather.WeatherUpdateScheduler.WeatherUpdateRequest.UpdatePolicy;

import java.util.HashSet;
import java.util.Set;

public class WeatherDataSystemStateReceiver extends BroadcastReceiver {

  /**
   * Only these actions trigger work; any other broadcast is ignored.
   */
  private static final Set<String> ACTIONS = new HashSet<>();

  static {
    ACTIONS.add("com.brivirel.weatherlive.action.APP_LOCALE_CHANGED");
    ACTIONS.add(Intent.ACTION_BOOT_COMPLETED);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // A null action already fails contains, because the set holds no null.
    if (ACTIONS.contains(action) && action != null) {
      UpdatePolicy policy;
      switch (action) {
        // A locale change refreshes everything with ALL, while boot uses IMPORTANT; the default
        // branch matters only if more actions are added to the set.
        case "com.brivirel.weatherlive.action.APP_LOCALE_CHANGED":
          policy = UpdatePolicy.ALL;
          break;
        case Intent.ACTION_BOOT_COMPLETED:
          policy = UpdatePolicy.IMPORTANT;
          break;
        default:
          policy = UpdatePolicy.ALL;
          break;
      }

      WeatherUpdateRequest request = new WeatherUpdateRequest();
      request.setPolicy(policy);
      // An immediate enqueue replaces any scheduled weather update under the shared unique name.
      WeatherUpdateScheduler.getInstance().enqueueImmediate(request);
    }
  }

}
