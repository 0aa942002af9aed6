/*
 * A wind panel that shows speed and unit text and draws an arrow over its children, rotated by the
 * wind direction, with a background drawable in the circle and text styles. initView reads the
 * widget style, which decides whether onDraw runs and whether a background drawable is loaded.
 * applySize then works out the square view size, sets the drawable bounds and sizes the text.
 * bindWeather sets the text and the direction, where a direction of -1 means no arrow is drawn.
 * Drawing depends on applySize having set viewWidth, viewHeight and the bounds first.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirel.view.FontFitTextView;
import com.brivirel.weatherlive.AppDataManager;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.TypefaceProvider;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherSnapshot;
import com.brivirel.weatherlive.format.WeatherFormatter;
import com.brivirel.weatherlive.layout.support.WeatherStyle;
import com.brivirel.weatherlive.ui.ScaleResolver;
import com.brivirel.weatherlive.ui.TextLayoutBuilder;
import com.brivirel.weatherlive.ui.TextLayoutHelper;
import com.brivirel.weatherlive.ui.ThemeSettings;

public class PanelLayoutWidgetWindView extends RelativeLayout {
    //view resources
    private ScaleResolver scaleResolver;
    private Resources resources;
    private ThemeSettings themeSettings;
    private TextLayoutHelper textLayoutHelper;

    private AppDataManager appDataManager;

    private TextView speedValue;
    private FontFitTextView speedSymbol;
    private Drawable arrowDrawable;
    private Drawable backgroundDrawable;

    private int viewWidth;
    private int viewHeight;

    /**
     * A value of -1 makes dispatchDraw skip the arrow. bindWeather sets it back to -1 when there
     * is no valid snapshot.
     */
    private float windDirection = -1;

    private WeatherFormatter weatherFormatter;

    private WeatherStyle widgetStyle;

    public PanelLayoutWidgetWindView(Context context) {
        super(context);
        initView((AttributeSet)null);
    }

    public PanelLayoutWidgetWindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PanelLayoutWidgetWindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    /**
     * Only the two text views are hidden or shown here; whether the arrow appears depends on
     * windDirection.
     */
    private void setContentVisibility(int visibility) {
        this.speedSymbol.setVisibility(visibility);
        this.speedValue.setVisibility(visibility);
    }

    public void applySize(float pixelsPerMeter) {
        this.textLayoutHelper.setScale(pixelsPerMeter);
        
        // The builder starts on this view itself, so the panel's own size and margin are set
        // before its children.
        TextLayoutBuilder builder = this.textLayoutHelper.forView(this);

        switch (this.widgetStyle) {
            case WS_DASHBOARD:
                // Width and height use the same key, so the panel is square and the arrow's
                // rotation pivot is its centre.
                this.viewWidth = this.scaleResolver.getScaledSize(this.resources, pixelsPerMeter, 2421);
                this.viewHeight = this.scaleResolver.getScaledSize(this.resources, pixelsPerMeter, 2421);
                builder.sizePx(this.viewWidth, this.viewHeight);

                builder.rightMargin(2420);
                builder.next(this.speedValue);
                builder.rightMargin(2400);
                builder.textSize(2410);
                builder.next(this.speedSymbol);

                builder.size(2601, Integer.MIN_VALUE);
                builder.rightMargin(2380);
                builder.textSize(2390);
                // The upper bound is set from the same scaled size as the text size above.
                this.speedSymbol.setMaxTextSize(this.scaleResolver.getScaledSize(this.resources, pixelsPerMeter, 2390));
                break;

            case WS_CIRCLE:
            case WS_TEXT:
                this.viewWidth = this.scaleResolver.getScaledSize(this.resources, pixelsPerMeter, 1472);
                this.viewHeight = this.scaleResolver.getScaledSize(this.resources, pixelsPerMeter, 1472);
                // The layout height adds the bottom padding, while the drawables keep the unpadded
                // viewHeight.
                builder.sizePx(this.viewWidth, this.viewHeight + getPaddingBottom());

                // backgroundDrawable is loaded only for the circle and text styles and is null for
                // dashboard, so setting its bounds must stay inside this branch.
                backgroundDrawable.setBounds(0, 0, viewWidth, viewHeight);

                builder.next(this.speedValue);
                builder.rightMargin(1370);
                builder.textSize(1380);
                builder.next(this.speedSymbol);

                builder.size(2600, Integer.MIN_VALUE);
                builder.rightMargin(1350);
                builder.textSize(1360);
                this.speedSymbol.setMaxTextSize(this.scaleResolver.getScaledSize(this.resources, pixelsPerMeter, 1360));
                break;
        }

        // Set once after the switch for every style. If the style matched no case, viewWidth and
        // viewHeight stay 0 and the arrow gets empty bounds.
        arrowDrawable.setBounds(0, 0, viewWidth, viewHeight);
    }

    public void initView(AttributeSet attrs) {
        // Defaults
        if (attrs == null) {
            this.widgetStyle = WeatherStyle.WS_DASHBOARD;
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Widget);
            this.widgetStyle = WeatherStyle.fromKey(a.getString(0));
            a.recycle();
        }

        // Dashboard has no background, so onDraw is skipped. The circle and text styles need
        // onDraw to paint backgroundDrawable.
        switch (this.widgetStyle) {
            case WS_DASHBOARD:
                setWillNotDraw(true);
                break;

            case WS_CIRCLE:
            case WS_TEXT:
                setWillNotDraw(false);
                break;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.panel_widget_wind_view, this);

        this.scaleResolver = ScaleResolver.getInstance();
        this.resources = getResources();
        this.themeSettings = ThemeSettings.getInstance();
        this.textLayoutHelper = new TextLayoutHelper(this.resources, this.scaleResolver);

        this.appDataManager = AppDataManager.getInstance();

        this.speedValue = (TextView)findViewById(R.id.txtWindSpeedValue);
        this.speedSymbol = (FontFitTextView)findViewById(R.id.txtWindSpeedSymbol);
        // The arrow drawable is loaded for every style, and its resource is looked up through
        // ScaleResolver.
        this.arrowDrawable = this.resources.getDrawable(this.scaleResolver.getResourceId(9300));

        switch (this.widgetStyle) {
            case WS_CIRCLE:
            case WS_TEXT:
                // Only these two styles load a background, so backgroundDrawable stays null for
                // dashboard.
                this.backgroundDrawable = this.resources.getDrawable(this.scaleResolver.getResourceId(9600));
                break;
        }

        TypefaceProvider typefaceProvider = TypefaceProvider.getInstance();

        this.speedValue.setTypeface(typefaceProvider.regularTypeface);
        this.speedSymbol.setTypeface(typefaceProvider.regularTypeface);
    }

    public void bindWeather(WeatherSnapshot weatherSnapshot) {
        // The formatter is rebuilt from the current wind speed unit on every bind, so a change of
        // unit shows up on the next bind.
        this.weatherFormatter =  WeatherFormatter.forUnit(this.appDataManager.getWindSpeedUnit());

        // A null or invalid snapshot hides the text and clears the direction, which also removes
        // the arrow.
        if (weatherSnapshot != null && weatherSnapshot.isValid()) {
            setContentVisibility(View.VISIBLE);
            CurrentWeather currentWeather = weatherSnapshot.getCurrentWeather();
            this.speedSymbol.setText(this.weatherFormatter.getUnitSymbol());
            this.speedValue.setText(this.weatherFormatter.format(currentWeather.getWindSpeed()));
            // This value is later passed to Canvas.rotate as the angle in degrees.
            windDirection = currentWeather.getWindDirection();
        } else {
            windDirection = -1;
            setContentVisibility(View.GONE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the arrow is painted on top of the speed text.
        super.dispatchDraw(canvas);

        if (windDirection != -1) {
            canvas.save();
            // Rotates about the centre of the viewWidth by viewHeight square. For example, a 144
            // px square with direction 90 turns the arrow 90 degrees clockwise about (72, 72).
            // save and restore stop the rotation from affecting later drawing.
            canvas.rotate(windDirection, viewWidth / 2, viewHeight / 2);
            arrowDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // View draws onDraw before dispatchDraw, so this background lies beneath both the children
        // and the arrow.
        super.onDraw(canvas);

        switch (this.widgetStyle) {
            case WS_CIRCLE:
            case WS_TEXT:
                backgroundDrawable.draw(canvas);
                break;
        }
    }
}
