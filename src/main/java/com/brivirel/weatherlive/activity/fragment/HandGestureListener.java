/*
 * Turns hand gestures from the Samsung gesture SDK into page moves of the fragment's weather
 * pager. Only type 0 events count, and only when at least two locations exist.
 */
package com.brivirel.weatherlive.activity.fragment;

import com.samsung.android.sdk.gesture.SgestureHand;

class HandGestureListener implements SgestureHand.ChangeListener
{

    final WeatherPagerFragment fragment;

    HandGestureListener(final WeatherPagerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final SgestureHand.Info info)
    {
        if (info.getType() == 0 && fragment.adapter.getWeatherCount() >= 2)
        {
            // Angles strictly between 225 and 315 page forward and angles strictly between 45 and
            // 135 page back. Other angles do nothing.
            if (info.getAngle() > 225 && info.getAngle() < 315)
            {
                fragment.adapter.scrollToNext();
            }
            else if (info.getAngle() > 45 && info.getAngle() < 135)
            {
                fragment.adapter.scrollToPrevious();
            }
        }
    }
}
