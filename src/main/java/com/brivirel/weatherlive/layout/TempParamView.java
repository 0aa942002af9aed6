/*
 * Shows a temperature as a label, a formatted value and a degree sign, with a size-scaled font
 * span over the label. setTypefaces must be called before scaleLayout or bindTemperature, because
 * it creates the span both of them use. scaleLayout sets the layout rule and the span size from a
 * key given by the caller, and bindTemperature rebuilds the whole text each time.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.display.ConstraintSet;
import com.brivirel.weatherlive.display.DisplayScale;
import com.brivirel.weatherlive.display.LayoutScaler;
import com.brivirel.weatherlive.data.param.ForecastFormatter;
import com.brivirel.weatherlive.data.weather.CurrentConditions;
import com.brivirel.weatherlive.layout.support.TextTypefaceSizeSpan;

public class TempParamView extends TextView {

    private DisplayScale resourceScaler;
    private Resources resources;
    private LayoutScaler layoutScaler;
    /**
     * Null until setTypefaces runs, so calling scaleLayout or bindTemperature first fails on this
     * field.
     */
    private TextTypefaceSizeSpan unitSpan;
    private AppSettings preferences;

    public TempParamView(final Context context) {
        super(context);
        init();
    }

    public TempParamView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TempParamView(final Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // prepare scaling
        resourceScaler = DisplayScale.getInstance();
        resources = getResources();
        layoutScaler = new LayoutScaler(resources, resourceScaler);

        // application config
        preferences = AppSettings.getInstance();
    }


    /**
     * Each call replaces the span, so its size is 0 again until the next scaleLayout.
     */
    public void setTypefaces(final Typeface unitsFont, final Typeface defFont) {
        unitSpan = new TextTypefaceSizeSpan(unitsFont, 0, false);
        setTypeface(defFont);
    }

    /**
     * The caller supplies both the size key and the layout rule key, so one view class can be
     * placed differently by each host.
     */
    public void scaleLayout(final float scale, final int unitsSize, final int alignRule) {
        layoutScaler.setScale(scale);

        ConstraintSet constraints = layoutScaler.constraintsFor(this);
        constraints.below(alignRule);

        unitSpan.setSize(resourceScaler.scale(resources, scale, unitsSize));

        // A zero-width space changes the text without a visible glyph after the span size changes;
        // repeated calls add more until the next bindTemperature replaces the text.
        append("\u200b");
    }

    public void bindTemperature(final ForecastFormatter param, final CurrentConditions data) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        final String label = resources.getString(param.labelRes);
        builder.append(label).append(" ");
        // The span covers only the label, not the following space; for a five-character label it
        // spans 0 to 5.
        builder.setSpan(unitSpan, 0, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The formatted value and the degree sign come after the span and use the view's default
        // typeface from setTypefaces.
        builder.append(param.format(preferences, data)).append("\u00B0");

        setText(builder, BufferType.SPANNABLE);
    }
}
