/*
 * A PanelPlanetState that swaps in the moon trajectory and "will rise" icons after the base view
 * setup; its constructors only pass arguments on.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.brivirel.weatherlive.R;

/**
 * PanelPlanetState with moon icons
 */

public class PanelMoonState extends PanelPlanetState {

    public PanelMoonState(Context context) {
        super(context);
    }

    public PanelMoonState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelMoonState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelMoonState(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * super.initView runs first, so the moon icons are set after the base setup and are the ones
     * left in place.
     */
    @Override
    public void initView() {
        super.initView();

        //different moon icons
        setStateIcons(R.drawable.ic_trajectory_moon, R.drawable.ic_will_rise_moon);
    }
}
