/*
 * Text view that shows a location label with an arrow drawable on its left. The label text comes
 * from LabelFormatter, which picks a label length for the width left after the left compound
 * padding. onLayout recomputes that width and refreshes the text when it changes. In ADS mode,
 * clearing the location also removes the arrow and disables clicks. Setting a real location leaves
 * ADS mode.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.layout.support.LabelFormatter;

public class PanelLayoutTopbarLocation extends AppCompatTextView {

    /**
     * Zero until the first layout, so no label is formatted before the view has a width.
     */
    private int availableWidth = 0;
    private WeatherLocation locationInfo = null;
    private Drawable arrowDrawable;
    private boolean adsMode = false;

    public PanelLayoutTopbarLocation(Context context) {
        super(context);
        init();
    }

    private void init() {
        arrowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.sl_topbar_location_arrow).mutate();
    }

    public PanelLayoutTopbarLocation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelLayoutTopbarLocation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setIsADSMode(boolean isADSMode) {
        adsMode = isADSMode;
    }

    public void setLocationInfo(WeatherLocation location) {
        if (location == null) {
            locationInfo = null;

            // Outside ADS mode a null location only empties the text; the arrow and clickability
            // stay as they were.
            if (adsMode) {
                setCompoundDrawables(null, null, null, null);
                setClickable(false);
            }
            setText("");
        }
        else {
            locationInfo = location;
            // A real location always clears ADS mode, so a later null location keeps the arrow
            // unless ADS mode is set again.
            adsMode = false;
            setCompoundDrawablesWithIntrinsicBounds(arrowDrawable, null, null, null);
            setClickable(true);
            updateText();
        }
        // Forces a layout pass, because adding or removing the arrow changes the compound padding
        // and so the width onLayout measures.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int newWidth = getWidth() - getCompoundPaddingLeft();
        // Reformats only when the width changes; setLocationInfo calls updateText itself for the
        // case where the width stays the same.
        if (availableWidth != newWidth) {
            availableWidth = newWidth;
            updateText();
        }
    }

    private void updateText() {
        // Does nothing without a location or before the first layout, so the text set on a null
        // location stays empty.
        if (locationInfo != null && availableWidth != 0) {
            setText(LabelFormatter.formatLabelBold(
                    LabelFormatter.chooseLabelLength(availableWidth, getPaint(), locationInfo),
                    locationInfo, true));
        }
    }


    public WeatherLocation getLocationInfo() {
        return locationInfo;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Keeps the arrow tinted in the same colour as the text.
        arrowDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
