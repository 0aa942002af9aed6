/*
 * A single row that shows one weather parameter's name, value and unit, all in the regular
 * typeface. setupWeatherParam must run before bindData. It picks the ParamRenderer for a parameter
 * id and writes the name, while bindData passes the unit and value to that renderer. applySize
 * sizes the three text views one after another through a single TextLayoutBuilder.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.AppDataManager;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.TypefaceProvider;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.layout.support.params.ParamRenderer;
import com.brivirel.weatherlive.ui.ScaleResolver;
import com.brivirel.weatherlive.ui.TextLayoutBuilder;
import com.brivirel.weatherlive.ui.TextLayoutHelper;

public class PanelLayoutTextParamElem extends RelativeLayout {
    //view resources
    private ScaleResolver scaleResolver;
    private Resources resources;
    private TextLayoutHelper textLayoutHelper;

    /**
     * The shared AppDataManager instance, which is given to the renderer when the unit is bound.
     */
    private AppDataManager appDataManager;

    private TextView paramName;
    private TextView paramValue;
    private TextView paramUnit;

    /**
     * This stays null until setupWeatherParam runs, and bindData dereferences it.
     */
    private ParamRenderer paramRenderer;

    public PanelLayoutTextParamElem(Context context) {
        super(context);
        initView();
    }

    public PanelLayoutTextParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PanelLayoutTextParamElem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * All three constructors call this. Inflating with this view as root adds the row's children
     * directly to it, so the findViewById calls below can resolve them.
     */
    public void initView() {
        // inflate view hierarchy
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.panel_text_weather_param_elem, this);

        this.scaleResolver = ScaleResolver.getInstance();
        this.resources = getResources();

        this.textLayoutHelper = new TextLayoutHelper(this.resources, this.scaleResolver);
        this.appDataManager = AppDataManager.getInstance();

        this.paramName = (TextView)findViewById(R.id.txtWeatherParamName);
        this.paramValue = (TextView)findViewById(R.id.txtWeatherParamValue);
        this.paramUnit = (TextView)findViewById(R.id.txtWeatherParamValueUnit);

        // The typeface is applied once here; applySize and the bind methods change only size and
        // text.
        TypefaceProvider typefaceProvider = TypefaceProvider.getInstance();
        this.paramName.setTypeface(typefaceProvider.regularTypeface);
        this.paramValue.setTypeface(typefaceProvider.regularTypeface);
        this.paramUnit.setTypeface(typefaceProvider.regularTypeface);
    }

    public void applySize(float pixelsPerMeter) {
        this.textLayoutHelper.setScale(pixelsPerMeter);

        // All three views get the same text size key, and the value and unit views also get the
        // same right padding key.
        TextLayoutBuilder builder = this.textLayoutHelper.forView(this.paramName);
        builder.textSize(24);

        builder.next(this.paramValue);
        builder.textSize(24);
        builder.rightPadding(25);

        builder.next(this.paramUnit);
        builder.textSize(24);
        builder.rightPadding(25);
    }

    public void bindData(CurrentWeather weather) {
        // The renderer gets the app data manager for the unit and the weather for the value, so
        // this row holds no formatting logic of its own.
        this.paramRenderer.bindUnit(this.paramUnit, this.appDataManager);
        this.paramRenderer.bindValue(this.paramValue, weather);
    }

    /**
     * Calling this again replaces the renderer, which switches the row to another parameter. The
     * name is written at once, while the unit and value wait for bindData.
     */
    public void setupWeatherParam(Integer paramId) {
        this.paramRenderer = ParamRenderer.forParam(paramId);
        this.paramRenderer.bindName(this.paramName);
    }
}
