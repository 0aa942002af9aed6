/*
 * Draws a wind dial: a circle drawable rotated by the wind direction, with a compass drawable
 * painted on top without rotation. Both drawables get square bounds sized from the measured width.
 * In the layout editor fixed drawables are loaded, and at runtime their ids come from DimenCache.
 * setWindDirection stores an angle and requests a redraw.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.scale.DimenCache;

/**
 * Panel Circle view
 */
public class PanelLayoutCircleWindPointer extends FrameLayout {
    private DimenCache themeProvider;
    private Resources resources;

    private Drawable compassDrawable;
    private Drawable circleDrawable;

    /**
     * Degrees passed to Canvas.rotate, so positive values turn clockwise about the view centre.
     */
    private float rotation = 0.0f;

    public PanelLayoutCircleWindPointer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables();
    }

    public PanelLayoutCircleWindPointer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public PanelLayoutCircleWindPointer(Context context) {
        super(context);
        initDrawables();
    }

    public void setWindDirection(CurrentWeather cw) {
        if (cw == null) {
            // Without current weather the circle is drawn turned by -1 degree.
            rotation = -1;
        }
        else {
            rotation = (float)cw.getHourWindDirection();
        }
        invalidate();
    }

    /**
     * In the layout editor, fixed s3 drawables are loaded directly. At runtime the drawable ids
     * come from DimenCache.getDrawableId.
     */
    public void initDrawables() {
        if (isInEditMode()) {
            compassDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_widget_circle_compass_s3);
            circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_widget_circle_s3);
        }
        else {
            themeProvider = DimenCache.getInstance();
            resources = getResources();
            // FrameLayout skips onDraw by default, so this lets the custom drawing run.
            setWillNotDraw(false);

            compassDrawable = resources.getDrawable(themeProvider.getDrawableId(DimenCache.DrawableIds.bg_widget_circle_compass));
            circleDrawable = resources.getDrawable(themeProvider.getDrawableId(DimenCache.DrawableIds.bg_widget_circle));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // The pivot uses integer division, so a 101px wide view pivots at x=50.
        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);

        circleDrawable.draw(canvas);

        // Restoring before the compass is drawn keeps the compass upright while only the circle
        // turns.
        canvas.restore();
        compassDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Both bounds use the width for their height as well, so a 200px wide view draws a 200x200
        // dial whatever height it is given.
        circleDrawable.setBounds(0, 0, w, w);
        compassDrawable.setBounds(0, 0, w, w);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
