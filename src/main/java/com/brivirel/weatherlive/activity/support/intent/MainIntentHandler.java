/*
 * Turns a launcher intent that carries a push type into the intent that push would open, then
 * passes it on. handle stops unless the action is MAIN, a "type" extra exists and an active
 * location weather is stored. It then asks FcmListenerService for the handler of that push type,
 * builds an intent from the weather and the copied extras, and hands it to each injected handler
 * in order.
 */
package com.brivirel.weatherlive.activity.support.intent;

import android.content.Intent;
import android.os.Bundle;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.BrokenAppActivityCallbacks;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.notifications.FcmListenerService;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MainIntentHandler implements IntentHandler<BrokenAppActivityCallbacks> {

    private final IntentHandler<BrokenAppActivityCallbacks>[] objects;

    @SafeVarargs
    @Inject
    public MainIntentHandler(IntentHandler<BrokenAppActivityCallbacks> ...objects) {
        this.objects = objects;
    }

    @Override
    public void handle(Intent intent, BrokenAppActivityCallbacks callbacks) {
        if (!Intent.ACTION_MAIN.equals(intent.getAction())) {
            return;
        }

        String type = intent.getStringExtra("type");
        if (type == null) {
            return;
        }

        LocationWeather weather = WeatherDbManager.getInstance(). getActiveLocationWeather(WeatherUtils.ForecastType.BASIC);
        if (weather == null) {
            return;
        }

        Intent builtIntent = FcmListenerService.createHandler(WeatherApplication.getInstance(), FcmListenerService.PushType.fromKey(type)).createIntent(weather, extractExtras(intent));
        for (IntentHandler<BrokenAppActivityCallbacks> intentHandler : objects) {
            intentHandler.handle(builtIntent, callbacks);
        }
    }

    /**
     * Copies every extra as a string. A key whose value is not a String maps to null, and an
     * intent with no extras gives an empty map.
     */
    private Map<String, String> extractExtras(Intent intent) {
        Map<String, String> extras = new HashMap<>();
        Bundle intentExtras = intent.getExtras();
        if(intentExtras == null){
            return extras;
        }
        for (String key : intentExtras.keySet()) {
            extras.put(key, intentExtras.getString(key));
        }
        return extras;
    }

}
