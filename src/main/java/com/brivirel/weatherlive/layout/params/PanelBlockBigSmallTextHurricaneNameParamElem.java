/*
 * A hurricane name block with a rotating icon: after the parent binds the advisory, it sets the
 * spin direction from the location's latitude and animates the icon only for hurricanes and
 * tropical storms. Its extra icon view comes from its own binding class.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;

import com.brivirel.view.AnimateRotationImageView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;
import com.brivirel.weatherlive.forecamap.advisory.StormType;

public class PanelBlockBigSmallTextHurricaneNameParamElem extends PanelBlockBigSmallTextHurricaneParamElem {


    @BindView(R.id.imgIcon)
    AnimateRotationImageView mRotationImageView;

    public PanelBlockBigSmallTextHurricaneNameParamElem(Context context) {
        super(context);
    }

    public PanelBlockBigSmallTextHurricaneNameParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockBigSmallTextHurricaneNameParamElem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindHurricane(WeatherUtils weatherUtils, StormAdvisory stormForecast) {
        super.bindHurricane(weatherUtils, stormForecast);

        // Both inputs are needed below; if either is null only the parent's binding happens and
        // the icon keeps its previous direction and animation state.
        if (weatherUtils == null || stormForecast == null) return;

        double lat = weatherUtils.getLocation().getLatitude();
        // Latitude below zero gives direction 1, while zero and above give -1, so the equator is
        // treated like the northern side.
        if (lat < 0) {
            // Spin direction follows the hemisphere of the location
            mRotationImageView.setRotationDirection(1);
        } else {
            mRotationImageView.setRotationDirection(-1);
        }

        StormType stormType = forecast.getHurricaneType();
        // Every other storm type turns the animation off, so those storms show a still icon.
        mRotationImageView.setAnimated(stormType == StormType.HURRICANE || stormType == StormType.TROPICAL_STORM);
    }
}
