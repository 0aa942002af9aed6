/*
 * Draws a compass element for a weather widget: a dial drawable, a wind pointer drawable turned to
 * a bearing, a centred title and a sub-label fitted to a width. The constructor fixes all sizes,
 * bounds and text positions once. draw paints the dial and the rotated pointer inside a saved
 * canvas state, then restores it so both texts are painted unrotated on top.
 */
package com.brivirel.weatherlive.widget.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.text.TextItem;
import com.brivirel.weatherlive.text.DateTextView;
import com.brivirel.weatherlive.scale.DimenCache;

public class CompassView implements TextItem {
    private final int size;
    private final Drawable compassIcon;
    private final Drawable pointerIcon;

    private final DateTextView label;
    private final FitTextLayout subLabel;
    /**
     * Degrees passed to Canvas.rotate in draw; the constructor always replaces the -1 start value
     * with the bearing.
     */
    private float rotation = -1;

    public CompassView(Context context, float size, String titleText, float titleSize, Typeface titleTypeface, String subLabelText, float subLabelSize, Typeface subLabelTypeface, float bearing) {
        this.size = (int) size;
        DimenCache dimensions = DimenCache.getInstance();
        rotation = bearing;
        compassIcon = context.getResources().getDrawable(R.drawable.widget_4x2_compass);
        // Bounds run from -size/2 to size/2, so the dial is centred on x = 0 of the draw canvas;
        // with size 100 the bounds are (-50, 0, 50, 100).
        compassIcon.setBounds(-this.size / 2, 0, this.size / 2, this.size);

        pointerIcon = context.getResources().getDrawable(dimensions.getDrawableId(DimenCache.DrawableIds.wind_pointer));
        pointerIcon.setBounds(-this.size / 2, 0, this.size / 2, this.size);

        TextPaint paint = DateTextView.getDefaultPaint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(titleSize);
        paint.setTypeface(titleTypeface);

        label = new DateTextView(titleText, paint);
        label.x = this.size / 2.0f;

        paint = new TextPaint(paint);
        paint.setTextSize(subLabelSize);
        paint.setTypeface(subLabelTypeface);
        // The wrap width uses the untruncated float size, so a size of 100.6 gives about 55.9
        // rather than 55.6.
        subLabel = new FitTextLayout(subLabelText, paint, size / 1.8f);
        // The sub-label sits right of the title centre by a fifth of the title size plus the
        // layout's own offset; size 100, title size 20 and offset 0 give x = 54.
        subLabel.x = this.size / 2.0f + titleSize / 5.0f + subLabel.getOffset();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        compassIcon.draw(canvas);
        // The pivot (0, size/2) is the centre of the pointer bounds, so the pointer turns in place
        // over the dial.
        canvas.rotate(rotation, 0.0f, size / 2.0f);
        pointerIcon.draw(canvas);
        canvas.restore();
        label.draw(canvas);
        subLabel.draw(canvas);
    }
}
