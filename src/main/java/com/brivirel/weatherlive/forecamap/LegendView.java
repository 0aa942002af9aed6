/*
 * Draws a map overlay legend: an image stretched to fill the view, with vertical text labels
 * painted over it. OT_RADAR selects legend_0 and any other type legend_forecast. Any type but
 * OT_RAIN draws the light and heavy labels, while OT_RAIN draws mixed, snow and rain labels placed
 * at thirds of the padded height. Locale changes arrive through a ConfigurationMonitor and reload
 * the label strings.
 */
package com.brivirel.weatherlive.forecamap;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.PaintFactory;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.core.ConfigurationMonitor;
import com.brivirel.weatherlive.drawing.LegendLabel;
import com.brivirel.weatherlive.forecamap.entities.OverlayType;

import java.util.Locale;

public class LegendView extends AppCompatImageView implements ConfigurationMonitor.ConfigurationListener {

    private ConfigurationMonitor configurationMonitor;

    private OverlayType overlayType = OverlayType.OT_RAIN;

    private LegendLabel mixedLabel;
    private LegendLabel snowLabel;
    private LegendLabel rainLabel;
    private LegendLabel heavyLabel;
    private LegendLabel lightLabel;

    public LegendView(Context context) {
        super(context);
        init();
    }

    public LegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LegendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_XY);
        configurationMonitor = new ConfigurationMonitor(getResources().getConfiguration(), this);

        // One shadowed paint, copied from the body text appearance, is shared by all five labels.
        TextPaint textPaint = new TextPaint(PaintFactory.createTextPaint(getContext(), R.style.TextAppearance_AppCompat_Body1));
        textPaint.setShadowLayer(5, 1, 1, Color.BLACK);
        // Labels start empty and get their strings from updateLabels at the end of init.
        mixedLabel = new LegendLabel("", textPaint);
        snowLabel = new LegendLabel("", textPaint);
        rainLabel = new LegendLabel("", textPaint);
        lightLabel = new LegendLabel("", textPaint);
        heavyLabel = new LegendLabel("", textPaint);
        setImageResource(overlayType == OverlayType.OT_RADAR ? R.drawable.legend_0 : R.drawable.legend_forecast);
        updateLabels();
    }

    private void updateLabels() {
        mixedLabel.setText(getResources().getString(R.string.legend_mixed));
        snowLabel.setText(getResources().getString(R.string.legend_snow));
        rainLabel.setText(getResources().getString(R.string.legend_rain));
        lightLabel.setText(getResources().getString(R.string.light));
        heavyLabel.setText(getResources().getString(R.string.heavy));
    }

    /**
     * Nothing to do here, since onDraw reads the current width and height on every pass.
     */
    @Override
    public void onDimensionsChanged(int dpiWidth, int dpiHeight) {
    }

    @Override
    public void onLocaleChanged(Locale current, Locale hasChanged) {
        // Invalidate so the next onDraw paints the reloaded strings.
        updateLabels();
        invalidate();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configurationMonitor.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //do not draw legend if it's disabled
        if (!isEnabled()) return;

        super.onDraw(canvas);
        // After rotating by -90 degrees and shifting by the height, the canvas x axis runs up from
        // the bottom edge and y runs across the width, so labels read bottom to top.
        canvas.save();
        canvas.rotate(-90f);
        canvas.translate(-getHeight(), 0);
        if (overlayType == OverlayType.OT_RAIN) {
            drawPrecipitationLegend(canvas);
        } else {
            drawRadarLegend(canvas);
        }
        canvas.restore();
    }

    /**
     * Each label ends w/3 short of its boundary (one, two and three thirds of the padded height)
     * by subtracting its text width; e.g. h 300, w 30, mixed width 60 gives 100 - 10 - 60 = 30.
     * Only the mixed start is clamped at 0, and all three sit at 4/5 of the width.
     */
    private void drawPrecipitationLegend(Canvas canvas) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        final int w = getWidth();

        float y = getPaddingBottom() + h / 3f - w / 3f - mixedLabel.getTextWidth();
        y = Math.max(.0f, y);
        mixedLabel.draw(canvas, y, w - w / 5f);
        snowLabel.draw(canvas, getPaddingBottom() + 2f * h / 3f - w / 3f - snowLabel.getTextWidth(), w - w / 5f);
        rainLabel.draw(canvas, getPaddingBottom() + h - w / 3f - rainLabel.getTextWidth(), w - w / 5f);
    }

    /**
     * Light starts w/3 above the bottom padding; heavy ends w/3 short of the padded height.
     */
    private void drawRadarLegend(Canvas canvas) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        final int w = getWidth();

        lightLabel.draw(canvas, getPaddingBottom() + w / 3f, w - w / 5f);
        heavyLabel.draw(canvas, getPaddingBottom() + h - w / 3f - heavyLabel.getTextWidth(), w - w / 5f);
    }

    public void setOverlayType(OverlayType overlayType) {
        // An unchanged type returns early without reloading the image.
        if (this.overlayType == overlayType) return;
        this.overlayType = overlayType;
        setImageResource(overlayType == OverlayType.OT_RADAR ? R.drawable.legend_0 : R.drawable.legend_forecast);
    }
}
