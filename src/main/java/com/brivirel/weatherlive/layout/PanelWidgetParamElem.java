/*
 * Renders one weather parameter as a single styled line: a label, an optional highlight mark, the
 * formatted value and a short unit name. The parameter must be set through setupWeatherParam
 * before bindWeather, which reads it on every call. Fonts are chosen once in init from the widget
 * style, while the span sizes start at zero and are set by scaleLayout. bindWeather rebuilds the
 * whole text on each call, so spans always match the current value.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.display.ConstraintSet;
import com.brivirel.weatherlive.display.DisplayScale;
import com.brivirel.weatherlive.display.LayoutScaler;
import com.brivirel.weatherlive.display.Typefaces;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.unit.MeasureUnits;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support.ParamWidget;
import com.brivirel.weatherlive.layout.support.TextTypefaceSizeSpan;
import com.brivirel.weatherlive.layout.support.WeatherStyle;

/**
 * The PanelWidgetParamElem displays single weather parameter string. String contains name, value
 * and units of the current parameter.
 */
public class PanelWidgetParamElem extends TextView implements ParamWidget {
    /**
     * Null until setupWeatherParam is called; bindWeather dereferences it, so binding before setup
     * fails.
     */
    private WeatherParam weatherParam;

    // scaling things
    private DisplayScale resourceScaler;
    private Resources resources;
    private LayoutScaler layoutScaler;

    // style
    private TextTypefaceSizeSpan labelSpan;
    private TextTypefaceSizeSpan highlightSpan;
    private TextTypefaceSizeSpan unitSpan;

    // application config
    private AppSettings preferences;

    // widget style
    private WeatherStyle widgetStyle;

    public PanelWidgetParamElem(final Context context) {
        super(context);
        init(null);
    }

    public PanelWidgetParamElem(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PanelWidgetParamElem(final Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Without attributes the view defaults to text style; the style then drives fonts here, sizes
     * in scaleLayout and separators in bindWeather.
     */
    public void init(AttributeSet attributeSet) {
        if (attributeSet == null) {
            widgetStyle = WeatherStyle.WS_TEXT;
        } else {
            // handle source style
            TypedArray types = getContext().obtainStyledAttributes(attributeSet, R.styleable.Widget);
            widgetStyle = WeatherStyle.fromKey(types.getString(0));
            types.recycle();
        }

        // prepare scaling
        resourceScaler = DisplayScale.getInstance();
        resources = getResources();
        layoutScaler = new LayoutScaler(resources, resourceScaler);

        // application config
        preferences = AppSettings.getInstance();

        // spans
        Typeface labelFont, valueFont, unitsFont;
        final Typefaces fonts = Typefaces.getInstance();
        // Text style uses the regular font throughout; every other style uses light for label and
        // units with a regular value, and the value font is set on the view itself.
        switch (widgetStyle) {
            case WS_TEXT:
                labelFont = fonts.regular;
                valueFont = fonts.regular;
                unitsFont = fonts.regular;
                break;
            default:
                labelFont = fonts.light;
                valueFont = fonts.regular;
                unitsFont = fonts.light;

                break;
        }
        setTypeface(valueFont);
        // All three spans are created with size 0; their real sizes come only from scaleLayout.
        labelSpan = new TextTypefaceSizeSpan(labelFont, 0, false);
        highlightSpan = new TextTypefaceSizeSpan(fonts.condensed, 0, false);
        unitSpan = new TextTypefaceSizeSpan(unitsFont, 0, false);
    }

    @Override
    public void scaleLayout(float scale) {
        layoutScaler.setScale(scale);

        int labelSize, highlightSize, unitSize;
        int componentId;

        // Text style passes the same key for all three sizes and for the layout rule; the other
        // styles use separate keys per span.
        switch (widgetStyle) {
            case WS_TEXT:
                labelSize = 24;
                highlightSize = 24;
                unitSize = 24;
                componentId = 24;
                break;
            default:
                labelSize = 2618;
                highlightSize = 2619;
                unitSize = 2620;
                componentId = 2619;
        }

        ConstraintSet constraints = layoutScaler.constraintsFor(this);
        constraints.below(componentId);

        labelSpan.setSize(resourceScaler.scale(resources, scale, labelSize));
        highlightSpan.setSize(resourceScaler.scale(resources, scale, highlightSize));
        unitSpan.setSize(resourceScaler.scale(resources, scale, unitSize));
    }

    @Override
    public void setupWeatherParam(WeatherParam value) {
        weatherParam = value;
    }

    @Override
    public void bindWeather(WeatherUtils data) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        // The label span covers exactly the label, for example 0 to 4 for a four-character label,
        // and with INCLUSIVE_EXCLUSIVE it does not grow over text appended after it.
        final String label = resources.getString(weatherParam.labelRes);
        builder.append(label);
        builder.setSpan(labelSpan, 0, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Dashboard and other styles add no separator here, so the label runs straight into the
        // space or newline added below.
        if (widgetStyle == WeatherStyle.WS_TEXT) {
            builder.append(": ");
        } else if (widgetStyle == WeatherStyle.WS_CIRCLE) {
            builder.append(" ");
        }

        // When the parameter is highlighted for this time, one character is appended and only that
        // last position gets the condensed highlight span.
        if (weatherParam.isHighlighted(preferences, data.getTime())) {
            builder.append("1").setSpan(highlightSpan, builder.length() - 1, builder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Circle style puts the value on a new line under the label; the others keep everything on
        // one line.
        if (widgetStyle == WeatherStyle.WS_CIRCLE) {
            builder.append("\n");
        } else {
            builder.append(" ");
        }

        // The value carries no span of its own, so it shows in the view's typeface set in init.
        builder.append(weatherParam.format(preferences, data.getValue(), data.getTime()));

        final MeasureUnits units = weatherParam.unitsFor(preferences);
        // Units are optional; with none, the line ends at the value. The unit span covers only the
        // suffix, not the space before it: for a two-character suffix on a 20-character text the
        // span runs from 18 to 20.
        if (units != null) {
            final String suffix = units.getShortName(resources);
            builder.append(" ").append(suffix);
            builder.setSpan(unitSpan, builder.length() - suffix.length(), builder.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        setText(builder, BufferType.SPANNABLE);
    }

    /**
     * Nothing is cached between binds, so there is no state to clear here.
     */
    @Override
    public void reset() {
    }
}
