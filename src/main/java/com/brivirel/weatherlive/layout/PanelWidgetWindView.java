/*
 * Draws a wind panel as a square: a speed value and unit symbol inflated as children, a wind rose
 * background for the text and circle styles, and a pointer drawable rotated over the children.
 * initFromAttributes picks the style from XML, or dashboard when the view is built from code, and
 * loads drawables and fonts. onMeasure then sizes everything from the smaller side of the offered
 * space and records the width and height that dispatchDraw uses as the rotation centre.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivirel.view.FontFitTextView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.layout.support.WeatherStyle;
import com.brivirel.weatherlive.scale.AppComponent;
import com.brivirel.weatherlive.scale.DimenCache;
import com.brivirel.weatherlive.scale.LayoutScaler;

public class PanelWidgetWindView extends LinearLayout {

    private Resources mResources;
    private DimenCache themeHelper;
    private LayoutScaler mLayoutHelper;

    private WeatherStyle mWidgetStyle;

    private Drawable mBackgroundDrawable;
    private Drawable mPointerDrawable;

    private TextView mSpeedValue;
    private FontFitTextView mSpeedSymbol;

    private float mRotation = -1;
    private int mWidth;
    private int mHeight;
    private boolean mSkipCustomMeasure;

    private UserSettings mSettings;

    public PanelWidgetWindView(Context context) {
        super(context);
        initFromAttributes(null);
    }

    @TargetApi(11)
    public PanelWidgetWindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    public PanelWidgetWindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public void initFromAttributes(AttributeSet attrs) {

        // In the layout editor nothing is set up, so style, drawables and view references stay
        // null.
        if (isInEditMode()) {
            return;
        }
        if (attrs == null) {
            mWidgetStyle = WeatherStyle.WS_DASHBOARD;
        } else {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Widget);
            mWidgetStyle = WeatherStyle.fromKey(a.getString(R.styleable.Widget_widgetWeatherStyle));
            a.recycle();
        }

        setOrientation(VERTICAL);

        // Dashboard style skips onDraw, so it never draws a background; text and circle need
        // onDraw for the wind rose.
        switch (mWidgetStyle) {
            case WS_DASHBOARD:
                setWillNotDraw(true);
                break;
            case WS_TEXT:
            case WS_CIRCLE:
                setWillNotDraw(false);
        }

        LayoutInflater.from(getContext()).inflate(R.layout.panel_widget_wind_view, this);

        themeHelper = DimenCache.getInstance();
        mResources = getResources();
        mLayoutHelper = new LayoutScaler(mResources, themeHelper);

        mSettings = UserSettings.getInstance();

        setGravity(Gravity.CENTER_VERTICAL);

        mSpeedValue = (TextView) findViewById(R.id.txtWindSpeedValue);
        mSpeedSymbol = (FontFitTextView) findViewById(R.id.txtWindSpeedSymbol);

        mPointerDrawable = mResources.getDrawable(themeHelper.getDrawableId(DimenCache.DrawableIds.wind_pointer));
        // Only text and circle get a background drawable, matching the style check in onDraw.
        switch (mWidgetStyle) {
            case WS_TEXT:
            case WS_CIRCLE:
                mBackgroundDrawable = mResources.getDrawable(themeHelper.getDrawableId(DimenCache.DrawableIds.wind_rose_text));
                break;
        }
        AppComponent appComponent = AppComponent.getInstance();
        mSpeedValue.setTypeface(appComponent.regular);
        mSpeedSymbol.setTypeface(appComponent.regular);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // -1 marks no direction. The pointer is drawn after the children so it sits above the
        // text, rotated about the centre of the measured square.
        if (mRotation != -1) {
            canvas.save();
            canvas.rotate(mRotation, mWidth / 2, mHeight / 2);
            mPointerDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mWidgetStyle == WeatherStyle.WS_TEXT || mWidgetStyle == WeatherStyle.WS_CIRCLE) {
            mBackgroundDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When set, plain LinearLayout measuring is used and none of the scaling below runs.
        if (mSkipCustomMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int preferredSize = Math.min(maxWidth, maxHeight);

        float measuredDiameter = (float) preferredSize;
        // The scale is the chosen side divided by the pixel size DimenCache returns for key 1472.
        // If that is 400 px and the spec offers 600 by 800, the side is 600 and the scale is 1.5,
        // and the scaler then applies that scale to the text and size keys below.
        float scale = measuredDiameter / themeHelper.getPixelSize(mResources, 1472);

        mWidth = preferredSize;
        mHeight = preferredSize;

        LayoutScaler.ScaledView me = mLayoutHelper.wrap(this);
        mLayoutHelper.setScale(scale);
        // The height handed to the scaler is the square side plus the bottom padding.
        me.setPixelSize(mWidth, mHeight + getPaddingBottom());

        if (mBackgroundDrawable != null) {
            mBackgroundDrawable.setBounds(0, 0, mWidth, mHeight);
        }
        me.setView(mSpeedValue);
        me.setTextSize(1380);

        me.setView(mSpeedSymbol);
        me.setSize(2600, View.MeasureSpec.AT_MOST);
        me.setTextSize(1360);

        // The symbol's maximum text size is key 1360 scaled by the same factor used above.
        mSpeedSymbol.setMaxTextSize(themeHelper.getScaledPixelSize(mResources, scale, 1360));
        // A zero-width space is added to each text; the endsWith check keeps repeated measure
        // passes from appending more than one.
        if (!mSpeedValue.getText().toString().endsWith("\u200B")) {
            mSpeedValue.append("\u200B");
        }
        if (!mSpeedSymbol.getText().toString().endsWith("\u200B")) {
            mSpeedSymbol.append("\u200B");
        }

        // The pointer covers the whole square, so rotating it about the centre keeps it centred;
        // super then measures the children with the original specs.
        mPointerDrawable.setBounds(0, 0, mWidth, mHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
