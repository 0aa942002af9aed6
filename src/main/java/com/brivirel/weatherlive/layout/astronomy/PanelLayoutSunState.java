/*
 * Sun version of the planet state panel. It sets the sun icons and adds polar day and polar night
 * displays, which reuse the static layout with their own icon and label and no date.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.brivirel.weatherlive.R;

public class PanelLayoutSunState extends PanelLayoutPlanetState {

    public PanelLayoutSunState(Context context){
        super(context);
    }

    public PanelLayoutSunState(Context context, AttributeSet attrs){
        super(context , attrs);
    }

    public PanelLayoutSunState(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelLayoutSunState(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Same constructor-time override as the moon panel, here with the sun icons.
     */
    @Override
    public void initView() {
        super.initView();
        setStateIcons(R.drawable.sun_icon, R.drawable.sun_will_rise);
    }

    /**
     * The polar displays replace the static icon, so showStaticState below resets it to the rise
     * icon.
     */
    public void showPolarDay(){
        showStaticLayout();

        mStaticStateIcon.setImageResource(R.drawable.polar_day_icon);
        mStaticTimeTextView.setText(R.string.polar_day);
        // Passing null clears any date left over from an earlier static state.
        mStaticDateTextView.setText(null);
    }

    public void showPolarNight(){
        showStaticLayout();

        mStaticStateIcon.setImageResource(R.drawable.polar_night_icon);
        mStaticTimeTextView.setText(R.string.polar_night);
        mStaticDateTextView.setText(null);
    }

    @Override
    public void showStaticState(String time, String date){
        super.showStaticState(time, date);
        mStaticStateIcon.setImageResource(R.drawable.sun_will_rise);
    }
}
