/*
 * Storm-advisory block that points its icon along the advisory heading. The base class binds the
 * icon, name and value. This override then rotates the icon to the heading's degrees, or to north
 * when the advisory has no heading.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.data.weather.WindDirection;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

public class PanelBlockWindDirectionHurricaneParamElem extends PanelBlockHurricaneParamElem {

    public PanelBlockWindDirectionHurricaneParamElem(Context context) {
        super(context);
    }

    public PanelBlockWindDirectionHurricaneParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockWindDirectionHurricaneParamElem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindHurricane(WeatherUtils weather, StormAdvisory advisory) {
        super.bindHurricane(weather, advisory);
        // Returns without an advisory, which covers super's early-return condition, so the icon is
        // rotated only after super has bound it.
        if(advisory == null){
            return;
        }

        //Set wind direction
        WindDirection heading = advisory.getHeading();
        // Without a heading it falls back to north, so an angle from an earlier advisory is not
        // kept.
        if(heading != null){
            mIconImageView.setRotation(heading.getDegrees());
        }
        else {
            mIconImageView.setRotation(WindDirection.NORTH.getDegrees());
        }
    }
}
