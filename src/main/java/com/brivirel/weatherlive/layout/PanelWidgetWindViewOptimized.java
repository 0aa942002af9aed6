/*
 * Lighter wind panel that uses fixed drawables instead of scaled ones: the wind rose is the view
 * background, and the pointer is drawn in onDraw rotated by the hourly wind direction. setWeather
 * fills the speed value and unit symbol using the user's settings and stores the rotation, with -1
 * meaning there is nothing to point at.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;

public class PanelWidgetWindViewOptimized extends LinearLayout {

    @BindView(R.id.txtWindSpeedValue)
    TextView mTxtWindSpeedValue;
    @BindView(R.id.txtWindSpeedSymbol)
    TextView mTxtWindSpeedSymbol;

    private Drawable mPointerDrawable;
    private float mRotation;
    private UserSettings mSettings;

    public PanelWidgetWindViewOptimized(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_widget_wind_view_optimized, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ButterKnife.bind(this);
        setWillNotDraw(true);
        setBackgroundResource(R.drawable.wind_rose_text_s6);
        mPointerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.wind_pointer_s6);

        // The settings singleton is skipped in the layout editor; the layout and drawables above
        // are still set up so the preview renders.
        if (isInEditMode()) {
            return;
        }
        mSettings = UserSettings.getInstance();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -1 comes from setWeather(null); the pointer then stays hidden while the text views are
        // gone.
        if (mRotation == -1) return;
        canvas.save();
        canvas.rotate(mRotation, canvas.getWidth() / 2, canvas.getHeight() / 2);
        mPointerDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pointer is squared on the smaller measured side from the top-left corner: a 300 by
        // 200 view gives 200 by 200 bounds.
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        mPointerDrawable.setBounds(0, 0, side, side);
    }

    public PanelWidgetWindViewOptimized(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PanelWidgetWindViewOptimized(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setWeather(CurrentWeather weather) {
        if (weather == null) {
            mRotation = -1;
            setTextVisibility(GONE);
            return;
        }
        setTextVisibility(VISIBLE);
        // The unit is read from the user's speed setting on each call, so both symbol and value
        // follow a changed setting on the next update; invalidate redraws the pointer at the new
        // angle.
        WeatherUnit weatherUnit = mSettings.getSpeedUnit();
        mTxtWindSpeedSymbol.setText(weatherUnit.getSymbolResId());
        mTxtWindSpeedValue.setText(weather.formatWindSpeed(weatherUnit));
        mRotation = (float) weather.getHourWindDirection();
        invalidate();
    }

    private void setTextVisibility(int value) {
        mTxtWindSpeedSymbol.setVisibility(value);
        mTxtWindSpeedValue.setVisibility(value);
    }
}
