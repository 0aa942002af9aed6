/*
 * Listens for messages from a paired wearable and opens the app's weather screen when one arrives
 * on the "app_open" path; any other message, and a null event, goes to the base
 * WearableListenerService.
 */
package com.brivirel.weatherlive.notifications;

import android.content.Intent;

import com.brivirel.weatherlive.activity.WeatherContentActivity;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

public class WearableMessagesService extends WearableListenerService {

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (messageEvent == null) {
            super.onMessageReceived(messageEvent);
            return;
        }
        if ("app_open".equals(messageEvent.getPath())) {
            Intent intent = new Intent(this, WeatherContentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WeatherDbManager db = WeatherDbManager.getInstance();
            // When a current forecast is available, its location id goes into the "id" extra;
            // otherwise the activity starts with no id.
            WeatherUtils w = db.createCurrentWeather(WeatherUtils.ForecastType.BASIC);
            if (w != null) {
                intent.putExtra("id", w.getLocationId());
            }
            startActivity(intent);
        } else {
            super.onMessageReceived(messageEvent);
        }
    }
}
