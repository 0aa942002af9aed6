/*
 * Reuses the planet state panel for the moon, changing only the trajectory icon and the static
 * state icon.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.brivirel.weatherlive.R;

public class PanelLayoutMoonState extends PanelLayoutPlanetState {

    public PanelLayoutMoonState(Context context){
        super(context);
    }

    public PanelLayoutMoonState(Context context, AttributeSet attrs){
        super(context , attrs);
    }

    public PanelLayoutMoonState(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelLayoutMoonState(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs from each superclass constructor through initView. super.initView must come first
     * because setStateIcons writes into the views it binds.
     */
    @Override
    public void initView() {
        super.initView();
        setStateIcons(R.drawable.moon_icon, R.drawable.moon_will_rise);
    }
}
