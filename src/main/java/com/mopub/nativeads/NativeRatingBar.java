/*
 * Tints the stars of an AppCompat rating bar with a single color. The color is the theme's accent
 * color by default, and a styled attribute overrides it when the view is inflated with attributes.
 * Each constructor resolves the color first and then applies it to the progress drawable. Older
 * platform levels get a color filter and newer ones a drawable tint.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.brivirel.ads.AdLogger;
import com.brivirel.ads.advertiser.resources.AttrResources;
import com.brivirel.ads.advertiser.resources.AdStyleables;

public class NativeRatingBar extends AppCompatRatingBar {

    /**
     * Starts as black and is replaced by the resolved accent color before any tint is applied.
     */
    private int color = Color.BLACK;

    public NativeRatingBar(Context context) {
        super(context);

        resolveAccentColor(context);
        applyTint();
    }

    private void resolveAccentColor(Context context) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows theme references, so typedValue.data holds the final color value
        // rather than a reference.
        context.getTheme().resolveAttribute(AttrResources.colorAccent, typedValue, true);
        color = typedValue.data;
    }

    public NativeRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        applyTint();
    }

    public NativeRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        applyTint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        resolveAccentColor(context);
        TypedArray a = context.obtainStyledAttributes(attrs, AdStyleables.NativeRatingBar);
        // The styled attribute wins. When it is absent, getColor falls back to the accent color
        // resolved just above.
        color = a.getColor(AdStyleables.NativeRatingBar_ao_rating_color, color);
        a.recycle();

        applyTint();
    }

    private void applyTint() {
        // Drawable.setTint only exists from Lollipop on, so older levels get a SRC_ATOP color
        // filter instead. mutate keeps the change off other views that share the same drawable
        // state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                Drawable d = getProgressDrawable();
                if (d != null) {
                    Drawable tinted = d.mutate();
                    tinted.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    setProgressDrawable(tinted);
                }
            } catch (Exception e) {
                AdLogger.error("NativeRatingBar", "Unable to create ProgressDrawable: %s", e.getMessage());
            }
        } else {
            final Drawable d = getProgressDrawable();
            d.setTint(color);
        }

    }
}
