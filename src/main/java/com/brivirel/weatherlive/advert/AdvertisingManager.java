/*
 * Takes a content activity and offers resume, pause and destroy hooks, all with empty bodies.
 */
package com.brivirel.weatherlive.advert;

import com.brivirel.weatherlive.activity.WeatherContentActivity;

public class AdvertisingManager {
    public AdvertisingManager(WeatherContentActivity context){}

    public void onResume(){}


    public void onPause(){}


    public void onDestroy(){}


}
