/*
 * Animates a marker by redrawing its icon at a changing scale into one reusable bitmap and setting
 * it as the marker's icon on each animator update. prepare decodes the icon resource and sizes the
 * bitmap for the larger of the two scales; applyFrame centers the icon in it and scales about the
 * center.
 */
package com.brivirel.weatherlive.forecamap.overlay.animation;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.animation.AccelerateInterpolator;

import com.brivirel.weatherlive.WeatherApplication;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

public class ScaleMarkerAnimator extends MarkerAnimator
{
    private float startScale, endScale;
    private Bitmap source, scaled;
    private Canvas canvas;
    private Matrix matrix;
    private Paint paint;

    ScaleMarkerAnimator(float startScale, float endScale)
    {
        this.startScale = startScale;
        this.endScale = endScale;
        this.matrix = new Matrix();
        this.paint = new Paint();
        this.paint.setFilterBitmap(true);
    }

    @Override
    boolean prepare(final Marker marker, final MarkerStyle frame)
    {
        try {
            //load icon from resources
            source = BitmapFactory.decodeResource(WeatherApplication.getInstance().getResources(), frame.iconResId);
            //bitmap size for the largest scale
            final float scale = Math.max(startScale, endScale);
            final int width = (int)(source.getWidth() * scale);
            final int height = (int)(source.getHeight() * scale);
            //prepare canvas if needed
            if (scaled == null || scaled.getWidth() != width || scaled.getHeight() != height) {
                scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(scaled);
            }
        } catch (OutOfMemoryError e) {
            // Returning false makes animate skip starting the animator.
            System.gc();
            return false;
        }
        return true;
    }

    @Override
    void applyFrame(final ValueAnimator animator, final Marker marker, final MarkerStyle frame)
    {
        //setup transform
        final float scale = (float)animator.getAnimatedValue();
        matrix.reset();
        //scale relative to image center
        matrix.postTranslate(
                (scaled.getWidth() - source.getWidth()) / 2,
                (scaled.getHeight() - source.getHeight()) / 2
        );
        matrix.postScale(scale, scale,
                //transform scale center
                scaled.getWidth() / 2, scaled.getHeight() / 2
        );

        //apply rendering to scaled bitmap
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(source, matrix, paint);

        //change marker icon
        try {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(scaled));
        } catch (final Exception e) {
            //icon update failures are ignored
        }
    }

    @Override
    ValueAnimator createAnimator()
    {
        final ValueAnimator result = ValueAnimator.ofFloat(startScale, endScale);
        // Runs from startScale to endScale over 200 ms, speeding up toward the end.
        result.setInterpolator(new AccelerateInterpolator());
        result.setDuration(200L);
        return result;
    }
}
