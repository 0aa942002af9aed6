/*
 * Builds a horizontal, vertically centered row entirely in code, with no layout file: value text,
 * unit text, then the share icon. setTemperature fills the two texts from the weather and the
 * unit's symbol.
 */
package com.brivirel.weatherlive.layout.temperature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.layout.ScreenLayoutListener;
import com.brivirel.weatherlive.scale.DimenCache;

/**
 * Current temperature value followed by its unit symbol and the share icon; without current
 * weather both texts are empty.
 */
public class TemperatureLayout extends LinearLayout {

    /**
     * Protected so subclasses can style them; they exist as soon as any constructor returns,
     * because every constructor calls init.
     */
    protected TextView mValueText;
    protected TextView mUnitText;

    public TemperatureLayout(Context context) {
        super(context);
        init();
    }

    public TemperatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemperatureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Views are added in the order value, unit, icon, so in a left-to-right layout the icon
        // always comes last.
        setOrientation(HORIZONTAL);
        mValueText = new TextView(getContext());
        mUnitText = new TextView(getContext());
        // A tap on the share icon shares a picture of the screen (UIC_SHARE).
        ImageView shareIcon = new ImageView(getContext());
        // Giving the icon this id lets other code find it within the screen with R.id.imgShare.
        shareIcon.setId(R.id.imgShare);
        shareIcon.setImageResource(DimenCache.getInstance().getDrawableId(DimenCache.DrawableIds.btn_share));
        shareIcon.setOnClickListener(ScreenLayoutListener.shareClickListener);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(mValueText);
        addView(mUnitText);
        addView(shareIcon);
    }

    public void setTemperature(CurrentWeather weather, WeatherUnit unit) {
        // Either argument null clears both texts, so no stale value stays; setTemperature(null,
        // unit) and setTemperature(weather, null) both show nothing.
        if (weather == null || unit == null) {
            mValueText.setText(null);
            mUnitText.setText(null);
            return;
        }
        mValueText.setText(weather.formatTemperature(unit));
        mUnitText.setText(unit.getSymbol(getContext()));
    }
}
