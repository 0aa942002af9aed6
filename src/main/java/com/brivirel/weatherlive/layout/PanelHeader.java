/*
 * A TextView that styles itself the same way in every constructor: a scaled text size, the app's
 * regular typeface and a scaled left padding.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivirel.weatherlive.scale.AppComponent;
import com.brivirel.weatherlive.scale.DimenCache;
import com.brivirel.weatherlive.scale.LayoutScaler;

public class PanelHeader extends TextView {

    public PanelHeader(Context context) {
        super(context);
        initStyle();
    }

    public PanelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public PanelHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initStyle();
    }

    /**
     * Runs once per constructor, after the superclass has applied any XML attributes. Only the
     * left padding is replaced here, and the top, right and bottom values already set are reused.
     */
    private void initStyle() {

        // The same DimenCache instance feeds both the scaler and the padding calculation, so text
        // size and padding are scaled from one source.
        DimenCache ds = DimenCache.getInstance();
        LayoutScaler scaler = new LayoutScaler(getResources(), ds);
        scaler.wrap(this).setTextSize(1050);

        setTypeface(AppComponent.getInstance().regular);

        // scaled left padding
        setPadding(ds.getScaledPixelSize(getResources(), 1.0F, 1160), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

}
